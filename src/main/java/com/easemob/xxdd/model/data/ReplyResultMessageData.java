/*
 * Extends the reply data with an int id and moves both through an Android Parcel. Each parcel
 * method runs the parent's version first and then handles the id, so the id always sits after the
 * parent's flag int.
 */
package com.easemob.xxdd.model.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 回复消息, 另含id
 */
public class ReplyResultMessageData extends ReplyMessageData{

    public int id;
    public static final Parcelable.Creator<ReplyResultMessageData> CREATOR = new Parcelable.Creator<ReplyResultMessageData>() {
        @Override
        public ReplyResultMessageData createFromParcel(Parcel source) {
            ReplyResultMessageData data = new ReplyResultMessageData();
            data.readFromParcel(source);
            return data;
        }

        @Override
        public ReplyResultMessageData[] newArray(int size) {
            return new ReplyResultMessageData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent writes its six strings and the flag int, and the id goes after them.
        super.writeToParcel(dest, flags);
        dest.writeInt(id);
    }

    @Override
    public void readFromParcel(Parcel source) {
        // super must read the parent's fields first, or the id would be read from the wrong
        // position.
        super.readFromParcel(source);
        this.id = source.readInt();
    }
}
