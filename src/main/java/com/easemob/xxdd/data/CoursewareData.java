/*
 * Adds, lists and deletes courseware for a room through form posts to the bss_ip server, whose
 * reply comes back as the return value of HTTPUtil.httpost. All three methods share one shape:
 * return null for a null context, post the parameters, parse the reply as a JSONObject, and return
 * it when code is absent or 0; otherwise toast the reply's msg and return null. Encoding and JSON
 * failures are printed and also give null, so a null result alone does not tell the caller why.
 */
package com.easemob.xxdd.data;

import android.content.Context;

import com.easemob.xxdd.R;
import com.easemob.xxdd.util.HTTPUtil;
import com.easemob.xxdd.util.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课件
 * 
 */
public class CoursewareData {
	/**
	 * 新增课件
	 * 
	 * @param context
	 *            封装访问条件的上下文内容
	 * @param roomId
	 *            房间ID
	 * @param coursewareName
	 *            文件名和路径
	 * @param filePath
	 *            文件访问的URL
	 * @param type
	 *            文件类型 （MP4/DOC/DOCX/PPT/PPTX/PNG/EXCEL/TXT）
	 * @return
	 */
	public static JSONObject addCourseware(final Context context,String roomId, String coursewareName,String filePath, String type){
		// The server address is built from the context's string resources, so no request can be
		// formed without a context.
		if (context == null) {
			return null;
		}
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("roomId", roomId));
			params.add(new BasicNameValuePair("coursewareName", coursewareName));
			params.add(new BasicNameValuePair("filePath", filePath));
			// type is sent as given; nothing here checks it against the listed file kinds.
			params.add(new BasicNameValuePair("type", type));
			String result = HTTPUtil.httpost(context,
					context.getString(R.string.bss_ip)
					+ "/service/courseware/addCourseware",params);
			// Example: {"code":3,"msg":"m"} makes a toast of m and a null return; if code is
			// present but not a number, getInt throws JSONException and the method returns null
			// without a toast.
			if (result != null) {
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.isNull("code")
						|| jsonObject.getInt("code") == 0) {
					return jsonObject;
				}else{
					ToastUtils.getToastUtils().showToast(context, jsonObject.getString("msg"));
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
	 * 查询课件信息
	 * @param context
	 *            封装访问条件的上下文内容
	 * @param pageSize
	 *            数量
	 * @param pageNo
	 *            当前页
	 * @param roomId
	 *            房间ID
	 * @param globalId
	 * @return
	 */
	public static JSONObject findCoursewareByRoomId(final Context context,String pageSize, String pageNo,String roomId,String globalId){
		if (context == null) {
			return null;
		}
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The parameters are sent as form fields; pageSize and pageNo stay strings and are not
			// parsed or checked here.
			params.add(new BasicNameValuePair("roomId", roomId));
			params.add(new BasicNameValuePair("pageSize", pageSize));
			params.add(new BasicNameValuePair("pageNo", pageNo));
			params.add(new BasicNameValuePair("globalId", globalId));
			String result = HTTPUtil.httpost(context,
					context.getString(R.string.bss_ip)
					+ "/service/courseware/findCoursewareByRoomId",params);
			if (result != null) {
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.isNull("code")
						|| jsonObject.getInt("code") == 0) {
					return jsonObject;
				}else{
					ToastUtils.getToastUtils().showToast(context, jsonObject.getString("msg"));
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
	 *  删除课件信息
	 * @param context
	 *            封装访问条件的上下文内容
	 * @param id
	 *            课件Id
	 * @return
	 */
	public static JSONObject deleteCourseware(final Context context,String id){
		if (context == null) {
			return null;
		}
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// Only the courseware id is sent; neither the room nor the user is part of this
			// request.
			params.add(new BasicNameValuePair("id", id));
			String result = HTTPUtil.httpost(context,
					context.getString(R.string.bss_ip)
					+ "/service/courseware/deleteCourseware",params);
			if (result != null) {
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.isNull("code")
						|| jsonObject.getInt("code") == 0) {
					return jsonObject;
				}else{
					ToastUtils.getToastUtils().showToast(context, jsonObject.getString("msg"));
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	
}
