package com.easemob.xxdd;

import android.content.Context;

import com.easemob.xxdd.host.Host;
import com.easemob.xxdd.stub.StubServers;
import com.google.gson.JsonObject;
import com.easemob.xxdd.util.HTTPUtil;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Posts to the stand-in server as another device would, to set up or read what a job stored. */
public final class Server {

    private Server() {
    }

    /** The rows of the stand-in server's table that match the names and values. */
    public static List<JsonObject> stored(String table, Object... namesAndValues) {
        return StubServers.backend().db.where(table, namesAndValues);
    }

    /** The answer to a post of the names and values to aas_ip's service/path. */
    public static JSONObject post(String path, String... namesAndValues) throws Exception {
        return post(R.string.aas_ip, path, namesAndValues);
    }

    /** The answer to a post of the names and values to service/path of the service that a setting (R.string.*_ip) names. */
    public static JSONObject post(int service, String path, String... namesAndValues) throws Exception {
        Context app = Host.application();
        List<BasicNameValuePair> params = new ArrayList<>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            params.add(new BasicNameValuePair(namesAndValues[i], namesAndValues[i + 1]));
        }
        return new JSONObject(HTTPUtil.httpost(app, app.getString(service) + "/service/" + path, params));
    }
}
