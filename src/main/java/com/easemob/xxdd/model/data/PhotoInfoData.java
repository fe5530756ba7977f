/*
 * Holds a photo's path and id and moves them through an Android Parcel. CREATOR creates an empty
 * instance and fills it through readFromParcel, which reads a string and then an int.
 */
package com.easemob.xxdd.model.data;

import android.os.Parcel;
import android.os.Parcelable;

public class PhotoInfoData extends BaseData {

    public String path;
    public int id;

    @Override
    public void readFromParcel(Parcel parcel) {
        path = parcel.readString();
        id = parcel.readInt();
    }

    /**
     * The write order, string then int, must match readFromParcel, or the id is read from the
     * path's bytes.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(path);
        parcel.writeInt(id);
    }

    public static final Parcelable.Creator<PhotoInfoData> CREATOR = new Parcelable.Creator<PhotoInfoData>() {

        @Override
        public PhotoInfoData createFromParcel(Parcel parcel) {
            PhotoInfoData data = new PhotoInfoData();
            data.readFromParcel(parcel);
            return data;
        }

        @Override
        public PhotoInfoData[] newArray(int i) {
            return new PhotoInfoData[i];
        }
    };

}
