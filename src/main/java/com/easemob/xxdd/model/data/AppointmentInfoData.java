/*
 * Holds a simple booking request's money, time, phone, nickname, role and image fields, with level
 * and pid kept as ints, and parcels them by hand in a fixed order.
 */
package com.easemob.xxdd.model.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * describe:简单的约课请求信息
 */
public class AppointmentInfoData extends BaseData {
    public String money,createTime,phone,nickName,imagePath;
    public String roleId;
    public String globalId,roleName;
    public int level,pid;





    /**
     * Rebuilds an instance from a blank object plus readFromParcel.
     */
    public static final Parcelable.Creator<AppointmentInfoData> CREATOR = new Parcelable.Creator<AppointmentInfoData>() {
        @Override
        public AppointmentInfoData createFromParcel(Parcel source) {
            AppointmentInfoData data = new AppointmentInfoData();
            data.readFromParcel(source);
            return data;
        }

        @Override
        public AppointmentInfoData[] newArray(int size) {
            return new AppointmentInfoData[size];
        }
    };


    /**
     * The write order differs from the declaration order: level follows phone, and pid comes last;
     * readFromParcel repeats exactly this sequence.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(money);
        dest.writeString(createTime);
        dest.writeString(phone);
        dest.writeInt(level);
        dest.writeString(nickName);
        dest.writeString(roleId);
        dest.writeString(imagePath);
        dest.writeString(globalId);
        dest.writeString(roleName);
        dest.writeInt(pid);
    }

    /**
     * Reads the ten values in writeToParcel's order, with level and pid taken by readInt at
     * positions four and ten.
     */
    public void readFromParcel(Parcel in) {

        money= in.readString();;
        createTime= in.readString();;
        phone= in.readString();
        level= in.readInt();
        nickName= in.readString();;
        roleId= in.readString();
        imagePath= in.readString();
        globalId= in.readString();
        roleName= in.readString();
        pid=in.readInt();
    }
}
