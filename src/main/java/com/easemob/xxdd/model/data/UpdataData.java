/*
 * Holds an app version record, with fastjson reading the JSON keys info and url into versionName
 * and versionPath. It parcels its six fields in a fixed order, and CREATOR relies on the implicit
 * no-arg constructor.
 */
package com.easemob.xxdd.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class UpdataData extends BaseData {

    public String id;
    public String createTime;
    public String type;
    public int versionCode;

    @JSONField(name = "info")
    public String versionName;
    @JSONField(name = "url")
    public String versionPath;

    /**
     * Each unparcel creates an empty instance and lets readFromParcel fill it.
     */
    public static final Parcelable.Creator<UpdataData> CREATOR = new Parcelable.Creator<UpdataData>() {
        @Override
        public UpdataData createFromParcel(Parcel source) {
            UpdataData data = new UpdataData();
            data.readFromParcel(source);
            return data;
        }

        @Override
        public UpdataData[] newArray(int size) {
            return new UpdataData[size];
        }
    };

    /**
     * readFromParcel must mirror this order, including the single int, versionCode, in fourth
     * place.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(createTime);
        dest.writeString(type);
        dest.writeInt(versionCode);
        dest.writeString(versionName);
        dest.writeString(versionPath);
    }

    @Override
    public void readFromParcel(Parcel source) {
        id = source.readString();
        createTime = source.readString();
        type = source.readString();
        versionCode = source.readInt();
        versionName = source.readString();
        versionPath = source.readString();
    }
}
