/*
 * Holds one page of the courses the user attends: paging counters as strings, plus rows of
 * MyAttendClassInfo. The nested list is parceled in the middle of the fields, and readFromParcel
 * rebuilds it with MyAttendClassInfo.CREATOR at the same position.
 */
package com.easemob.xxdd.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

//我参与的课程列表
public class MyAttendClassData extends BaseData {

    public String pageNo;       //页码
    public String pageSize;
    public String totalPages;
    public String totalCount;
    public String total;        //总体
    public List<MyAttendClassInfo> rows;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pageNo);
        dest.writeString(this.pageSize);
        dest.writeString(this.totalPages);
        dest.writeString(this.totalCount);
        // writeTypedList has each row write itself. A null list is also recorded, and
        // createTypedArrayList reads it back as null.
        dest.writeTypedList(rows);
        dest.writeString(this.total);
    }

    @Override
    public void readFromParcel(Parcel in) {
        this.pageNo = in.readString();
        this.pageSize = in.readString();
        this.totalPages = in.readString();
        this.totalCount = in.readString();
        // Must sit between totalCount and total to match the write order. Each row is built
        // through MyAttendClassInfo's CREATOR.
        this.rows = in.createTypedArrayList(MyAttendClassInfo.CREATOR);
        this.total = in.readString();
    }

    public static final Parcelable.Creator<MyAttendClassData> CREATOR = new Parcelable.Creator<MyAttendClassData>() {
        @Override
        public MyAttendClassData createFromParcel(Parcel source) {
            MyAttendClassData book = new MyAttendClassData();
            book.readFromParcel(source);
            return book;
        }

        @Override
        public MyAttendClassData[] newArray(int size) {
            return new MyAttendClassData[size];
        }
    };
}
