/*
 * Represents one chat message as a row of a room-chat table, filled either from a database Cursor
 * row or from a JSON message. Both paths set the same five fields. The JSON path keeps the full
 * message text in room_chat_chat_context.
 */
package com.easemob.xxdd.model.data;

import android.database.Cursor;

import com.easemob.xxdd.util.FormatTime;

import org.json.JSONObject;

public class ChatTableData {

    public String room_chat_room_id;
    public String room_chat_chat_context;
    public long room_chat_chat_msgSendTime;
    public String room_chat_chat_sendUserId;
    public String room_chat_chat_typeId;

    public void fromCursor(Cursor... cursors) {
        // Only a single cursor is read. A null argument, no cursor or several cursors leave every
        // field unchanged. Values come from the cursor's current row, so the caller must first
        // move the cursor to a row.
        if (cursors != null && cursors.length == 1) {
            // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing, so the
            // query must select all five columns named after these fields.
            int room_chat_room_id = cursors[0].getColumnIndexOrThrow("room_chat_room_id");
            this.room_chat_room_id = cursors[0].getString(room_chat_room_id);

            int room_chat_chat_context = cursors[0].getColumnIndexOrThrow("room_chat_chat_context");
            this.room_chat_chat_context = cursors[0].getString(room_chat_chat_context);

            int room_chat_chat_msgSendTime = cursors[0].getColumnIndexOrThrow("room_chat_chat_msgSendTime");
            this.room_chat_chat_msgSendTime = cursors[0].getLong(room_chat_chat_msgSendTime);

            int room_chat_chat_sendUserId = cursors[0].getColumnIndexOrThrow("room_chat_chat_sendUserId");
            this.room_chat_chat_sendUserId = cursors[0].getString(room_chat_chat_sendUserId);

            int room_chat_chat_typeId = cursors[0].getColumnIndexOrThrow("room_chat_chat_typeId");
            this.room_chat_chat_typeId = cursors[0].getString(room_chat_chat_typeId);
        }
    }

    /**
     * A missing key makes getString throw JSONException, and any fields assigned before that point
     * keep their new values.
     */
    public void parse(JSONObject jsonObject) throws Exception {
        this.room_chat_room_id = jsonObject.getString("roomId");
        // The whole JSON object, not one of its keys, is stored as the context text.
        this.room_chat_chat_context = jsonObject.toString();
        // The time text is expected in yyyy-MM-dd HH:mm:ss form and is turned into a long by
        // FormatTime.stringToLong.
        this.room_chat_chat_msgSendTime = FormatTime.stringToLong(jsonObject.getString("msgSendTime"), "yyyy-MM-dd HH:mm:ss");
        this.room_chat_chat_sendUserId = jsonObject.getString("sendUserId");
        this.room_chat_chat_typeId = jsonObject.getString("typeId");
    }
}
