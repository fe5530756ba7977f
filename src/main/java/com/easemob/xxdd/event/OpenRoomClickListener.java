/*
 * Opens a classroom when a list item is clicked. It looks the room up by id, turns the returned
 * JSON into a UserFootPrintData, records the visit in the local footprint table, and then starts
 * RoomMainActivity with that footprint attached. onClick does the lookup and parsing, and sqlFoot
 * does the database write and the launch, so an activity starts only when the lookup returned a
 * room. The signed-in user id is read from the "userinfo" preferences when the listener is built.
 */
package com.easemob.xxdd.event;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.easemob.xxdd.DbConstants;
import com.easemob.xxdd.activity.MainActivity2;
import com.easemob.xxdd.activity.RoomInfoActivity;
import com.easemob.xxdd.activity.RoomMainActivity;
import com.easemob.xxdd.api.RoomApi;
import com.easemob.xxdd.db.XxddDatabaseHelper;
import com.easemob.xxdd.model.data.UserFootPrintData;

import org.json.JSONObject;

/**
 * 名称：OpenRoomClickListener
 * 描述：点击列表事件
 *
 */
public class OpenRoomClickListener implements View.OnClickListener {
    String roomId;
    String userId;
    String globalId;
    /**
     * Once a room is found, onClick overwrites this with the room's own "openStyle" value,
     * replacing whatever the constructor set.
     */
    String openStyle;
    Context context;
    /**
     * Sent as the "openSource" extra. The four-argument constructor leaves it null, and in that
     * case an empty string is sent instead.
     */
    String openSource;

    public OpenRoomClickListener(Context context, String roomId, String openStyle, String globalId, String openSource) {
        this.context = context;
        this.roomId = roomId;
        this.openStyle = openStyle;
        this.globalId = globalId;
        this.openSource = openSource;
        // Defaults to "-1" when no globalId is stored. This value becomes the footprint's userId
        // and is one of the two query keys.
        userId = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("globalId", "-1");
    }

    public OpenRoomClickListener(Context context, String roomId, String openStyle, String globalId) {
        this.context = context;
        this.roomId = roomId;
        this.openStyle = openStyle;
        this.globalId = globalId;
        userId = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("globalId", "-1");
    }

    /**
     * 描述：点击事件
     */
    @Override
    public void onClick(View v) {
        JSONObject room = null;
        try {
            // A null or empty roomId makes the click do nothing. Any exception from the lookup,
            // the fastjson parse or the database step is caught below and only logged, so no room
            // opens.
            if (roomId != null && !roomId.equals("")) {
                room = RoomApi.findRoomByRoomId(roomId, context);

                if (room != null) {
                    // The JSONObject is turned into text and parsed by fastjson, which maps
                    // matching keys onto UserFootPrintData fields.
                    UserFootPrintData userFootPrint = JSON.parseObject("" + room, UserFootPrintData.class);
                    userFootPrint.openstly = openStyle = room.getString("openStyle");
                    sqlFoot(userFootPrint);
                }
            }
        } catch (Exception e) {
            Log.e("OpenOpenRoomClickListener", "进入班级失败，" + e.getMessage());
        }

    }

    /**
     * 描述：向数据库中写入足迹并打开房间
     */
    private void sqlFoot(UserFootPrintData userFootPrint) {
        if (userFootPrint != null) {
            // The visit time is stored as the current epoch milliseconds in string form.
            userFootPrint.time = String.valueOf(System.currentTimeMillis());
            userFootPrint.userId = userId;
            XxddDatabaseHelper sqlHelper = XxddDatabaseHelper.getInstance(context);
            // Rows for this user and room are sorted by records_day in descending order, so the
            // first row is the most recent stored visit.
            Cursor cursor = sqlHelper.queryRecords(XxddDatabaseHelper.footTable, DbConstants.classInfoKeys,
                    "(records_user_self_id=?) AND (records_room_id=?)",
                    new String[]{userFootPrint.userId, userFootPrint.roomId},
                    "records_day DESC");
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    // lastItem is on first row
                    UserFootPrintData old = new UserFootPrintData();
                    old.fromCursor(cursor);
                    // The latest stored record is given the new visit, together with whether both
                    // fall on the same day. When no earlier record exists, the new footprint is
                    // written on its own.
                    old.toSql(userFootPrint, old.isSameDay(userFootPrint), sqlHelper);
                } else {
                    userFootPrint.toSql(sqlHelper);

                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            Intent intent = new Intent();
            intent.setClass(context, RoomMainActivity.class);
            intent.putExtra("roomId", roomId);
            // This extra rereads globalId with an empty default, while the userId field uses "-1"
            // as its default.
            intent.putExtra("userId", context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("globalId", ""));
            intent.putExtra("UserFootPrintData", userFootPrint);
            if (null != openSource) {
                intent.putExtra("openSource", openSource);
            } else {
                intent.putExtra("openSource", "");
            }
            if (context instanceof RoomInfoActivity) {//RoomInfoActivity和MainActivity2通过activity返回结果，其他调用者通过context.startActivity(intent);启动
                ((RoomInfoActivity) context).startActivityForResult(intent, 118);
            } else if (context instanceof MainActivity2) {
                ((MainActivity2) context).startActivityForResult(intent, 118);
            } else {
                context.startActivity(intent);
            }
        }
    }
}
