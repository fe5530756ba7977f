/*
 * Carries one course plan entry (time values, name, ids, a finished flag and a room id) and moves
 * it through an Android Parcel. readFromParcel mirrors writeToParcel field for field. CREATOR
 * builds an empty instance and fills it with readFromParcel.
 */
package com.easemob.xxdd.model.data;

import android.os.Parcel;
import android.os.Parcelable;

public class CoursePlanData extends BaseData {

    /**
     * This boxed Long is written with writeLong and read with readLong, so after a parcel round
     * trip it always holds a non-null value.
     */
    public Long intime;
    public String planTime;
    public String planName;
    public int    id;
    public int    isFinished;
    public int    roomId;
    public String planDate;

    /**
     * The order must match writeToParcel exactly: long, string, string, int, int, int, string.
     */
    @Override
    public void readFromParcel(Parcel parcel) {
        intime = parcel.readLong();
        planTime = parcel.readString();
        planName = parcel.readString();
        id = parcel.readInt();
        isFinished = parcel.readInt();
        roomId = parcel.readInt();
        planDate = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(intime);
        parcel.writeString(planTime);
        parcel.writeString(planName);
        parcel.writeInt(id);
        parcel.writeInt(isFinished);
        parcel.writeInt(roomId);
        parcel.writeString(planDate);
    }

    public static final Parcelable.Creator<CoursePlanData> CREATOR = new Parcelable.Creator<CoursePlanData>() {

        @Override
        public CoursePlanData createFromParcel(Parcel parcel) {
            CoursePlanData data = new CoursePlanData();
            data.readFromParcel(parcel);
            return data;
        }

        @Override
        public CoursePlanData[] newArray(int i) {
            return new CoursePlanData[i];
        }
    };
}
