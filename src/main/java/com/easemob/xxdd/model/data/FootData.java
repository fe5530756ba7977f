/*
 * Holds one footprint entry, all as strings, and moves it across a Parcel. writeToParcel and
 * readFromParcel walk the eight fields in the same order, and CREATOR builds a new instance and
 * fills it through readFromParcel.
 */
package com.easemob.xxdd.model.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 足迹数据
 */
public class FootData extends BaseData {
    public String userId;       //id
    public String className;    //班级名称
    public String roomId;       //教室id
    public String teacherName;  //老师名称
    public String classPath;    //班级图片地址
    public String teacherLeave; //老师离开状况
    public String day;          //多少天前
    public String studentCount; //学生数量

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every field goes through writeString, so a null field is allowed; reordering here
        // requires the same change in readFromParcel.
        dest.writeString(this.userId);
        dest.writeString(this.className);
        dest.writeString(this.roomId);
        dest.writeString(this.teacherName);
        dest.writeString(this.classPath);
        dest.writeString(this.teacherLeave);
        dest.writeString(this.day);
        dest.writeString(this.studentCount);
    }

    @Override
    public void readFromParcel(Parcel in) {
        // Reads must follow the write order exactly, because a Parcel has no field names and a
        // shifted read would put each value into the wrong field.
        this.userId = in.readString();
        this.className = in.readString();
        this.roomId = in.readString();
        this.teacherName = in.readString();
        this.classPath = in.readString();
        this.teacherLeave = in.readString();
        this.day = in.readString();
        this.studentCount = in.readString();
    }

    public static final Parcelable.Creator<FootData> CREATOR = new Parcelable.Creator<FootData>() {
        @Override
        public FootData createFromParcel(Parcel source) {
            FootData book = new FootData();
            book.readFromParcel(source);
            return book;
        }

        @Override
        public FootData[] newArray(int size) {
            return new FootData[size];
        }
    };
}
