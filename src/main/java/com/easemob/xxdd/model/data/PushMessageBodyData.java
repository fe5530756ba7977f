/*
 * Holds a push notification's text fields and its sound, vibration and light options, all as
 * strings, and moves them through an Android Parcel. It is the nested body that PayloadData and
 * PushMessageData write with writeParcelable. The CREATOR makes an empty instance and fills it
 * with readFromParcel, which must keep writeToParcel's order.
 */
package com.easemob.xxdd.model.data;

import android.os.Parcel;
import android.os.Parcelable;

public class PushMessageBodyData extends BaseData {

    public String title;
    public String ticker;
    public String text;
    public String after_open;
    public String play_vibrate;
    public String play_sound;
    public String play_lights;

    public static final Parcelable.Creator<PushMessageBodyData> CREATOR = new Creator<PushMessageBodyData>() {
        @Override
        public PushMessageBodyData createFromParcel(Parcel source) {
            PushMessageBodyData data = new PushMessageBodyData();
            data.readFromParcel(source);
            return data;
        }

        @Override
        public PushMessageBodyData[] newArray(int size) {
            return new PushMessageBodyData[size];
        }
    };

    /**
     * All seven fields are strings, including the play_ options, so the parcel is seven strings in
     * a row and any of them may be null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(ticker);
        dest.writeString(text);
        dest.writeString(after_open);
        dest.writeString(play_vibrate);
        dest.writeString(play_sound);
        dest.writeString(play_lights);
    }

    /**
     * The fields are read in the order they were written, from title through play_lights, and any
     * reorder must be made in both methods.
     */
    @Override
    public void readFromParcel(Parcel source) {
        this.title = source.readString();
        this.ticker = source.readString();
        this.text = source.readString();
        this.after_open = source.readString();
        this.play_vibrate = source.readString();
        this.play_sound = source.readString();
        this.play_lights = source.readString();
    }
}
