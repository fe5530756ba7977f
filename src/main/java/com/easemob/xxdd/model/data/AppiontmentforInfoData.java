/*
 * Holds the reply to a course booking: room, teacher and pricing details, mostly as strings, with
 * count and money as ints. The CREATOR rebuilds it by calling readFromParcel on a blank instance,
 * so writeToParcel and readFromParcel together fix the order of values.
 */
package com.easemob.xxdd.model.data;

import android.os.Parcel;

/**
 * 约课返回信息
 */
public class AppiontmentforInfoData extends BaseData {
    public String lastTime,startCount,level,openStyle,city,imagePath,nickName,globalId;
    public int count;
    public String levelDetailed,type,roomName;
   public int money;
   public String createTime,roomSynopsis,chatRoomId,startTime,id;
    public String tag,status,announcement;


    /**
     * Creates an empty instance first so readFromParcel can fill every field in the written order.
     */
    public static final Creator<AppiontmentforInfoData> CREATOR = new Creator<AppiontmentforInfoData>() {
        @Override
        public AppiontmentforInfoData createFromParcel(Parcel source) {
            AppiontmentforInfoData data = new AppiontmentforInfoData();
            data.readFromParcel(source);
            return data;
        }

        @Override
        public AppiontmentforInfoData[] newArray(int size) {
            return new AppiontmentforInfoData[size];
        }
    };
    /**
     * Writes all twenty-one fields in a fixed order that readFromParcel repeats exactly; a new
     * field must go at the same position in both methods.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(lastTime);
        dest.writeString(startCount);
        dest.writeString(level);
        dest.writeString(openStyle);
        dest.writeString(city);
        dest.writeString(imagePath);
        dest.writeString(nickName);
        dest.writeString(globalId);
        // count and money use writeInt; reading either with readString would throw off every later
        // field.
        dest.writeInt(count);
        dest.writeString(levelDetailed);
        dest.writeString(type);
        dest.writeString(roomName);
        dest.writeInt(money);
        dest.writeString(createTime);
        dest.writeString(roomSynopsis);
        dest.writeString(chatRoomId);
        dest.writeString(startTime);
        dest.writeString(id);
        dest.writeString(tag);
        dest.writeString(status);
        dest.writeString(announcement);
    }
    /**
     * Mirrors writeToParcel one to one; each read takes the next value, so position is the only
     * link between a value and its field.
     */
    public void readFromParcel(Parcel in) {
        lastTime = in.readString();
        startCount = in.readString();
        level = in.readString();
        openStyle = in.readString();
        city = in.readString();
        imagePath = in.readString();
        nickName = in.readString();
        globalId= in.readString();;
        count= in.readInt();
        levelDetailed= in.readString();
        type= in.readString();
        roomName= in.readString();
        money= in.readInt();
        createTime= in.readString();
        roomSynopsis= in.readString();
        chatRoomId= in.readString();
        startTime= in.readString();
        id= in.readString();
        tag= in.readString();
        status= in.readString();
        announcement= in.readString();
    }
}
