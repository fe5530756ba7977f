/*
 * Represents one viewing record of a room, read from JSON through fastjson and stored in a local
 * table through XxddDatabaseHelper. fromCursor loads a record from the current cursor row, toSql
 * inserts or updates a row, and isSameDay compares two records by calendar day of their time
 * values. All twelve fields travel through the parcel methods, but only eight of them map to table
 * columns.
 */
package com.easemob.xxdd.model.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.easemob.xxdd.db.XxddDatabaseHelper;

import java.util.Date;

public class UserFootPrintData extends BaseData {
    public String userId;
    public String roomName;
    /**
     * fastjson reads the JSON keys id and nickName into roomId and teacherName, so those keys
     * differ from the field names.
     */
    @JSONField(name = "id")
    public String roomId;
    @JSONField(name = "nickName")
    public String teacherName;
    public String imagePath;
    public String level;
    public String time;
    public String count;
    public String openstly;
    public String globalId;
    public String type;
    public int money;

    public static final Parcelable.Creator<UserFootPrintData> CREATOR = new Parcelable.Creator<UserFootPrintData>() {
        @Override
        public UserFootPrintData createFromParcel(Parcel source) {
            UserFootPrintData data = new UserFootPrintData();
            data.readFromParcel(source);
            return data;
        }

        @Override
        public UserFootPrintData[] newArray(int size) {
            return new UserFootPrintData[size];
        }
    };

    public UserFootPrintData() {

    }

    /**
     * This order defines the parcel layout and matches readFromParcel field by field; money is the
     * only int.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(roomName);
        dest.writeString(roomId);
        dest.writeString(teacherName);
        dest.writeString(imagePath);
        dest.writeString(level);
        dest.writeString(time);
        dest.writeString(count);
        dest.writeString(openstly);
        dest.writeString(globalId);
        dest.writeString(type);
        dest.writeInt(money);
    }

    @Override
    public void readFromParcel(Parcel source) {
        userId = source.readString();
        roomName = source.readString();
        roomId = source.readString();
        teacherName = source.readString();
        imagePath = source.readString();
        level = source.readString();
        time = source.readString();
        count = source.readString();
        openstly = source.readString();
        globalId = source.readString();
        type = source.readString();
        money = source.readInt();

    }

    /**
     * Reads only when exactly one cursor is passed; null, none or several leave every field
     * unchanged. The cursor must already sit on a row, and getColumnIndexOrThrow throws
     * IllegalArgumentException if a named column is absent. openstly, globalId, type and money
     * have no column here and keep their current values.
     */
    public void fromCursor(Cursor... cursors) {
        int column;
        if (cursors != null) {
            if (cursors.length == 1) {
                column = cursors[0].getColumnIndexOrThrow("records_user_self_id");
                userId = cursors[0].getString(column);
                column = cursors[0].getColumnIndexOrThrow("records_class_name");
                roomName = cursors[0].getString(column);
                column = cursors[0].getColumnIndexOrThrow("records_room_id");
                roomId = cursors[0].getString(column);
                column = cursors[0].getColumnIndexOrThrow("records_teacher_name");
                teacherName = cursors[0].getString(column);
                column = cursors[0].getColumnIndexOrThrow("records_class_imgae");
                imagePath = cursors[0].getString(column);
                column = cursors[0].getColumnIndexOrThrow("records_teacher_leave");
                level = cursors[0].getString(column);
                column = cursors[0].getColumnIndexOrThrow("records_day");
                time = cursors[0].getString(column);
                column = cursors[0].getColumnIndexOrThrow("records_class_student");
                count = cursors[0].getString(column);
            }
        }

    }

    /**
     * time must hold epoch milliseconds as a decimal string, or parseLong throws. Day of month,
     * month and year are compared, in the default time zone.
     */
    public boolean isSameDay(UserFootPrintData data) {
        Date date = new Date(Long.parseLong(this.time));
        int day1 = date.getDate();
        int month1 = date.getMonth();

        Date date2 = new Date(Long.parseLong(data.time));
        int day2 = date2.getDate();
        int month2 = date2.getMonth();

        if (day1 == day2 && month1 == month2 && date.getYear() == date2.getYear()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Always inserts a new row built from this object's own values.
     */
    public void toSql(XxddDatabaseHelper helper) {
        toSql(this, false, helper);
    }

    /**
     * With isUpdate, the new values come from data but the WHERE clause matches on this object's
     * userId, roomId and time, and the user and room columns are not rewritten; without it, all
     * eight columns are inserted from data through insertRecord.
     */
    public void toSql(UserFootPrintData data, boolean isUpdate, XxddDatabaseHelper helper) {
        ContentValues values = new ContentValues();
        if (isUpdate) {
            values.put("records_class_name", data.roomName);
            values.put("records_teacher_name", data.teacherName);
            values.put("records_class_imgae", data.imagePath);
            values.put("records_teacher_leave", data.level);
            values.put("records_day", data.time);
            values.put("records_class_student", data.count);
            // The three placeholders bind in order to records_user_self_id, records_room_id and
            // records_day.
            helper.update(XxddDatabaseHelper.footTable, values, "(records_user_self_id=?) AND (records_room_id=?) AND (records_day=?)", new String[]{userId, roomId, time});
        } else {
            values.put("records_user_self_id", data.userId);
            values.put("records_class_name", data.roomName);
            values.put("records_room_id", data.roomId);
            values.put("records_teacher_name", data.teacherName);
            values.put("records_class_imgae", data.imagePath);
            values.put("records_teacher_leave", data.level);
            values.put("records_day", data.time);
            values.put("records_class_student", data.count);
            helper.insertRecord(XxddDatabaseHelper.footTable, values);
        }

    }
}
