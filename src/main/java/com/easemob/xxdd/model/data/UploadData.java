/*
 * Wraps a single file name so it can be parcelled; CREATOR fills a new instance through
 * readFromParcel.
 */
package com.easemob.xxdd.model.data;

import android.os.Parcel;
import android.os.Parcelable;

public class UploadData extends BaseData {

    public String fileName;

    public static final Parcelable.Creator<UploadData> CREATOR = new Parcelable.Creator<UploadData>() {
        @Override
        public UploadData createFromParcel(Parcel source) {
            UploadData data = new UploadData();
            data.readFromParcel(source);
            return data;
        }

        @Override
        public UploadData[] newArray(int size) {
            return new UploadData[size];
        }
    };

    /**
     * The parcel holds only fileName as one string; a null name is written and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
    }

    @Override
    public void readFromParcel(Parcel source) {
        fileName = source.readString();
    }
}
