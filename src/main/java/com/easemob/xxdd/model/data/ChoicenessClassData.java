/*
 * Holds a featured class's room details, every field a string including count, money and level,
 * and parcels them in a fixed order through writeToParcel, readFromParcel and the CREATOR.
 */
package com.easemob.xxdd.model.data;

import android.os.Parcel;

/**
 * describe:精选班级的数据
 */
public class ChoicenessClassData extends BaseData {
    public String roomName, roomSynopsis, money, imagePath, chatRoomId,
            count, status, createTime, announcement, nickName, level, openStyle;
    public String id,globalId;

    /**
     * A no-argument constructor that the CREATOR uses before filling fields from the Parcel.
     */
    public ChoicenessClassData() {

    }



    public static final Creator<ChoicenessClassData> CREATOR = new Creator<ChoicenessClassData>() {
        @Override
        public ChoicenessClassData createFromParcel(Parcel in) {
            ChoicenessClassData data = new ChoicenessClassData();
            data.readFromParcel(in);
            return data;
        }

        @Override
        public ChoicenessClassData[] newArray(int size) {
            return new ChoicenessClassData[size];
        }
    };

    /**
     * id and globalId are written first though declared last; the other twelve follow declaration
     * order, and readFromParcel must match all fourteen positions.
     */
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
     * Reads fourteen strings in the written order; since all are strings, a swapped pair would not
     * fail but would silently exchange values.
     */
    public void readFromParcel(Parcel in) {
        id=in.readString();
        globalId=in.readString();
        roomName=in.readString();
        roomSynopsis=in.readString();
        money=in.readString();
        imagePath=in.readString();
        chatRoomId=in.readString();
        count=in.readString();
        status=in.readString();
        createTime=in.readString();
        announcement=in.readString();
        nickName=in.readString();
        level=in.readString();
        openStyle=in.readString();
    }
}
