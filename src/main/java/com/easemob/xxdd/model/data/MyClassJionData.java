/*
 * Holds two account ids as strings and parcels them. PglobalId is written and read before
 * globalId, which is the reverse of the declaration order.
 */
package com.easemob.xxdd.model.data;

import android.os.Parcel;
import android.os.Parcelable;

public class MyClassJionData extends BaseData {

    public String globalId;    //主账号id
    public String PglobalId;   //主账号Pid

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // PglobalId goes first; readFromParcel depends on this order, so swapping one method
        // without the other swaps the two ids.
        dest.writeString(this.PglobalId);
        dest.writeString(this.globalId);
    }

    @Override
    public void readFromParcel(Parcel in) {
        this.PglobalId = in.readString();
        this.globalId = in.readString();
    }

    public static final Parcelable.Creator<MyClassJionData> CREATOR = new Parcelable.Creator<MyClassJionData>() {
        @Override
        public MyClassJionData createFromParcel(Parcel source) {
            MyClassJionData book = new MyClassJionData();
            book.readFromParcel(source);
            return book;
        }

        @Override
        public MyClassJionData[] newArray(int size) {
            return new MyClassJionData[size];
        }
    };
}
