/*
 * Holds one attended course as nine strings, covering dates, teacher contact and name, and room,
 * and parcels them. The two parcel methods share one field order, and CREATOR builds each instance
 * through readFromParcel. MyAttendClassData relies on this CREATOR to rebuild its row list.
 */
package com.easemob.xxdd.model.data;

import android.os.Parcel;
import android.os.Parcelable;

//我参与的课程
public class MyAttendClassInfo extends BaseData {

    public String id;
    public String startDate;    //开始时间
    public String phone;        //老师电话
    public String onlineTime;   //申请时间
    public String nickName;     //老师姓名
    public String room_name;    //教室名称
    public String roomId;       //教室id
    public String endDate;      //结课时间
    public String order_id;     //id

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All nine fields are strings written in declaration order, so a null field passes through
        // unchanged.
        dest.writeString(this.id);
        dest.writeString(this.startDate);
        dest.writeString(this.phone);
        dest.writeString(this.onlineTime);
        dest.writeString(this.nickName);
        dest.writeString(this.room_name);
        dest.writeString(this.roomId);
        dest.writeString(this.endDate);
        dest.writeString(this.order_id);
    }

    @Override
    public void readFromParcel(Parcel in) {
        // Same order as writeToParcel; a missing or extra read would shift every later field,
        // including those of rows read after this one in MyAttendClassData.
        this.id = in.readString();
        this.startDate = in.readString();
        this.phone = in.readString();
        this.onlineTime = in.readString();
        this.nickName = in.readString();
        this.room_name = in.readString();
        this.roomId = in.readString();
        this.endDate = in.readString();
        this.order_id = in.readString();
    }

    public static final Parcelable.Creator<MyAttendClassInfo> CREATOR = new Parcelable.Creator<MyAttendClassInfo>() {
        @Override
        public MyAttendClassInfo createFromParcel(Parcel source) {
            MyAttendClassInfo book = new MyAttendClassInfo();
            book.readFromParcel(source);
            return book;
        }

        @Override
        public MyAttendClassInfo[] newArray(int size) {
            return new MyAttendClassInfo[size];
        }
    };
}
