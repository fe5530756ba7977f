/*
 * Holds a display type and a nested push message body, and moves both through an Android Parcel.
 * The body is written as a nested Parcelable, so its own class decides how its fields are laid
 * out.
 */
package com.easemob.xxdd.model.data;

import android.os.Parcel;
import android.os.Parcelable;

public class PayloadData extends BaseData {

    public String display_type;

    public PushMessageBodyData body;

    public static final Parcelable.Creator<PayloadData> CREATOR = new Creator<PayloadData>() {
        @Override
        public PayloadData createFromParcel(Parcel source) {
            PayloadData data = new PayloadData();
            data.readFromParcel(source);
            return data;
        }

        @Override
        public PayloadData[] newArray(int size) {
            return new PayloadData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(display_type);
        // writeParcelable also records the body's class name, and a null body is written as a null
        // marker.
        dest.writeParcelable(body, flags);
    }

    @Override
    public void readFromParcel(Parcel source) {
        display_type = source.readString();
        // The body class's loader lets the parcel find the class named in that record, and a null
        // marker gives back a null body.
        body = source.readParcelable(PushMessageBodyData.class.getClassLoader());
    }

}
