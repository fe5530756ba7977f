// Pending: belongs in src/test/java once rx.network2.HttpUtil2 is in the compiled set (its Retrofit
// needs PublicApplication.getApplicationInstens()). Passes when compiled with those classes.
package com.easemob.xxdd.rx.network2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.easemob.xxdd.rx.Model;
import com.easemob.xxdd.rx.http.CallBack;
import com.easemob.xxdd.rx.parcelabledata.ParcelablePoolObject;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@RunWith(RobolectricTestRunner.class)
public class RequestApiTest {

    private HttpServer server;
    private final List<String> requests = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            synchronized (requests) {
                requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body.toString("UTF-8"));
            }
            byte[] reply = "{\"code\":0,\"body\":{\"nickName\":\"amy\"}}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, reply.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply);
            out.close();
        });
        server.start();
        // The app's Retrofit service, aimed at this server instead of the fixed host.
        Retrofit.INSTENCESERVICE = new retrofit2.Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(Retrofit.getInstence().creatBuilder().build())
                .baseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/")
                .build()
                .create(HttpPostService.class);
    }

    @After
    public void stopServer() {
        server.stop(0);
        Retrofit.INSTENCESERVICE = null;
    }

    private JsonElement request(int what, Bundle params) throws InterruptedException {
        ParcelablePoolObject obj = Model.peekInstance().getPoolObject();
        obj.getData().putAll(params);
        final JsonElement[] result = new JsonElement[1];
        HttpUtil2.getInstance().httpRequest(Message.obtain(null, what, obj), new CallBack<JsonElement>() {
            @Override
            public void onCallBack(JsonElement element) {
                result[0] = element;
            }

            @Override
            public void onError(String error) {
                throw new AssertionError(error);
            }
        });
        for (int i = 0; i < 250 && result[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result[0];
    }

    /** A ticket login (what 262242, as UserData.findUserByTid2 sends it) reaches the login endpoint. */
    @Test
    public void ticketLoginReachesLoginEndpoint() throws Exception {
        Bundle params = new Bundle();
        params.putString("ticketId", "t1");
        JsonElement reply = request(262242, params);
        assertEquals("amy", reply.getAsJsonObject().getAsJsonObject("body").get("nickName").getAsString());
        assertEquals("POST /aas/service/user/login?ticketId=t1 ", requests.get(0));
    }

    /** A binding request names the application by id only when there is one (id 0: a new application). */
    @Test
    public void bindingSendsApplyIdOnlyWhenSet() throws Exception {
        Bundle params = new Bundle();
        params.putInt("id", 0);
        params.putInt("apply_user_id", 5);
        params.putString("name", "n");
        request(262248, params);
        params.putInt("id", 8);
        request(262248, params);
        assertEquals("POST /aas/service/user/saveOrUpdateBinding apply_user_id=5&uId=0&name=n&type=0&status=0&uType=0",
                requests.get(0));
        assertEquals("POST /aas/service/user/saveOrUpdateBinding id=8&apply_user_id=5&uId=0&name=n&type=0&status=0&uType=0",
                requests.get(1));
    }
}
