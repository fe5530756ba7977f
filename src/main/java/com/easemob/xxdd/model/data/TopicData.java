/*
 * Holds one topic as public fields, with fastjson mapping the JSON keys createTime, title and
 * replyTotal onto time, topicTitle and topicComment. setDay_month splits the time string into
 * month and day fields, and the parcel methods copy nine string fields in one fixed order.
 */
package com.easemob.xxdd.model.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class TopicData extends BaseData {
    public String id;
    public String message;
    @JSONField(name = "createTime")
    public String time;
    public String image_url;

    public String topicday;
    public String topicMonth;

    @JSONField(name = "title")
    public String topicTitle;
    @JSONField(name = "replyTotal")
    public String topicComment;

    public String globalId;

    /**
     * Set when the topic is pinned; imageList holds the image URLs found in message. Neither is
     * parcelled.
     */
    public String topTime;
    public List<String> imageList;

    public static final Parcelable.Creator<TopicData> CREATOR = new Parcelable.Creator<TopicData>() {
        @Override
        public TopicData createFromParcel(Parcel source) {
            TopicData data = new TopicData();
            data.readFromParcel(source);
            return data;
        }

        @Override
        public TopicData[] newArray(int size) {
            return new TopicData[size];
        }
    };

    public TopicData() {
    }

    /**
     * Writes into the data argument, not into this, so callers pass the topic to fill; null data
     * or an empty time leaves it untouched.
     */
    public void setDay_month(TopicData data) {
        if (data == null) {
            return;
        }
        if (TextUtils.isEmpty(data.time)) {
            return;
        }
        String month = "";
        String day = "";
        // Characters at indexes 4-5 become the month and 6-7 the day, so time shaped like yyyyMMdd
        // works; "abcdefgh" gives month "ef" and day "gh", and a time shorter than eight
        // characters makes substring throw.
        month = data.time.substring(4, 6);
        day = data.time.substring(6, 8);
        data.topicday = day;
        data.topicMonth = month;
    }

    /**
     * topTime and imageList are skipped, so they are null after a round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(time);
        dest.writeString(topicday);
        dest.writeString(topicMonth);
        dest.writeString(message);
        dest.writeString(image_url);
        dest.writeString(topicTitle);
        dest.writeString(topicComment);
        dest.writeString(id);
        dest.writeString(globalId);
    }

    @Override
    public void readFromParcel(Parcel source) {
        time = source.readString();
        topicday = source.readString();
        topicMonth = source.readString();
        message = source.readString();
        image_url = source.readString();
        topicTitle = source.readString();
        topicComment = source.readString();
        id = source.readString();
        globalId = source.readString();
    }
}
