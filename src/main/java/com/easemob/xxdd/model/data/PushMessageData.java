/*
 * Holds a push message's id, an int value, a display type and a nested body, and moves them
 * through an Android Parcel. It has the same body layout as PayloadData, plus msg_id and
 * random_min written first.
 */
package com.easemob.xxdd.model.data;

import android.os.Parcel;
import android.os.Parcelable;

public class PushMessageData extends BaseData {

    public String msg_id;
    public int random_min;
    public String display_type;

    public PushMessageBodyData body;

    public static final Parcelable.Creator<PushMessageData> CREATOR = new Creator<PushMessageData>() {
        @Override
        public PushMessageData createFromParcel(Parcel source) {
            PushMessageData data = new PushMessageData();
            data.readFromParcel(source);
            return data;
        }

        @Override
        public PushMessageData[] newArray(int size) {
            return new PushMessageData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msg_id);
        dest.writeInt(random_min);
        dest.writeString(display_type);
        // The body is written last as a nested Parcelable, or as a null marker if it is missing.
        dest.writeParcelable(body, flags);
    }

    @Override
    public void readFromParcel(Parcel source) {
        msg_id = source.readString();
        random_min = source.readInt();
        display_type = source.readString();
        // The body is read with its class's loader and comes back null when a null marker was
        // written.
        body = source.readParcelable(PushMessageBodyData.class.getClassLoader());
    }

}
