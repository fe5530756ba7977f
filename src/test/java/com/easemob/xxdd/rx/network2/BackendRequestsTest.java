package com.easemob.xxdd.rx.network2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.easemob.xxdd.model.data.ClassAnnouncementData;
import com.easemob.xxdd.stub.Backend;
import com.easemob.xxdd.stub.StubServers;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** The app's Retrofit requests (HttpPostService) against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class BackendRequestsTest {

    private Backend backend;
    private HttpPostService api;

    @Before
    public void start() throws Exception {
        backend = StubServers.start();
        api = new retrofit2.Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("http://127.0.0.1:" + StubServers.HTTP_PORT)
                .build()
                .create(HttpPostService.class);
    }

    @After
    public void stop() {
        StubServers.stop();
    }

    private static JsonObject answer(Observable<JsonElement> call) {
        return call.blockingFirst().getAsJsonObject();
    }

    /** Register with an SMS code, log in by password, book a class and post to it, and read both back. */
    @Test
    public void registerLoginThenBookAndAnnounce() throws Exception {
        String phone = "13912345678";
        assertEquals(0, answer(api.GetAuthCode(phone, "send")).get("code").getAsInt());
        assertEquals(0, answer(api.CheckAuthCode(phone, backend.smsCode(phone))).get("code").getAsInt());
        Object registered = api.newRegist("{\"phone\":\"" + phone + "\",\"password\":\"pw1\",\"type\":1}").blockingFirst();
        assertEquals(0, new JSONObject(registered.toString()).getInt("code"));

        JsonObject login = answer(api.UserLoginForPwd(phone, "pw1", "a", ""));
        assertEquals(0, login.get("code").getAsInt());
        assertEquals("127.0.0.1:" + StubServers.CHAT_PORT, login.get("chat_server").getAsString());
        String me = login.getAsJsonObject("body").get("globalId").getAsString();

        assertEquals(0, answer(api.AppointCourseInfo(me, "2001")).get("code").getAsInt());
        JsonObject booked = answer(api.getMyAttentionCouse("10", "1", me)).getAsJsonObject("body");
        assertEquals(2001, booked.getAsJsonArray("rows").get(0).getAsJsonObject().get("roomId").getAsInt());

        assertEquals(0, answer(api.insertAnnouncement("停课", "本周五停课", "2001")).get("code").getAsInt());
        ArrayList<ClassAnnouncementData> notes = api.FindRoomAnnouncement("2001").blockingFirst();
        assertEquals("本周五停课", notes.get(0).announcementInfo);
        assertEquals(2001, notes.get(0).roomId);
    }

    /** A wrong SMS code is refused; an empty ticket is no session (no code), a replaced one has expired. */
    @Test
    public void codesAndTickets() {
        String phone = "13800000002";
        api.GetAuthCode(phone, "send").blockingFirst();
        assertNotEquals(0, answer(api.CheckAuthCode(phone, "x" + backend.smsCode(phone))).get("code").getAsInt());
        assertFalse(answer(api.FindUserByTid("", null, null)).has("code"));

        JsonObject user = answer(api.UserLoginForPwd(phone, "123456", "a", "")).getAsJsonObject("body");
        String oldTicket = user.get("ticketId").getAsString();
        JsonObject changed = answer(api.UpdateUserInfo(oldTicket, user.get("globalId").getAsString(),
                null, "newpw", null, null, null)).getAsJsonObject("body");
        assertNotEquals(0, answer(api.FindUserByTid(oldTicket, "a", null)).get("code").getAsInt());
        assertEquals(0, answer(api.FindUserByTid(changed.get("ticketId").getAsString(), "a", null)).get("code").getAsInt());
    }

    /** A class bought from the balance is paid at once and joined; without enough balance nothing changes. */
    @Test
    public void orderFromBalance() {
        assertEquals(0, answer(api.addOrder("1002", "2002", "1", "2", null, "app")).get("code").getAsInt());
        JsonObject joined = answer(api.FindMyJoinRoom("1", "1", "1002", "2002"));
        assertEquals("0", joined.get("joinType").getAsString());
        assertEquals(200.0, answer(api.UserLoginForPwd("13800000002", "123456", "a", ""))
                .getAsJsonObject("body").get("money").getAsDouble(), 0.001);

        assertNotEquals(0, answer(api.addOrder("1003", "2001", "1", "1", null, "app")).get("code").getAsInt());
        assertNotEquals(0, answer(api.FindMyJoinRoom("1", "1", "1003", "2001")).get("code").getAsInt());
    }
}
