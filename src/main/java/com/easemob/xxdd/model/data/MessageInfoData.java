/*
 * Holds one message-list entry and parcels it, including the UI selection flag isCheck.
 * writeToParcel and readFromParcel share the field order id, globalId, infoFrom, content,
 * createTime, status, then the flag.
 */
package com.easemob.xxdd.model.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 消息列表
 */
public class MessageInfoData extends BaseData {
    public int id;
    public int globalId;
    public String infoFrom; //消息来源
    public String content;  //消息内容
    public String createTime;   //消息生成时间
    public int status;          //是否阅读

    public boolean isCheck; //是否选中

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.globalId);
        dest.writeString(this.infoFrom);
        dest.writeString(this.content);
        dest.writeString(this.createTime);
        dest.writeInt(this.status);
        // The flag is written as 0 for true and 1 for false; readFromParcel maps 0 back to true,
        // so both methods must change together.
        dest.writeInt(isCheck ? 0 : 1);
    }

    @Override
    public void readFromParcel(Parcel in) {
        this.id = in.readInt();
        this.globalId = in.readInt();
        this.infoFrom = in.readString();
        this.content = in.readString();
        this.createTime = in.readString();
        this.status = in.readInt();
        // Any value other than 0, including 1, reads back as false.
        this.isCheck = in.readInt() == 0;
    }
    public static final Parcelable.Creator<MessageInfoData> CREATOR = new Parcelable.Creator<MessageInfoData>() {
        @Override
        public MessageInfoData createFromParcel(android.os.Parcel source) {
            MessageInfoData book = new MessageInfoData();
            book.readFromParcel(source);
            return book;
        }

        @Override
        public MessageInfoData[] newArray(int size) {
            return new MessageInfoData[size];
        }
    };
}
