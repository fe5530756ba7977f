/*
 * Image chat message that adds a URL, a flag, a thumbnail path and a thumbnail switch to
 * MessageBody and carries them through a Parcel. Writing and reading both handle the superclass
 * fields first and then the four added fields in one fixed order, so the two methods must be
 * changed together.
 */
package com.easemob.xxdd.chat;

import android.os.Parcel;
import android.os.Parcelable;

public class ImgMessage extends MessageBody {
    public String url;
    public String flag,Thumbnail_path;
    public boolean  isThumbnail = false;

    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(url);
        out.writeString(flag);
        out.writeString(Thumbnail_path);
        // The boolean is stored as the int 1 or 0; reading treats only 1 as true.
        out.writeInt(isThumbnail ? 1 : 0);
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        url = in.readString();
        flag = in.readString();
        Thumbnail_path = in.readString();
        isThumbnail = in.readInt() == 1;
    }

    public static final Parcelable.Creator<ImgMessage> CREATOR = new Parcelable.Creator<ImgMessage>() {
        public ImgMessage createFromParcel(Parcel in) {
            ImgMessage imgMsg = new ImgMessage();
            imgMsg.readFromParcel(in);
            return imgMsg;
        }

        public ImgMessage[] newArray(int size) {
            return new ImgMessage[size];
        }

    };
}
