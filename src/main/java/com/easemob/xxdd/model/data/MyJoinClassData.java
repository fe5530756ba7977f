/*
 * Holds one joined-class entry, whose seven fields are all strings, and moves it through an
 * Android Parcel. The CREATOR builds an empty instance and fills it with readFromParcel, which
 * reads the fields back in the order writeToParcel wrote them.
 */
package com.easemob.xxdd.model.data;

import android.os.Parcel;
import android.os.Parcelable;

public class MyJoinClassData extends BaseData {

    public String id;
    public String roomId;
    public String globalId;
    public String startDate;
    public String endDate;
    public String onlineTime;
    public String orderId;

    public static final Parcelable.Creator<MyJoinClassData> CREATOR = new Creator<MyJoinClassData>() {
        public MyJoinClassData createFromParcel(Parcel source) {
            MyJoinClassData data = new MyJoinClassData();
            data.readFromParcel(source);
            return data;
        }

        public MyJoinClassData[] newArray(int size) {
            return new MyJoinClassData[size];
        }
    };

    /**
     * The parent's parcel method is not called, so only these seven strings make up the parcel
     * layout.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(roomId);
        dest.writeString(globalId);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeString(onlineTime);
        dest.writeString(orderId);
    }

    /**
     * The read order matches the write order from id through orderId, and any change to one method
     * must be made to the other.
     */
    @Override
    public void readFromParcel(Parcel source) {
        this.id = source.readString();
        this.roomId = source.readString();
        this.globalId = source.readString();
        this.startDate = source.readString();
        this.endDate = source.readString();
        this.onlineTime = source.readString();
        this.orderId = source.readString();
    }
}
