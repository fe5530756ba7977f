/*
 * Holds one recommended room or user entry, whose fourteen fields are all strings, and moves it
 * through an Android Parcel. The CREATOR makes an empty instance and fills it through
 * readFromParcel. Because every field is a string, a field read in the wrong position gives the
 * wrong text but no type error, so the two methods must keep the same order.
 */
package com.easemob.xxdd.model.data;

import android.os.Parcel;
import android.os.Parcelable;

public class RecommendUserData extends BaseData {

    public String id;
    public String globalId;
    public String roomName;
    public String roomSynopsis;
    /**
     * money and count are kept as strings, so any number in them is parsed by whoever uses the
     * field.
     */
    public String money;
    public String imagePath;
    public String chatRoomId;
    public String count;
    public String status;
    public String createTime;
    public String announcement;
    public String nickName;
    public String level;
    public String openStyle;

    public static final Parcelable.Creator<RecommendUserData> CREATOR = new Parcelable.Creator<RecommendUserData>() {
        @Override
        public RecommendUserData createFromParcel(Parcel source) {
            RecommendUserData data = new RecommendUserData();
            data.readFromParcel(source);
            return data;
        }

        @Override
        public RecommendUserData[] newArray(int size) {
            return new RecommendUserData[size];
        }
    };

    /**
     * The parent's parcel method is not called, so these fourteen strings are the whole parcel
     * layout, from id through openStyle.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(globalId);
        dest.writeString(roomName);
        dest.writeString(roomSynopsis);
        dest.writeString(money);
        dest.writeString(imagePath);
        dest.writeString(chatRoomId);
        dest.writeString(count);
        dest.writeString(status);
        dest.writeString(createTime);
        dest.writeString(announcement);
        dest.writeString(nickName);
        dest.writeString(level);
        dest.writeString(openStyle);
    }

    /**
     * The reads follow the write order field by field, and a mismatch would silently put text in
     * the wrong fields.
     */
    @Override
    public void readFromParcel(Parcel source) {
        this.id = source.readString();
        this.globalId = source.readString();
        this.roomName = source.readString();
        this.roomSynopsis = source.readString();
        this.money = source.readString();
        this.imagePath = source.readString();
        this.chatRoomId = source.readString();
        this.count = source.readString();
        this.status = source.readString();
        this.createTime = source.readString();
        this.announcement = source.readString();
        this.nickName = source.readString();
        this.level = source.readString();
        this.openStyle = source.readString();
    }
}
