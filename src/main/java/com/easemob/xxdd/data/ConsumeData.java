/*
 * Queries and records consumption and recharge entries. findConsumeByGlobalId and addConsume post
 * form parameters through HTTPUtil to the mbs_ip server and return the parsed reply when its code
 * is absent or 0; otherwise they show the reply's msg as a toast and return null.
 * findConsumeTotalByGlobalId, findRechargeByUserId and addConsume2 instead fill a pooled bundle,
 * wrap it in a Message, and let HttpUtil2 deliver the result to the CallBack. addConsume and
 * addConsume2 send the same six keys.
 */
package com.easemob.xxdd.data;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.easemob.xxdd.R;
import com.easemob.xxdd.rx.Model;
import com.easemob.xxdd.rx.http.CallBack;
import com.easemob.xxdd.rx.network2.HttpUtil2;
import com.easemob.xxdd.rx.parcelabledata.ParcelablePoolObject;
import com.easemob.xxdd.util.HTTPUtil;
import com.easemob.xxdd.util.ToastUtils;
import com.google.gson.JsonElement;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 消费记录
 * 
 */
public class ConsumeData {
	/**
	 * 查询消费记录
	 * 
	 * @param globalId
	 *            用户的唯一ID（不传全查）
	 * @param page
	 *            当前页
	 * @param rows
	 *            页面行数
	 * @param nowYear
	 *            要查询的日期
	 * @param context
	 *            封装访问条件的上下文内容
	 */
	public static JSONObject findConsumeByGlobalId(String globalId,String consumeGlobalId,
			String page, String rows, String nowYear,final Context context) {
		// context must not be null: nothing here checks it, so a null one fails at getString with
		// a NullPointerException, which is not caught.
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// Null ids are left out of the form rather than sent as empty values; page, rows and
			// the date are always sent, the date under the key startDate.
			if (globalId != null)
				params.add(new BasicNameValuePair("globalId", globalId));
			if (consumeGlobalId != null)
				params.add(new BasicNameValuePair("consumeGlobalId", consumeGlobalId));
			params.add(new BasicNameValuePair("page", page));
			params.add(new BasicNameValuePair("rows", rows));
			params.add(new BasicNameValuePair("startDate", nowYear));
			String result = HTTPUtil.httpost(context,
					context.getString(R.string.mbs_ip)
							+ "/service/consume/findConsumeByGlobalId", params);
			// Example: {"code":0,"body":...} is returned whole; {"code":1,"msg":"m"} shows m and
			// returns null; a non-zero code with no msg throws JSONException inside the try and
			// also returns null.
			if (result != null) {
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.isNull("code") || jsonObject.getInt("code") == 0) {
					return jsonObject;
				}else{
					ToastUtils.getToastUtils().showToast(context,
							jsonObject.getString("msg"));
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
	 * 查询消费记录(RxJava)
	 *
	 * @param globalId
	 *            用户的唯一ID（不传全查）
	 * @param date
	 *            要查询的日期
	 */
	public static void findConsumeTotalByGlobalId(String globalId, String date,
											 CallBack back) {
		ParcelablePoolObject poolobject = Model.peekInstance()
				.getPoolObject();
		Bundle data = poolobject.getData();


		Message msg = Message.obtain(null,
				262193,
				poolobject
		);
		// As in findConsumeByGlobalId, a null globalId is omitted, while date is put even when it
		// is null.
		if (globalId != null)
			data.putString("globalId", globalId);
		data.putString("date", date);

		HttpUtil2.getInstance().httpRequest(msg,back);
	}

	/**
	 * 充值记录
	 * 
	 * @param globalId
	 * @param status
	 * @param page
	 * @param rows
	 * @param date
	 * @param back
	 */
	public static void findRechargeByUserId(String globalId, String status,
			String page, String rows, String date, 
			CallBack back) {
		ParcelablePoolObject poolobject = Model.peekInstance()
				.getPoolObject();
		Bundle data = poolobject.getData();


		Message msg = Message.obtain(null,
				262194,
				poolobject
		);
		// Each key is put even when its value is null, so the bundle holds all five keys.
		data.putString("globalId", globalId);
		data.putString("status", status);
		data.putString("page", page);
		data.putString("rows", rows);
		data.putString("date", date);

		HttpUtil2.getInstance().httpRequest(msg,back);
	}

	/**
	 * 新增消费
	 * @param consumeGlobalId 消费人
	 * @param globalId 收款人
	 * @param ticketId
	 * @param giftId
	 * @param count
	 * @param money
	 * @param context
	 * @return
	 */
	public static JSONObject addConsume(String consumeGlobalId, String globalId,
			String ticketId, String giftId, String count, String money,
			final Context context) {
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("globalId", globalId));
			params.add(new BasicNameValuePair("consumeGlobalId", consumeGlobalId));
			params.add(new BasicNameValuePair("ticketId", ticketId));
			params.add(new BasicNameValuePair("giftId", giftId));
			params.add(new BasicNameValuePair("count", count));
			params.add(new BasicNameValuePair("money", money));
			String result = HTTPUtil.httpost(context,
					context.getString(R.string.mbs_ip)
							+ "/service/consume/addConsume", params);
			if (result != null) {
				JSONObject jsonObject = new JSONObject(result);
				// Same reply rule as findConsumeByGlobalId: success returns the object, and a
				// server error is shown as a toast and gives null.
				if (jsonObject.isNull("code") || jsonObject.getInt("code") == 0) {
					return jsonObject;
				}else{
					ToastUtils.getToastUtils().showToast(context,
							jsonObject.getString("msg"));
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
	 *
	 * @param consumeGlobalId 消费人
	 * @param globalId 收款人
	 */
	public static void addConsume2(String consumeGlobalId, String globalId,
								   String ticketId, String giftId, String count, String money, CallBack<JsonElement> back) {
		ParcelablePoolObject poolobject = Model.peekInstance()
				.getPoolObject();
		Bundle data = poolobject.getData();


		Message msg = Message.obtain(null,
				262270,
				poolobject
		);
		// Only the transport differs from addConsume: the same six keys go into the bundle instead
		// of into a form.
		data.putString("globalId", globalId);
		data.putString("consumeGlobalId", consumeGlobalId);
		data.putString("ticketId", ticketId);
		data.putString("giftId", giftId);
		data.putString("count", count);
		data.putString("money", money);

		HttpUtil2.getInstance().httpRequest(msg,back);

	}

}
