/*
 * Fetches bulletins and a room's announcements with synchronous POSTs through HTTPUtil.httpost and
 * returns the parsed JSON, or null on any failure. Both methods return null at once for a null
 * Context, and they print encoding and JSON errors instead of throwing them.
 */
package com.easemob.xxdd.api;

import android.content.Context;

import com.easemob.xxdd.R;
import com.easemob.xxdd.util.HTTPUtil;
import com.easemob.xxdd.view.ToastCommom;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BulletinApi {

    /**
     * 获取分页通告
     */
    public static JSONObject getBulletinPage(Context ctx) {
        if (ctx != null) {
            try {
                String resutl;
                JSONObject json;
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                // Sends an empty parameter list to the host named by the cds_ip resource.
                resutl = HTTPUtil.httpost(ctx,  ctx.getString(R.string.cds_ip) + "/service/bulletinInfo/getBulletinInfoPage", params);
                if (resutl != null) {
                    json = new JSONObject(resutl);
                    // Success means a missing, JSON null or 0 code. Example: {"code":2,"msg":"m"}
                    // toasts m and returns null. A non-numeric code or a missing msg throws
                    // JSONException, which is caught below, so null comes back without a toast.
                    if (json.isNull("code") || json.getInt("code") == 0) {
                        return json;
                    } else {
                        ToastCommom.createToastConfig().ToastShow(ctx, json.getString("msg"));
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

    public static JSONArray findRoomAnnouncements(Context ctx, String roomId) {
        if (ctx != null) {
            try {
                String resutl;
                JSONArray json;
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("roomId", roomId));
                resutl = HTTPUtil.httpost(ctx, ctx.getString(R.string.bss_ip) + "/service/room/findRoomAnnouncementByRoomId", params);
                if (resutl != null) {
                    // The whole reply must be a JSON array and no code is checked, so an object
                    // reply throws JSONException and the method returns null.
                    json = new JSONArray(resutl);
                    return json;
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
