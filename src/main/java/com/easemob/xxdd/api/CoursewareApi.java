/*
 * Adds, lists and deletes courseware records for a room on the host named by the bss_ip resource.
 * All three methods follow one pattern. They return null at once for a null Context, post string
 * form fields synchronously through HTTPUtil.httpost, parse the reply as a JSONObject and return
 * it when code is missing, JSON null or 0. Any other code toasts the reply's msg and yields null,
 * as do printed encoding or JSON errors.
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
import org.json.JSONException;
import org.json.JSONObject;

public class CoursewareApi {
    /**
     * 添加课件
     */
    public static JSONObject addCourseware(Context ctx, String roomId, String coursewareName, String filePath, String type) {
        if (ctx != null) {
            try {
                String resutl;
                JSONObject json;
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                // All four fields are sent even when null; type is passed through as a plain
                // string and is not checked here.
                params.add(new BasicNameValuePair("roomId", roomId));
                params.add(new BasicNameValuePair("coursewareName", coursewareName));
                params.add(new BasicNameValuePair("filePath", filePath));
                params.add(new BasicNameValuePair("type", type));
                resutl = HTTPUtil.httpost(ctx, ctx.getString(R.string.bss_ip) + "/service/courseware/addCourseware", params);
                if (resutl != null) {
                    json = new JSONObject(resutl);
                    // A non-numeric code or a missing msg throws JSONException, which is caught
                    // below, so the caller sees null without a toast.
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

    /**
     * 获取课件
     */
    public static JSONObject findCoursewareByRoomId(Context ctx, String pageSize, String pageNo, String roomId, String globalId) {
        if (ctx != null) {
            try {
                String resutl;
                JSONObject json;
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                // pageSize and pageNo are strings sent as given. The signature takes pageSize
                // before pageNo, so swapping them at a call site still compiles but requests the
                // wrong page.
                params.add(new BasicNameValuePair("roomId", roomId));
                params.add(new BasicNameValuePair("pageSize", pageSize));
                params.add(new BasicNameValuePair("pageNo", pageNo));
                params.add(new BasicNameValuePair("globalId", globalId));
                resutl = HTTPUtil.httpost(ctx, ctx.getString(R.string.bss_ip) + "/service/courseware/findCoursewareByRoomId", params);
                if (resutl != null) {
                    json = new JSONObject(resutl);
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

    /**
     * 根据id删除课件
     */
    public static JSONObject deleteCourseware(Context ctx, String coursewareId) {
        if (ctx != null) {
            try {
                String resutl;
                JSONObject json;
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                // The courseware id is sent under the key id, and no other field is needed.
                params.add(new BasicNameValuePair("id", coursewareId));
                resutl = HTTPUtil.httpost(ctx, ctx.getString(R.string.bss_ip) + "/service/courseware/deleteCourseware", params);
                if (resutl != null) {
                    json = new JSONObject(resutl);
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
}
