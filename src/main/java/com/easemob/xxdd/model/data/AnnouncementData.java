/*
 * Carries one announcement's id, creation time, title and body text, and moves it between Android
 * components as a Parcel.
 */
package com.easemob.xxdd.model.data;

import android.os.Parcel;

public class AnnouncementData extends BaseData {
    public int id;
    public String createTime;
    public String bulletinTitle,bulletinInfo;

    /**
     * Writes id first, then the three strings; readFromParcel must read them back in this same
     * order or the fields shift.
     */
    public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(createTime);
            dest.writeString(bulletinTitle);
            dest.writeString(bulletinInfo);

    }

    public void readFromParcel(Parcel in) {
        id = in.readInt();
        createTime = in.readString();
        bulletinTitle = in.readString();
        bulletinInfo = in.readString();

    }
    /**
     * Builds a blank instance and fills it through readFromParcel.
     */
    public static final Creator<AnnouncementData> CREATOR = new Creator<AnnouncementData>() {
        @Override
        public AnnouncementData createFromParcel(Parcel in) {
            AnnouncementData data = new AnnouncementData();
            data.readFromParcel(in);
            return data;
        }

        @Override
        public AnnouncementData[] newArray(int size) {
            return new AnnouncementData[size];
        }
    };
}
