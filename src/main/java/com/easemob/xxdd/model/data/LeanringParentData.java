/*
 * Describes one lesson record: room and plan ids, start and end time text, class duration, date,
 * course name and a score id. It round-trips through an Android Parcel: writeToParcel emits
 * thirteen fields, and readFromParcel reads them back in the same sequence. CREATOR uses the
 * no-argument constructor followed by readFromParcel.
 */
package com.easemob.xxdd.model.data;

import android.os.Parcel;
import android.os.Parcelable;

public class LeanringParentData extends BaseData{

    public int id;
    /**
     * 教室名,比如一对一,小班课
     */
    public String nick_name;
    /**
     * 班级ID
     */
    public int room_plan_id;
    public String end_time;
    /**
     * 课程标识
     */
    public int status;
    public int global_id;
    /**
     * 房间号ID
     */
    public int room_id;
    public String start_time;
    /**
     * 上课时长
     */
    public int class_time;
    /**
     * 时间
     */
    public String date;
    /**
     * 课程名
     */
    public String plan_name;
    public String create_time;
    /**
     *  成绩 id
     */
    public int    scoreId;

    /**
     * The sequence is int, string, int, string, int, int, int, string, int, string, string,
     * string, int. It must stay identical to writeToParcel.
     */
    @Override
    public void readFromParcel(Parcel parcel) {
        id = parcel.readInt();
        nick_name = parcel.readString();
        room_plan_id = parcel.readInt();
        end_time = parcel.readString();
        status = parcel.readInt();
        global_id = parcel.readInt();
        room_id = parcel.readInt();
        start_time = parcel.readString();
        class_time = parcel.readInt();
        date = parcel.readString();
        plan_name = parcel.readString();
        create_time = parcel.readString();
        scoreId = parcel.readInt();
    }

    /**
     * A new field must be added both here and at the same position in readFromParcel. Otherwise
     * every later field is read from the wrong place.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(nick_name);
        parcel.writeInt(room_plan_id);
        parcel.writeString(end_time);
        parcel.writeInt(status);
        parcel.writeInt(global_id);
        parcel.writeInt(room_id);
        parcel.writeString(start_time);
        parcel.writeInt(class_time);
        parcel.writeString(date);
        parcel.writeString(plan_name);
        parcel.writeString(create_time);
        parcel.writeInt(scoreId);
    }

    /**
     * createFromParcel returns a new object on each call, and newArray only allocates an empty
     * array.
     */
    public static final Parcelable.Creator<LeanringParentData> CREATOR = new Parcelable.Creator<LeanringParentData>() {

        @Override
        public LeanringParentData createFromParcel(Parcel parcel) {
            LeanringParentData data = new LeanringParentData();
            data.readFromParcel(parcel);
            return data;
        }

        @Override
        public LeanringParentData[] newArray(int i) {
            return new LeanringParentData[i];
        }
    };
}
