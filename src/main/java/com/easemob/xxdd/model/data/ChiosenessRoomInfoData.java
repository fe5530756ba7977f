/*
 * A room info record extended with an int id, parcelled after everything the parent class writes.
 */
package com.easemob.xxdd.model.data;

import android.os.Parcel;

/**
 * describe:精选直播间信息
 */
public class ChiosenessRoomInfoData extends RoomInfoData {
    public int id;


    /**
     * Uses this class's readFromParcel so the extra id is restored too.
     */
    public static final Creator<ChiosenessRoomInfoData> CREATOR = new Creator<ChiosenessRoomInfoData>() {
        @Override
        public ChiosenessRoomInfoData createFromParcel(Parcel source) {
            ChiosenessRoomInfoData roomInfoData = new ChiosenessRoomInfoData();
            roomInfoData.readFromParcel(source);
            return roomInfoData;
        }

        @Override
        public ChiosenessRoomInfoData[] newArray(int size) {
            return new ChiosenessRoomInfoData[size];
        }
    };

    /**
     * The parent's fields go first and id last, so readFromParcel must call super before reading
     * id.
     */
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(id);
    }


    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        id=in.readInt();
    }
}
