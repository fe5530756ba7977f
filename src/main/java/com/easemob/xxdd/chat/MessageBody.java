/*
 * Common data for chat messages: sender details, timestamps, an id and a media path, made
 * parcelable through writeToParcel, readFromParcel and CREATOR. Identity rests on id alone: equals
 * compares ids and hashCode returns id, so a HashSet keeps one body per id. ChatRoom's history
 * paging relies on this to skip repeats.
 */
package com.easemob.xxdd.chat;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.easemob.xxdd.model.data.BaseData;

public class MessageBody extends BaseData {
    public int recorderTime;
    public String time;
    public int id;
    public boolean SystemMessage = false;
    public View v;
    public String img;
    public String nick;
    public String userId;
    public float sendTime;
    public String path;
    public String roleId;
    public String roomId;

    /**
     * The write order here is the Parcel layout; readFromParcel reads in the same order, and
     * ImgMessage appends its fields after these. SystemMessage and v are not written, so a
     * restored body has them at their defaults.
     */
    public void writeToParcel(Parcel out, int flags) {//调用writeToParcel方法将对象序列化并写入Parcel中
        out.writeString(time);
        out.writeInt(id);
        out.writeString(img);
        out.writeString(nick);
        out.writeString(userId);
        out.writeString(roleId);
        out.writeString(roomId);
        out.writeString(path);
        out.writeFloat(sendTime);
        out.writeInt(recorderTime);
    }

    @Override
    public void readFromParcel(Parcel in) {
        time = in.readString();
        id = in.readInt();
        img = in.readString();
        nick = in.readString();
        userId = in.readString();
        roleId = in.readString();
        roomId = in.readString();
        path = in.readString();
        sendTime = in.readFloat();
        recorderTime = in.readInt();
    }

    public static final Parcelable.Creator<MessageBody> CREATOR = new Parcelable.Creator<MessageBody>() {
        //调用readFromParcel得到的Parcel中恢复对象
        public MessageBody createFromParcel(Parcel in) {
            MessageBody msg = new MessageBody();
            msg.readFromParcel(in);
            return msg;
        }
        //新建数组
        public MessageBody[] newArray(int size) {
            return new MessageBody[size];
        }
    };

    @Override
    public boolean equals(Object msg) {
        return id == ((MessageBody)msg).id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    /**
     * Non-static inner classes, so creating one needs an enclosing MessageBody instance.
     */
    public class TxtMessage extends MessageBody {
        public String msg;
    }

    public class GiftMessage extends MessageBody {
        public String giftName,acceptUsername,giftImg,giftCount,giftId;
    }
}
