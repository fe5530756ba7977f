/*
 * Holds one read-progress record: who read, which recorded item was read, and at what point. It
 * moves through an Android Parcel, and fromCursor can also fill it from a database row. The
 * CREATOR fills a new instance through readFromParcel, which mirrors writeToParcel's three
 * strings.
 */
package com.easemob.xxdd.model.data;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 录播阅读实体
 *
 */
public class RecorderReadData extends BaseData {

    public String userId; //记录会话中登录人id

    public String recorderReadId;   //阅读录播id

    public String time; //阅读录播时间点

    public static final Parcelable.Creator<RecorderReadData> CREATOR = new Parcelable.Creator<RecorderReadData>() {
        public RecorderReadData createFromParcel(Parcel source) {
            RecorderReadData data = new RecorderReadData();
            data.readFromParcel(source);
            return data;
        }

        public RecorderReadData[] newArray(int size) {
            return new RecorderReadData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(recorderReadId);
        dest.writeString(time);
    }

    @Override
    public void readFromParcel(Parcel source) {
        this.userId = source.readString();
        this.recorderReadId = source.readString();
        this.time = source.readString();
    }

    /**
     * Reads the three fields from the cursor's current row, so the caller must have moved the
     * cursor onto a row first.
     */
    public void fromCursor(Cursor... objects){
        // The fields are filled only when exactly one cursor is passed. A null array, no cursors
        // or two or more cursors leave the fields unchanged.
        if(null!=objects && objects.length==1){
            // getColumnIndexOrThrow throws IllegalArgumentException when the column is missing,
            // which stops the fill partway through.
            int index = objects[0].getColumnIndexOrThrow("records_user_name_id");
            userId = objects[0].getString(index);

            index = objects[0].getColumnIndexOrThrow("records_recorder_id");
            recorderReadId = objects[0].getString(index);

            index = objects[0].getColumnIndexOrThrow("records_recorder_time");
            time = objects[0].getString(index);
        }
    }
}
