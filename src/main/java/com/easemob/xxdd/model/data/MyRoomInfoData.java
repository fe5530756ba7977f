/*
 * Adds a room owner's extra fields to the inherited room data and moves them through an Android
 * Parcel. Both parcel methods handle the parent's fields first and then this class's six, so one
 * layout covers the whole object. The CREATOR fills a new instance through readFromParcel.
 */
package com.easemob.xxdd.model.data;

import android.os.Parcel;
import android.os.Parcelable;

public class MyRoomInfoData extends RoomInfoData {

    public String lastTime;
    public String user_imagePath;
    public String chatRoomId;
    public String position;
    public String announcement;
    public int id;

    public static final Parcelable.Creator<MyRoomInfoData> CREATOR = new Creator<MyRoomInfoData>() {
        public MyRoomInfoData createFromParcel(Parcel source) {
            MyRoomInfoData data = new MyRoomInfoData();
            data.readFromParcel(source);
            return data;
        }

        public MyRoomInfoData[] newArray(int size) {
            return new MyRoomInfoData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's data comes first, then five strings, then the int id.
        super.writeToParcel(dest, flags);
        dest.writeString(lastTime);
        dest.writeString(user_imagePath);
        dest.writeString(chatRoomId);
        dest.writeString(position);
        dest.writeString(announcement);
        // id is the only int in this class and is written last, so it must also be read last.
        dest.writeInt(id);
    }

    @Override
    public void readFromParcel(Parcel source) {
        // super must run first so that the parent's fields are taken before lastTime is read.
        super.readFromParcel(source);
        this.lastTime = source.readString();
        this.user_imagePath = source.readString();
        this.chatRoomId = source.readString();
        this.position = source.readString();
        this.announcement = source.readString();
        this.id = source.readInt();
    }
}
