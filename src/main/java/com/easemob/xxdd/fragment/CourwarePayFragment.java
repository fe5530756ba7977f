/*
 * Shows a courseware's purchase details and places the order. setData must supply the CourwareData
 * before onCreateView reads its fields. The cached balance in the "userinfo" preferences feeds
 * both the balance label and the affordability check. next dispatches on payType: the balance path
 * checks the cached money and creates the order through a callback. On code 0 it deducts the price
 * and calls CoursewarePlayActivity2.payOver. The WeChat and Alipay paths get the order reply as a
 * returned JSONObject and hand it to the matching payment helper. refreshAccount re-reads the
 * server balance into the same preference.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.CoursewarePlayActivity2;
import com.easemob.xxdd.alipay.Pay;
import com.easemob.xxdd.controller.Controller;
import com.easemob.xxdd.data.OrderData;
import com.easemob.xxdd.data.UserData;
import com.easemob.xxdd.model.data.CourwareData;
import com.easemob.xxdd.rx.http.CallBack;
import com.easemob.xxdd.util.ToastUtils;
import com.easemob.xxdd.wxapi.WXpayUtil;
import com.easemob.xxdd.wxapi.WxUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

public class CourwarePayFragment extends BaseOprationFragmentV4 implements View.OnClickListener {
	private SharedPreferences sharedPreferences;
	private CoursewarePlayActivity2 mActivity;
	/**
	 * Payment route for next: "ye" pays from the balance, "wx" through WeChat, and anything else
	 * through Alipay; it starts at "ye".
	 */
	private String payType = "ye";
	private CourwareData data;
	/**
	 * Order id returned by the last WeChat order.
	 */
	private String mNowOrderId;
	private TextView mCourwarePayTitle;
	private TextView mCourwarePayContext;
	private TextView mCourwarePayUpuser;
	private TextView mCourwarePayGrade;
	private TextView mCourwarePayplayCount;
	private TextView mCourwarePayPrice;
	TextView yeBtn;

	@Override
	protected FragmentManager getAvailFragmentManager() {
		return getChildFragmentManager();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (CoursewarePlayActivity2) activity;
		// Same preference file that refreshAccount writes the balance into.
		sharedPreferences = PublicApplication.getInstance().getSharedPreferences("userinfo", mActivity.MODE_PRIVATE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View con = inflater.inflate(R.layout.courware_pay_layout, null);
		// This fragment's onTouch returns true, so touches on the pay layout are consumed instead
		// of reaching views underneath.
		con.setOnTouchListener(this);
		mCourwarePayTitle = (TextView) con.findViewById(R.id.courware_pay_title);
		mCourwarePayContext = (TextView) con.findViewById(R.id.courware_pay_context);
		mCourwarePayUpuser = (TextView) con.findViewById(R.id.courware_pay_upUser);
		mCourwarePayGrade = (TextView) con.findViewById(R.id.courware_pay_grade);
		mCourwarePayplayCount = (TextView) con.findViewById(R.id.courware_pay_playcount);
		mCourwarePayPrice = (TextView) con.findViewById(R.id.courware_pay_price);
		// data is dereferenced here, so setData must have been called before the view is created.
		mCourwarePayTitle.setText(data.coursewareName);
		mCourwarePayContext.setText(data.description);
		mCourwarePayUpuser.setText("上传人：" + data.nickName);
		mCourwarePayGrade.setText("年级：" + data.grade);
		mCourwarePayplayCount.setText("播放次数：" + data.playCount);
		mCourwarePayPrice.setText("价格：" + data.price);
		con.findViewById(R.id.courware_pay_next).setOnClickListener(this);
		con.findViewById(R.id.courware_pay_next_cancel).setOnClickListener(this);

		yeBtn = (TextView) con.findViewById(R.id.courware_pay_yeBtn);
		// Shows the cached balance; an absent value leaves only the label.
		yeBtn.setText("余额：" + sharedPreferences.getString("money", ""));

		return con;
	}

	public void setData(CourwareData data) {
		this.data = data;
	}

	public void refreshAccount() {
		// Looks up the user by the stored ticket id and caches the money the server returns.
		UserData.findUserByTid2(sharedPreferences.getString("ticketId", ""), new CallBack() {
			@Override
			public void onCallBack(Object data) {
				if (data != null && data instanceof JsonElement) {
					try {
						JSONObject obj = new JSONObject(((JsonElement) data).toString());
						// A present, non-zero code is an error: its msg is shown and message 2 is
						// posted to the application handler; a missing or null code falls through
						// to the body.
						if (!obj.isNull("code") && obj.getInt("code") != 0) {
							ToastUtils.getToastUtils().showToast(mActivity, obj.getString("msg"));
							PublicApplication.getInstance().handler.sendEmptyMessage(2);
						} else {
							if (obj != null && obj.has("body")) {
								JSONObject nobj = obj.getJSONObject("body");
								if (nobj.has("money")) {
									String money = nobj.getString("money");
									// Only a non-empty amount overwrites the cache; commit writes
									// it synchronously.
									if (!TextUtils.isEmpty(money)) {
										SharedPreferences sharedPreferences = mActivity.getSharedPreferences("userinfo", mActivity.MODE_PRIVATE);
										sharedPreferences.edit().putString("money", money).commit();
									}
								}
							}

						}
					} catch (JSONException e) {
						// Malformed JSON, or a body or money field of the wrong type, ends here.
						ToastUtils.getToastUtils().showToast(mActivity, "解析错误");
					}

				}

			}

			@Override
			public void onError(String msg) {
				ToastUtils.getToastUtils().showToast(mActivity, msg);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Price is an int, so the comparisons compare a double with an int, e.g. a balance of 19.5
		// against a price of 20 counts as too little.
		int price = data.price;
		switch (v.getId()) {
			case R.id.courware_pay_next:
				next(v);
				break;
			case R.id.courware_pay_next_cancel:
				nextcancel(v);
				break;
			case R.id.courware_pay_yeBtn:
				if (Double.valueOf(sharedPreferences.getString("money", "")) < price) {
					ToastUtils.getToastUtils().showToast(mActivity, "余额不足");
					return;
				}
				payType = "ye";
				break;
		}
	}

	public void resetImageButton() {
		yeBtn.setBackgroundResource(R.drawable.rounded_edittext3);
	}

	public void next(View v) {
		try {
			// The check below uses whatever money the preference holds at this point;
			// refreshAccount's callback is what updates that value.
			if (payType.equals("ye")) {
				refreshAccount();
				// An empty or non-numeric cached balance makes Double.valueOf throw, which the
				// outer catch turns into the data-error toast.
				if (Double.valueOf(sharedPreferences.getString("money", "")) < data.price) {
					ToastUtils.getToastUtils().showToast(mActivity, "余额不足");
					return;
				}
				// Order call for the balance path: the user's global id, the courseware id as
				// text, and the fixed values "1" and "app".
				OrderData.addCourwareOrderInfo2(Controller.peekInstance().getmUserInfoController().getUserInfo().globalId,
						data.id + "", "1", "app", new CallBack<JsonElement>() {
							@Override
							public void onCallBack(JsonElement data) {
								if (data.isJsonObject()) {
									JsonObject jsonObject = data.getAsJsonObject();
									if (jsonObject.has("code")) {
										int code = jsonObject.get("code").getAsInt();
										if (code == 0) {
											ToastUtils.getToastUtils().showToast(mActivity, "购买完成");
											// CourwarePayFragment.this.data is needed because the
											// callback parameter shadows the field; e.g. money
											// 50.0 and price 20 persists 30.0.
											Controller.peekInstance().getmUserInfoController().dataPersistenceMoney(Controller.peekInstance().getmUserInfoController().getUserInfo().money - Double.parseDouble(CourwarePayFragment.this.data.price + ""), true);
											payover();
										} else {
											// A non-zero code and a non-object reply both go
											// through onError, the second with an empty message so
											// the network fallback text shows.
											onError("购买失败");
										}
									}

								} else {
									onError("");
								}

							}

							@Override
							public void onError(String msg) {
								ToastUtils.getToastUtils().showToast(mActivity, TextUtils.isEmpty(msg) ? "网络不给力" : msg);
							}
						});

			} else if (payType.equals("wx")) {
				if (!WxUtil.isWeixinAvilible(mActivity)) {
					ToastUtils.getToastUtils().showToast(mActivity, "请下载微信应用");
					return;
				}
				JSONObject obj = OrderData.addCourwareOrderInfo(sharedPreferences.getString("globalId", ""), data.id + "", "wechatApp", "app", mActivity);
				// Any code key in the reply counts as failure; success must carry orderId.
				if (obj == null || obj.has("code")) {
					ToastUtils.getToastUtils().showToast(mActivity, "网络不给力");
				} else if (obj.has("orderId")) {
					mNowOrderId = obj.getString("orderId");
					// The WeChat helper receives the whole order reply.
					new WXpayUtil(obj, "pay");
				} else {
					ToastUtils.getToastUtils().showToast(mActivity, "网络不稳，订单有误");
				}
			} else {
				JSONObject obj = OrderData.addCourwareOrderInfo(sharedPreferences.getString("globalId", ""), data.id + "", "alipay", "app", mActivity);
				// A null reply means the order call failed; otherwise Alipay gets the price as
				// text, a subject built from the courseware name, and the reply's id field.
				if (obj != null) {
					new Pay(mActivity).payV2(data.price + "", "购买平台服务 '" + data.coursewareName, obj.getString("id"));
				} else {
					ToastUtils.getToastUtils().showToast(mActivity, "购买失败");
				}
			}
		} catch (Exception e) {
			// Any exception from parsing, the order calls or payment setup lands here.
			ToastUtils.getToastUtils().showToast(mActivity, "数据异常");
			e.printStackTrace();
		}
	}

	private void payover() {
		mActivity.payOver();
	}

	public void nextcancel(View v) {
		// Cancelling closes the whole host activity, not just this fragment.
		mActivity.finish();
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
