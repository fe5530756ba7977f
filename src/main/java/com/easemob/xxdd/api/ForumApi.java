/*
 * Creates and deletes room discussion threads and replies on the bss_ip host. Each method posts
 * form fields synchronously through HTTPUtil.httpost and parses the reply into a JSONObject. The
 * two add methods return it only for a missing, null or 0 code, and otherwise toast msg and return
 * null. The two delete methods return whatever object comes back. None of the methods checks its
 * Context, so a null Context throws instead of returning null.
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

public class ForumApi {
	
	/**
	 * 添加讨论
	 */
    public static JSONObject addForum(String roomId, String globalId, String title, String message, Context context) {
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // All four fields are sent even when null. The signature takes roomId first, so call
            // sites must follow that order rather than the order of the keys.
            params.add(new BasicNameValuePair("globalId", globalId));
            params.add(new BasicNameValuePair("message", message));
            params.add(new BasicNameValuePair("roomId", roomId));
            params.add(new BasicNameValuePair("title", title));
            String resutl = HTTPUtil.httpost(context, context.getString(R.string.bss_ip) + "/service/forum/addForum", params);
            if (resutl != null) {
                JSONObject json = new JSONObject(resutl);
                if (json.isNull("code") || json.getInt("code") == 0) {
                    return json;
                } else {
                    ToastCommom.createToastConfig().ToastShow(context, json.getString("msg"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * 回复讨论
     */
    public static JSONObject addReply(String globalId, String messageId, String reply, Context context) {
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("globalId", globalId));
            // The reply text goes out under the key message and the thread id under the key id,
            // the same keys that addForum and the delete methods use.
            params.add(new BasicNameValuePair("message", reply));
            params.add(new BasicNameValuePair("id", messageId));
            String resutl = HTTPUtil.httpost(context, context.getString(R.string.bss_ip) + "/service/forum/addReply", params);
            if (resutl != null) {
                JSONObject json = new JSONObject(resutl);
                if (json.isNull("code") || json.getInt("code") == 0) {
                    return json;
                } else {
                    ToastCommom.createToastConfig().ToastShow(context, json.getString("msg"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * 删除讨论回复
     */
    public static JSONObject deleteRoomReply(Context context, String messageId) {
        try {
        	
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // Only the id key is sent; the server picks the reply to delete from it alone.
            params.add(new BasicNameValuePair("id", messageId));
            
            String resutl = HTTPUtil.httpost(context, context.getString(R.string.bss_ip) + "/service/forum/deleteRoomReply", params);
            if (resutl != null) {
                JSONObject json = new JSONObject(resutl);
                // There is no code check and no toast here: the parsed reply is returned even when
                // it reports an error, so callers must read code themselves.
                return json;                
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * 删除讨论
     */
    public static JSONObject deleteRoomForum(Context context, String messageId) {
        try {
        	
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("id", messageId));
            
            String resutl = HTTPUtil.httpost(context, context.getString(R.string.bss_ip) + "/service/forum/deleteRoomForum", params);
            if (resutl != null) {
                JSONObject json = new JSONObject(resutl);
                // This works like deleteRoomReply but targets the forum path, so an error reply
                // still comes back as a non-null object.
                return json;                
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    
}
