/*
 * Carries a followed room's details on top of the room fields it inherits, and moves them through
 * an Android Parcel. writeToParcel first writes the parent's fields and then this class's eight
 * fields, and readFromParcel reads them back in the same order. The CREATOR builds an empty
 * instance and fills it from the parcel through readFromParcel.
 */
package com.easemob.xxdd.model.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
* 收藏房间
*/
public class MyFollowRoomInfoData extends RoomInfoData{

    public String id;
    public Double money;
    public String chatRoomId;
    public String level;
    public String levelDetailed;
    public String roomAssociatedId; //绑定状态
    public int teacherLevel;    //权限
    public String type;

    /**
     * The creator is declared for the parent type, but its methods return this subclass, which
     * Java's covariant return types allow, so parcels read through it come back as
     * MyFollowRoomInfoData objects.
     */
    public static final Parcelable.Creator<RoomInfoData> CREATOR = new Creator<RoomInfoData>(){

        @Override
        public MyFollowRoomInfoData createFromParcel(Parcel source) {
            MyFollowRoomInfoData data = new MyFollowRoomInfoData();
            data.readFromParcel(source);
            return data;
        }

        @Override
        public MyFollowRoomInfoData[] newArray(int size) {
            return new MyFollowRoomInfoData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields go first, so readFromParcel must call super before reading anything
        // here.
        super.writeToParcel(dest, flags);
        dest.writeString(id);
        // money is a boxed Double that writeDouble unboxes, so it must hold a value before
        // writing.
        dest.writeDouble(money);
        dest.writeString(chatRoomId);
        dest.writeString(level);
        dest.writeString(levelDetailed);
        dest.writeString(roomAssociatedId);
        dest.writeInt(teacherLevel);
        dest.writeString(type);
    }

    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        this.id = source.readString();
        this.money = source.readDouble();
        this.chatRoomId = source.readString();
        this.level = source.readString();
        this.levelDetailed = source.readString();
        this.roomAssociatedId = source.readString();
        this.teacherLevel = source.readInt();
        this.type = source.readString();
    }

}
