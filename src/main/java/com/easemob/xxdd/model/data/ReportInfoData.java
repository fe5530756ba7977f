/*
 * Carries one lesson report: ids for the report, user, room, plan and creator, free-text content,
 * four int levels each paired with a message string, and a creation time. The fifteen fields pass
 * through an Android Parcel in one fixed order shared by writeToParcel and readFromParcel. CREATOR
 * rebuilds an instance with the no-argument constructor plus readFromParcel.
 */
package com.easemob.xxdd.model.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ReportInfoData extends BaseData {

    public int id;
    public int uId;
    public String content;
    public int mannerLevel;
    public int interactionLevel;
    public int reviewLevel;
    public int praiseLevel;
    public int roomId;
    public int planId;
    public int createUser;
    public String createTime;
    public String mannerMsg;
    public String interactionMsg;
    public String reviewMsg;
    public String praiseMsg;

    /**
     * Reads int, int, string, then seven ints, then five strings. Any change here must be mirrored
     * in writeToParcel at the same position.
     */
    @Override
    public void readFromParcel(Parcel parcel) {
        id = parcel.readInt();
        uId = parcel.readInt();
        content = parcel.readString();
        mannerLevel = parcel.readInt();
        interactionLevel = parcel.readInt();
        reviewLevel = parcel.readInt();
        praiseLevel = parcel.readInt();
        roomId = parcel.readInt();
        planId = parcel.readInt();
        createUser = parcel.readInt();
        createTime = parcel.readString();
        mannerMsg = parcel.readString();
        interactionMsg = parcel.readString();
        reviewMsg = parcel.readString();
        praiseMsg = parcel.readString();
    }

    /**
     * Levels and their messages are not written side by side: the four levels come right after
     * content, and the four messages come after createTime.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeInt(uId);
        parcel.writeString(content);
        parcel.writeInt(mannerLevel);
        parcel.writeInt(interactionLevel);
        parcel.writeInt(reviewLevel);
        parcel.writeInt(praiseLevel);
        parcel.writeInt(roomId);
        parcel.writeInt(planId);
        parcel.writeInt(createUser);
        parcel.writeString(createTime);
        parcel.writeString(mannerMsg);
        parcel.writeString(interactionMsg);
        parcel.writeString(reviewMsg);
        parcel.writeString(praiseMsg);
    }

    /**
     * createFromParcel returns a fresh object on each call, and newArray only allocates an empty
     * array.
     */
    public static final Parcelable.Creator<ReportInfoData> CREATOR = new Parcelable.Creator<ReportInfoData>() {

        @Override
        public ReportInfoData createFromParcel(Parcel parcel) {
            ReportInfoData data = new ReportInfoData();
            data.readFromParcel(parcel);
            return data;
        }

        @Override
        public ReportInfoData[] newArray(int i) {
            return new ReportInfoData[i];
        }
    };
}
