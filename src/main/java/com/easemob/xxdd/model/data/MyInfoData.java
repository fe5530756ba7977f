/*
 * Holds a user's account and profile fields and copies them into and out of an Android Parcel.
 * Neither parcel method calls the parent's version, so only the nineteen fields listed here are
 * carried. The CREATOR makes an empty instance and fills it through readFromParcel. The two
 * methods form one fixed layout of ints, strings and one double, and each field must sit in the
 * same position in both.
 */
package com.easemob.xxdd.model.data;

import android.os.Parcel;
import android.os.Parcelable;

public class MyInfoData extends BaseData{

    public int expenditure;
    public int income;
    public int level;
    public int roleId;
    public int globalId;
    public int scale;
    public int agencyMoney;
    public int status;
    public String grade;
    public String nickName;
    public String imagePath;
    public String userPwd;
    public String createTime;
    public String phone;
    public String roleName;
    public String onlineTime;
    public String ticketId;
    public String email;
    public Double money;
    public static final Parcelable.Creator<MyInfoData> CREATOR = new Parcelable.Creator<MyInfoData>() {
        @Override
        public MyInfoData createFromParcel(Parcel source) {
            MyInfoData data = new MyInfoData();
            data.readFromParcel(source);
            return data;
        }

        @Override
        public MyInfoData[] newArray(int size) {
            return new MyInfoData[size];
        }
    };

    /**
     * Fields are written in their own order, not in declaration order, and readFromParcel repeats
     * that order exactly. Adding, removing or moving one write without the matching read shifts
     * every later value, so an int slot would be read as a string.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(expenditure);
        dest.writeInt(income);
        dest.writeInt(level);
        dest.writeString(nickName);
        dest.writeInt(roleId);
        dest.writeString(imagePath);
        dest.writeInt(globalId);
        dest.writeString(userPwd);
        dest.writeInt(scale);
        dest.writeInt(agencyMoney);
        // writeDouble takes a primitive, so the boxed money field must be non-null here.
        dest.writeDouble(money);
        dest.writeString(createTime);
        dest.writeString(phone);
        dest.writeString(grade);
        dest.writeString(roleName);
        dest.writeString(onlineTime);
        dest.writeString(ticketId);
        dest.writeString(email);
        dest.writeInt(status);
    }

    /**
     * Reads must follow writeToParcel's order one by one, ending with status.
     */
    @Override
    public void readFromParcel(Parcel source) {
        this.expenditure = source.readInt();
        this.income = source.readInt();
        this.level = source.readInt();
        this.nickName = source.readString();
        this.roleId = source.readInt();
        this.imagePath = source.readString();
        this.globalId = source.readInt();
        this.userPwd = source.readString();
        this.scale = source.readInt();
        this.agencyMoney = source.readInt();
        this.money = source.readDouble();
        this.createTime = source.readString();
        this.phone = source.readString();
        this.grade = source.readString();
        this.roleName = source.readString();
        this.onlineTime = source.readString();
        this.ticketId = source.readString();
        this.email = source.readString();
        this.status = source.readInt();
    }
}
