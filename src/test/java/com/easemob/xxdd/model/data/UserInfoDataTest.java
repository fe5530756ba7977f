package com.easemob.xxdd.model.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;

import com.alibaba.fastjson.JSON;
import com.easemob.xxdd.DbConstants;
import com.easemob.xxdd.db.XxddDatabaseHelper;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserInfoDataTest {

    @After
    public void close() {
        XxddDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).closeDatabase();
    }

    /** The login body parsed by Gson is saved to the accounts table and read back through fromCursor. */
    @Test
    public void loggedInUserIsKeptInAccountsTable() {
        UserInfoData user = new Gson().fromJson("{\"globalId\":\"7\",\"nickName\":\"amy\",\"phone\":\"13800000001\","
                + "\"userPwd\":\"pw\",\"imagePath\":\"a.jpg\",\"money\":12.5,\"roleId\":\"4\",\"level\":3}", UserInfoData.class);
        assertEquals(12.5, user.money, 0);

        XxddDatabaseHelper db = XxddDatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        ContentValues values = new ContentValues();
        values.put("records_user_name_id", user.getPhone());
        values.put("records_user_password", user.getUserPwd());
        values.put("records_user_nickname", user.getNickName());
        values.put("records_user_image_url", user.getImagePath());
        db.insertRecord(XxddDatabaseHelper.nameTable, values);

        Cursor cursor = db.queryRecords(XxddDatabaseHelper.nameTable, DbConstants.userInfoKeys,
                "(records_user_name_id=?) AND (records_user_nickname=?)", new String[]{"13800000001", "amy"}, null);
        assertTrue(cursor.moveToFirst());
        UserInfoData saved = new UserInfoData();
        saved.fromCursor(cursor);
        cursor.close();
        assertEquals("13800000001", saved.getPhone());
        assertEquals("pw", saved.getUserPwd());
        assertEquals("amy", saved.getNickName());
        assertEquals("a.jpg", saved.getImagePath());
    }

    /** A room's managers (parsed by fastjson as the class lists do) travel with the room through a Parcel. */
    @Test
    public void roomManagersSurviveParcel() {
        RoomInfoData2 room = JSON.parseArray("[{\"roomName\":\"r\",\"roomManage\":[{\"globalId\":\"9\",\"nickName\":\"t\","
                + "\"money\":2.5,\"sex\":1,\"pid\":4}]}]", RoomInfoData2.class).get(0);
        Parcel parcel = Parcel.obtain();
        room.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        UserInfoData manager = RoomInfoData2.CREATOR.createFromParcel(parcel).roomManage.get(0);
        parcel.recycle();
        assertEquals("9", manager.globalId);
        assertEquals("t", manager.getNickName());
        assertEquals(2.5, manager.money, 0);
        assertEquals(1, manager.sex);
        assertEquals(4, manager.pid);
    }
}
