/*
 * Holds one discount tier (a purchase count, a discount number, a discount rate as a double and a
 * given number) and passes it through an Android Parcel. CREATOR builds an empty instance and lets
 * readFromParcel fill it.
 */
package com.easemob.xxdd.model.data;

import android.os.Parcel;
import android.os.Parcelable;

public class DisCountData extends BaseData {

    public int buyCount;
    public int discountNumber;
    public double discount;
    public int givenNumber;

    /**
     * Reads int, int, double, int, matching the write order below. Changing one side alone
     * misaligns every later value.
     */
    @Override
    public void readFromParcel(Parcel parcel) {
        buyCount = parcel.readInt();
        discountNumber = parcel.readInt();
        discount = parcel.readDouble();
        givenNumber = parcel.readInt();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(buyCount);
        parcel.writeInt(discountNumber);
        parcel.writeDouble(discount);
        parcel.writeInt(givenNumber);
    }

    public static final Parcelable.Creator<DisCountData> CREATOR = new Parcelable.Creator<DisCountData>() {

        @Override
        public DisCountData createFromParcel(Parcel parcel) {
            DisCountData data = new DisCountData();
            data.readFromParcel(parcel);
            return data;
        }

        @Override
        public DisCountData[] newArray(int i) {
            return new DisCountData[i];
        }
    };
}
