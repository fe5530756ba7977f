/*
 * Holds what is needed to enter a live room: room and owner details, server addresses and ports, a
 * sendFlag, and a request result code with its message. Nearly every field is a string, even
 * counts and ports, so only sendFlag and code need other Parcel calls, and writeToParcel and
 * readFromParcel share one fixed order of thirty-two values.
 */
package com.easemob.xxdd.model.data;

import android.os.Parcel;

/**
 * describe:用于直播间信息的创建与使用
 */
public class EnterRoomInfoData extends BaseData {
    public String associatedTotal;
    public String port;
    public String createTime;
    public String phone;
    public String count;
    public String imagePath;
    public String type;
    public String id;
    public String level;
    public String chatRoomId;
    public String chat_file_server;
    public String nickName;
    public String roomName;
    public String money;
    public String nickNameT;
    public boolean sendFlag;
    public String ss_server_port;
    public String announcement;
    public String status;
    public String openStyle;
    public String phoneT;
    public String son;
    public String globalId;
    public String chat_server;
    public String annotation_server;
    public String roomSynopsis;
    public String file_server;
    public String ss_server_ip;
    public String courseware_file_server;
    public String mcu_ip_address;
    //请求状体相关
    public int code;
    public String msg;

    /**
     * Fills a blank instance through readFromParcel, so all thirty-two values must be present in
     * the Parcel.
     */
    public static final Creator<EnterRoomInfoData> CREATOR = new Creator<EnterRoomInfoData>() {
        @Override
        public EnterRoomInfoData createFromParcel(Parcel source) {
            EnterRoomInfoData data = new EnterRoomInfoData();
            data.readFromParcel(source);
            return data;
        }

        @Override
        public EnterRoomInfoData[] newArray(int size) {
            return new EnterRoomInfoData[size];
        }
    };

    /**
     * The order here is the contract with readFromParcel; a field inserted anywhere but at the
     * same spot in both methods shifts every later value.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(associatedTotal);
        dest.writeString(port);
        dest.writeString(createTime);
        dest.writeString(phone);
        dest.writeString(count);
        dest.writeString(imagePath);
        dest.writeString(type);
        dest.writeString(id);
        dest.writeString(level);
        dest.writeString(chatRoomId);
        dest.writeString(chat_file_server);
        dest.writeString(nickName);
        dest.writeString(roomName);
        dest.writeString(money);
        dest.writeString(nickNameT);
        // sendFlag goes as a single byte, 1 for true and 0 for false.
        dest.writeByte(sendFlag ? (byte) 1 : (byte) 0);
        dest.writeString(ss_server_port);
        dest.writeString(announcement);
        dest.writeString(status);
        dest.writeString(openStyle);
        dest.writeString(phoneT);
        dest.writeString(son);
        dest.writeString(globalId);
        dest.writeString(chat_server);
        dest.writeString(annotation_server);
        dest.writeString(roomSynopsis);
        dest.writeString(file_server);
        dest.writeString(ss_server_ip);
        dest.writeString(courseware_file_server);
        dest.writeString(mcu_ip_address);
        // The result code and message close the sequence, written as int then string.
        dest.writeInt(code);
        dest.writeString(msg);
    }

    /**
     * Reads the values in the written order; strings that were null when written come back null.
     */
    public void readFromParcel(Parcel in) {
        associatedTotal = in.readString();
        port = in.readString();
        createTime = in.readString();
        phone = in.readString();
        count = in.readString();
        imagePath = in.readString();
        type = in.readString();
        id = in.readString();
        level = in.readString();
        chatRoomId = in.readString();
        chat_file_server = in.readString();
        nickName = in.readString();
        roomName = in.readString();
        money = in.readString();
        nickNameT = in.readString();
        // Any non-zero byte reads as true, so the 1 written above restores true and 0 restores
        // false.
        sendFlag = in.readByte() != 0;
        ss_server_port = in.readString();
        announcement = in.readString();
        status = in.readString();
        openStyle = in.readString();
        phoneT = in.readString();
        son = in.readString();
        globalId = in.readString();
        chat_server = in.readString();
        annotation_server = in.readString();
        roomSynopsis = in.readString();
        file_server = in.readString();
        ss_server_ip = in.readString();
        courseware_file_server = in.readString();
        mcu_ip_address = in.readString();
        code=in.readInt();
        msg=in.readString();

    }
}
