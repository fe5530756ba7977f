/*
 * Holds one class announcement, filled either from a Parcel or from a JSON message through
 * creatClassAnnouncementData; the isSelect flag lives only in memory.
 */
package com.easemob.xxdd.model.data;

import android.os.Parcel;

import org.json.JSONObject;

public class ClassAnnouncementData extends BaseData {
    public int id, roomId;
    public String title,announcementInfo, createTime;
    /**
     * Checked state in the announcement list; not parcelled.
     */
    public boolean isSelect;

    /**
     * Writes id and roomId as ints, then body, time and title; readFromParcel follows the same
     * order.
     */
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(id);
        dest.writeInt(roomId);
        dest.writeString(announcementInfo);
        dest.writeString(createTime);
        dest.writeString(title);
    }
    public void readFromParcel(Parcel in) {

        id = in.readInt();
        roomId = in.readInt();
        announcementInfo = in.readString();
        createTime = in.readString();
        title = in.readString();
    }

    public static final Creator<ClassAnnouncementData> CREATOR = new Creator<ClassAnnouncementData>() {
        @Override
        public ClassAnnouncementData createFromParcel(Parcel source) {
            ClassAnnouncementData classAnnouncementData = new ClassAnnouncementData();
            classAnnouncementData.readFromParcel(source);
            return classAnnouncementData;
        }

        @Override
        public ClassAnnouncementData[] newArray(int size) {
            return new ClassAnnouncementData[size];
        }
    };

    /**
     * Maps JSON keys to fields, with msgSendTime going to createTime and content to
     * announcementInfo; absent keys leave null or 0, and id is never set here.
     */
    public static ClassAnnouncementData creatClassAnnouncementData(JSONObject json){
        try {
            ClassAnnouncementData classAnnouncementData = new ClassAnnouncementData();
            if (json.has("title")) {
                classAnnouncementData.title = json.getString("title");
            }
            if (json.has("msgSendTime")) {
                classAnnouncementData.createTime = json.getString("msgSendTime");
            }
            if (json.has("content")) {
                classAnnouncementData .announcementInfo = json.getString("content");
            }
            // roomId is read as a string and parsed, so "12" becomes 12; a non-numeric value
            // throws, and the catch turns that into a null result for the whole announcement.
            if (json.has("roomId")) {
                classAnnouncementData .roomId = Integer.parseInt(json.getString("roomId"));
            }
            return classAnnouncementData;
        }catch (Exception e){
// Any failure, including a null json argument, yields null, so callers must check the result.
return  null;
        }

    }

}
