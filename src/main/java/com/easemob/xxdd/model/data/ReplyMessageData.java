/*
 * Holds a reply to a question, with the replier's name and picture, and moves it through an
 * Android Parcel. validTime turns the compact creation time into a form a reader can use. The
 * boolean flag goes into the parcel as an int, and readFromParcel reverses that mapping.
 */
package com.easemob.xxdd.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ReplyMessageData extends BaseData{

    public String globalId;
    public String replyMessage; //回复内容
    public String createTime;   //创建时间(yyyyMMddHHmmss)
    public String nickName; //昵称
    public String userImg;  //头像
    public String title;    //问题
    public boolean flag;

    public static final Parcelable.Creator<ReplyMessageData> CREATOR = new Parcelable.Creator<ReplyMessageData>() {
        @Override
        public ReplyMessageData createFromParcel(Parcel source) {
            ReplyMessageData data = new ReplyMessageData();
            data.readFromParcel(source);
            return data;
        }

        @Override
        public ReplyMessageData[] newArray(int size) {
            return new ReplyMessageData[size];
        }
    };

    /**
     * Marks this method as excluded from fastjson serialization, so its result is not written as a
     * JSON property.
     */
    @JSONField(serialize = false)
    public String validTime(){

        String time = "";

        try {

            // The pattern needs 14 digits: four for the year, then two each for month, day, hour,
            // minute and second. The output keeps only down to minutes, so seconds are dropped.
            SimpleDateFormat parser = new SimpleDateFormat("yyyyMMddHHmmss");
            Date sourceDate = parser.parse(createTime);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
            time = format.format(sourceDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return time;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(globalId);
        dest.writeString(replyMessage);
        dest.writeString(createTime);
        dest.writeString(nickName);
        dest.writeString(userImg);
        dest.writeString(title);
        // true is written as 0 and false as 1. readFromParcel treats only 0 as true, so the
        // encoding round-trips.
        int i = flag?0:1;
        dest.writeInt(i);
    }

    @Override
    public void readFromParcel(Parcel source) {
        this.globalId = source.readString();
        this.replyMessage = source.readString();
        this.createTime = source.readString();
        this.nickName = source.readString();
        this.userImg = source.readString();
        this.title = source.readString();
        int i = source.readInt();
        this.flag = i==0;
    }
}
