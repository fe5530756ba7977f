/*
 * Extends RoomInfoData with seven more fields and parcels them after the superclass's own data.
 * readFromParcel and writeToParcel both call super first, so the parent's values occupy the front
 * of the parcel and these seven follow in a fixed order.
 */
package com.easemob.xxdd.model.data;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchData extends RoomInfoData {
    public static final Parcelable.Creator<SearchData> CREATOR = new Parcelable.Creator<SearchData>() {
        @Override
        public SearchData createFromParcel(Parcel source) {
            SearchData data = new SearchData();
            data.readFromParcel(source);
            return data;
        }

        @Override
        public SearchData[] newArray(int size) {
            return new SearchData[size];
        }
    };

    public String position;
    public String authCode;
    public String createTime;
    public String levelDetailed;

    /**
     * 聊天室id
     */
    public String chatRoomId;

    /**
     * 该房间每小时多少钱
     */
    public double money;

    /**
     * 房间公告
     */
    public String announcement;

    /**
     * Calling super first matters: the superclass's values were written first, so they must be
     * consumed before position is read.
     */
    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        this.position = source.readString();
        this.authCode = source.readString();
        this.createTime = source.readString();
        this.levelDetailed = source.readString();
        this.chatRoomId = source.readString();
        // money is the only non-string field here, so readDouble must line up with writeDouble in
        // writeToParcel.
        this.money = source.readDouble();
        this.announcement = source.readString();
    }

    /**
     * Writes the seven fields after the parent's data in the same order readFromParcel reads them;
     * flags is only passed on to super.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.position);
        dest.writeString(this.authCode);
        dest.writeString(this.createTime);
        dest.writeString(this.levelDetailed);
        dest.writeString(this.chatRoomId);
        dest.writeDouble(this.money);
        dest.writeString(this.announcement);
    }
}
