/*
 * Carries one room's server record as public fields and lets it pass between Android components as
 * a Parcelable. CREATOR builds an empty instance and fills it with readFromParcel, which must read
 * the fields in exactly the order and types that writeToParcel wrote them. validTime(String,
 * String) sets the validTime field from two yyyyMMdd date strings.
 */
package com.easemob.xxdd.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 直播间数据Bean
 */

public class RoomInfoData extends BaseData {
    public int level;
    public int id;

    public int globalId;
    public int joinType;
    public int count;
    public int roomGlobalId;
    public String startDate;
    public String validTime;
    public String endDate;
    public String roomSynopsis;
    public int roomId;
    public String openStyle;
    public String orderId;
    public String roomName;
    public String city;
    public String tag;
    public String imagePath;
    public String nickName;
    public String phone;
    public int status;
    public int onlineTime;
    public String startTime;
    /**
     * Free-class mark from the server; "0" or empty means not free. Not parcelled.
     */
    public String gratiFlag;

    /**
     * Unparcels through the no-arg constructor plus readFromParcel, so a field added to one side
     * of the parcel code must be added to the other at the same position.
     */
    public static final Parcelable.Creator<RoomInfoData> CREATOR = new Parcelable.Creator<RoomInfoData>() {
        @Override
        public RoomInfoData createFromParcel(Parcel source) {
            RoomInfoData data = new RoomInfoData();
            data.readFromParcel(source);
            return data;
        }

        @Override
        public RoomInfoData[] newArray(int size) {
            return new RoomInfoData[size];
        }
    };

    public RoomInfoData() {
    }

    /**
     * 始末时间距离天数
     *
     * @param d1
     * @param d2
     */
    @JSONField(serialize = false)
    public void validTime(String d1, String d2) {
        // Parsing uses the default time zone, so both dates mean local midnight; a string that
        // does not match yyyyMMdd throws ParseException, which is printed, and validTime keeps its
        // old value.
        SimpleDateFormat ft = new SimpleDateFormat("yyyyMMdd");
        Date d = null;
        Date d2d = null;
        try {
            d = ft.parse(d1);
            d2d = ft.parse(d2);
            // The sign follows d1 minus d2: if d1 is three days after d2, ms is 3 * 86400000 and
            // validTime becomes "3"; with the arguments swapped it becomes "-3".
            long ms = d.getTime() - d2d.getTime();
            // Milliseconds per day; the int product 86,400,000 fits in an int before it widens to
            // long, and the division below truncates toward zero.
            long min = 1000 * 60 * 60 * 24;
            long day = ms / min;
            validTime = day + "";
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * Field order here is the wire format; gratiFlag is left out, so a fresh instance from CREATOR
     * has it null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(level);
        dest.writeString(endDate);
        dest.writeString(orderId);
        dest.writeString(openStyle);
        dest.writeString(city);
        dest.writeString(imagePath);
        dest.writeString(nickName);
        dest.writeInt(globalId);
        dest.writeInt(count);
        dest.writeInt(roomGlobalId);
        dest.writeInt(roomId);
        dest.writeString(roomName);
        dest.writeString(phone);
        dest.writeInt(joinType);
        dest.writeInt(onlineTime);
        dest.writeString(tag);
        dest.writeString(startDate);
        dest.writeInt(status);
        dest.writeString(startTime);
        dest.writeString(validTime);
        dest.writeString(roomSynopsis);
        dest.writeInt(id);
    }

    /**
     * Reads back in the writeToParcel order; a mismatch would shift every later value, for example
     * reading a string where an int was written.
     */
    @Override
    public void readFromParcel(Parcel source) {
        level = source.readInt();
        endDate = source.readString();
        orderId = source.readString();
        openStyle = source.readString();
        city = source.readString();
        imagePath = source.readString();
        nickName = source.readString();
        globalId = source.readInt();
        count = source.readInt();
        roomGlobalId = source.readInt();
        roomId = source.readInt();
        roomName = source.readString();
        phone = source.readString();
        joinType = source.readInt();
        onlineTime = source.readInt();
        tag = source.readString();
        startDate = source.readString();
        status = source.readInt();
        startTime = source.readString();
        validTime = source.readString();
        roomSynopsis = source.readString();
        id = source.readInt();
    }

}
