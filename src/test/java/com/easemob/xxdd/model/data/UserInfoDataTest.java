package com.easemob.xxdd.model.data;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserInfoDataTest {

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
