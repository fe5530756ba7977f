/*
 * Holds eleven public fields, ten ints and the date string, and moves them through a Parcel in one
 * fixed order; CREATOR fills a new instance with readFromParcel.
 */
package com.easemob.xxdd.model.data;

import android.os.Parcel;
import android.os.Parcelable;

public class XqItemInfoData extends BaseData {
    public int id;
    public String date;
    public int classTime;
    public int handsCount;
    public int chatCount;
    public int toolCount;
    public int tagCount;
    public int medalCount;
    public int giftCount;
    public int roomId;
    public int globalId;

    /**
     * Unparcelling always goes through the public no-arg constructor, so that constructor must
     * stay.
     */
    public static final Parcelable.Creator<XqItemInfoData> CREATOR = new Parcelable.Creator<XqItemInfoData>() {
        @Override
        public XqItemInfoData createFromParcel(Parcel source) {
            XqItemInfoData data = new XqItemInfoData();
            data.readFromParcel(source);
            return data;
        }

        @Override
        public XqItemInfoData[] newArray(int size) {
            return new XqItemInfoData[size];
        }
    };

    public XqItemInfoData() {
    }

    /**
     * date is the only string and sits second; readFromParcel reads it second too, since reading
     * an int where a string was written would misalign every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(date);
        dest.writeInt(classTime);
        dest.writeInt(handsCount);
        dest.writeInt(chatCount);
        dest.writeInt(toolCount);
        dest.writeInt(tagCount);
        dest.writeInt(medalCount);
        dest.writeInt(giftCount);
        dest.writeInt(roomId);
        dest.writeInt(globalId);
    }

    @Override
    public void readFromParcel(Parcel source) {
        id = source.readInt();
        date = source.readString();
        classTime = source.readInt();
        handsCount = source.readInt();
        chatCount = source.readInt();
        toolCount = source.readInt();
        tagCount = source.readInt();
        medalCount = source.readInt();
        giftCount = source.readInt();
        roomId = source.readInt();
        globalId = source.readInt();
    }
}
