/*
 * Courseware record with an extra isPurchase flag, parcelled after all parent fields using the
 * same 0-means-true encoding.
 */
package com.easemob.xxdd.model.data;

import android.os.Parcel;

public class CourwareForRoomInfoData extends CourwareData {
    /**
     * Distinct from the inherited purchase field; format stores the JSON isPurchase key in
     * purchase, so this one is set only directly or from a Parcel.
     */
    public boolean isPurchase;
    public static final Creator<CourwareForRoomInfoData> CREATOR = new Creator<CourwareForRoomInfoData>() {
        @Override
        public CourwareForRoomInfoData createFromParcel(Parcel in) {
            CourwareForRoomInfoData data = new CourwareForRoomInfoData();
            data.readFromParcel(in);
            return data;
        }

        @Override
        public CourwareForRoomInfoData[] newArray(int size) {
            return new CourwareForRoomInfoData[size];
        }
    };

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest,flags);
        dest.writeInt(isPurchase ? 0 : 1);
    }
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        isPurchase=in.readInt()==0;
    }
}
