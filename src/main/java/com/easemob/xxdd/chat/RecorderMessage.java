/*
 * A voice-message body that extends MessageBody with a voice id, a sender id, two string flags and
 * a read state, and can be sent through a Parcel. writeToParcel writes the parent's fields first
 * and then its own in a fixed order, and readFromParcel reads them back in that same order.
 * CREATOR builds an empty instance and fills it through readFromParcel.
 */
package com.easemob.xxdd.chat;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 具体消息类型
 * 
 */
public class RecorderMessage extends MessageBody{
	
	/**
	 * 音频消息id
	 */
	public String voiceId;
	
	/**
	 * 发送音频用户id
	 */
	public String sendUserId;
	
	public String flag;
	
	/**
	 * 是否已读
	 */
	public boolean isRead;
	
	public String readFlag;
	
	public static final Parcelable.Creator<RecorderMessage> CREATOR = new Parcelable.Creator<RecorderMessage>() {

        @Override
        public RecorderMessage createFromParcel(Parcel source) {
        	RecorderMessage object = new RecorderMessage();
            object.readFromParcel(source);
            return object;
        }

        @Override
        public RecorderMessage[] newArray(int size) {
            return new RecorderMessage[size];
        }

    };
    
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields must come first and the order below must match readFromParcel
        // exactly, because a Parcel is read back by position.
        super.writeToParcel(dest, flags);
        dest.writeString(voiceId);
        dest.writeString(sendUserId);
        dest.writeString(flag);
        // The boolean is stored as an int, 1 for true and 0 for false.
        dest.writeInt(isRead ? 1:0);
        dest.writeString(readFlag);
    }
    
    @Override
    public void readFromParcel(Parcel source) {
    	super.readFromParcel(source);
    	voiceId = source.readString();
    	sendUserId = source.readString();
    	flag = source.readString();
    	// Only the value 1 reads back as true; any other int gives false.
    	isRead = source.readInt() == 1;
    	readFlag = source.readString();
    }
}
