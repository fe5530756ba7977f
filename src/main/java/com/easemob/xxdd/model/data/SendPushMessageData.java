/*
 * Holds a push message request as public string fields plus a nested PayloadData, and parcels them
 * in a fixed order that CREATOR reads back in the same order.
 */
package com.easemob.xxdd.model.data;

import android.os.Parcel;
import android.os.Parcelable;

public class SendPushMessageData extends BaseData {

    public String appkey;
    public String timestamp;
    public String type;
    public String alias_type;
    public String alias;
    public PayloadData payload;

    public static final Parcelable.Creator<SendPushMessageData> CREATOR = new Parcelable.Creator<SendPushMessageData>() {
        @Override
        public SendPushMessageData createFromParcel(Parcel source) {
            SendPushMessageData data = new SendPushMessageData();
            data.readFromParcel(source);
            return data;
        }

        @Override
        public SendPushMessageData[] newArray(int size) {
            return new SendPushMessageData[size];
        }
    };

    public SendPushMessageData() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appkey);
        dest.writeString(timestamp);
        dest.writeString(type);
        dest.writeString(alias_type);
        dest.writeString(alias);
        // writeParcelable records the payload's class name before its data, so a null payload is
        // written as a marker and reads back as null.
        dest.writeParcelable(payload, flags);
    }

    @Override
    public void readFromParcel(Parcel source) {
        appkey = source.readString();
        timestamp = source.readString();
        type = source.readString();
        alias_type = source.readString();
        alias = source.readString();
        // PayloadData's class loader is passed so the nested object can be found when it is
        // unparcelled in another component.
        payload = (PayloadData) source.readParcelable(PayloadData.class.getClassLoader());

    }
}
