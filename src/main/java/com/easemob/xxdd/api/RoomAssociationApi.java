/*
 * Queries, adds and removes the link between a user and a room on the bss_ip host. Each method
 * returns null for a null Context, posts globalId and roomId synchronously through
 * HTTPUtil.httpost, and returns the parsed reply only when code is missing, JSON null or 0. Other
 * codes, and printed encoding or JSON errors, return null silently with no toast, so callers must
 * report failures themselves.
 */
package com.easemob.xxdd.api;

import android.content.Context;

import com.easemob.xxdd.R;
import com.easemob.xxdd.util.HTTPUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomAssociationApi {
    /**
     * The reply is returned whole. A null result does not tell a rejected lookup apart from a
     * transport or parse error.
     */
    public static JSONObject queryRoomAssociation(Context ctx, String globalId, String roomId) {
        if (ctx != null) {
            try {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("globalId", globalId));
                params.add(new BasicNameValuePair("roomId", roomId));
                String resutl = HTTPUtil.httpost(ctx, ctx.getString(R.string.bss_ip) + "/service/roomAssociated/selectRoomAssociatedByIds", params);
                if (resutl != null) {
                    JSONObject json = new JSONObject(resutl);
                    // A non-numeric code throws JSONException, which is caught below, so null
                    // comes back as well.
                    if (json.isNull("code") || json.getInt("code") == 0) {
                        return json;
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The request has the same shape as the query; only the path differs.
     */
    public static JSONObject addRoomAssociation(Context ctx, String globalId, String roomId) {
        if (ctx != null) {
            try {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("globalId", globalId));
                params.add(new BasicNameValuePair("roomId", roomId));
                String resutl = HTTPUtil.httpost(ctx, ctx.getString(R.string.bss_ip) + "/service/roomAssociated/addRoomAssociated", params);
                if (resutl != null) {
                    JSONObject json = new JSONObject(resutl);
                    if (json.isNull("code") || json.getInt("code") == 0) {
                        return json;
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static JSONObject deleteRoomAssociation(Context ctx, String id, String roomId) {
        if (ctx != null) {
            try {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                // The id argument goes out under the key globalId, the same key the other two
                // methods fill from their globalId argument.
                params.add(new BasicNameValuePair("globalId", id));
                params.add(new BasicNameValuePair("roomId", roomId));
                String resutl = HTTPUtil.httpost(ctx, ctx.getString(R.string.bss_ip) + "/service/roomAssociated/deleteRoomAssociated", params);
                if (resutl != null) {
                    JSONObject json = new JSONObject(resutl);
                    if (json.isNull("code") || json.getInt("code") == 0) {
                        return json;
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
