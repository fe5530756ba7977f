/*
 * Shows the details of one courseware inside CoursewarePlayActivity and lets the user buy it with
 * account balance, WeChat or Alipay. setCourseware must be called before onCreateView, which
 * copies the item's fields into text views and shows the balance from the "money" entry of the
 * "userinfo" preferences. Clicks on the three payment views set paymentMethod. The purchase button
 * runs next, which places an order through OrderApi and then acts by method. The balance path
 * deducts the price from the stored balance, the WeChat path hands the response to WXpayUtil, and
 * the Alipay path starts Pay.payV2 with the order's "id".
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.CoursewarePlayActivity;
import com.easemob.xxdd.alipay.Pay;
import com.easemob.xxdd.api.OrderApi;
import com.easemob.xxdd.model.data.CourwareData;
import com.easemob.xxdd.view.ToastCommom;
import com.easemob.xxdd.wxapi.WXpayUtil;
import com.easemob.xxdd.wxapi.WxUtil;

import org.json.JSONObject;

public class CoursewarePayFragment extends BaseSupportOperationFragment implements View.OnClickListener
{

	private CoursewarePlayActivity activity;
	private TextView titleView;
	private TextView contentView;
	private TextView uploaderView;
	private TextView gradeView;
	private TextView playCountView;
	private TextView priceView;

	private SharedPreferences preferences;

	/**
	 * Must be set through setCourseware before the view is created and before any click, since
	 * both read its fields; price is an int.
	 */
	private CourwareData courseware;
	
	ImageButton wxButton;
	ImageButton zfbButton;
	/**
	 * 余额支付View
	 */
	TextView balanceButton;
	/**
	 * 下单后返回的订单id
	 */
	private String orderId;
	/**
	 * 支付方式，默认为余额支付("ye")
	 */
	private String paymentMethod="ye";
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
	
	@Override
	public boolean canAttach() {
		return false;
	}
	
	@Override
	protected FragmentManager fragmentManager() {
		return getChildFragmentManager();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		this.activity = (CoursewarePlayActivity) activity;
		preferences = PublicApplication.getInstance().getSharedPreferences(
				"userinfo", Context.MODE_PRIVATE);
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.courware_pay_layout, null);
		// With onTouch returning true, the whole panel consumes every touch that reaches it.
		view.setOnTouchListener(this);

		titleView = (TextView) view.findViewById(R.id.courware_pay_title);
		contentView = (TextView) view.findViewById(R.id.courware_pay_context);
		uploaderView = (TextView) view.findViewById(R.id.courware_pay_upUser);
		gradeView = (TextView) view.findViewById(R.id.courware_pay_grade);
		playCountView = (TextView) view
				.findViewById(R.id.courware_pay_playcount);
		priceView = (TextView) view.findViewById(R.id.courware_pay_price);

		titleView.setText(courseware.coursewareName);
		contentView.setText(courseware.description);
		uploaderView.setText("上传人：" + courseware.nickName);
		gradeView.setText("年级：" + courseware.grade);
		playCountView.setText("播放次数：" + courseware.playCount);
		priceView.setText("价格：" + courseware.price);

		View yeLayout = view.findViewById(R.id.courware_pay_yeBtn);
		yeLayout.setOnClickListener(this);
		View wxLayout = view.findViewById(R.id.courware_pay_wxBtn);
		wxLayout.setOnClickListener(this);
		View zfbLayout = view.findViewById(R.id.courware_pay_zfbBtn);
		zfbLayout.setOnClickListener(this);

		View nextButton = view.findViewById(R.id.courware_pay_next);
		nextButton.setOnClickListener(this);

		View nextCancelBtn = view.findViewById(R.id.courware_pay_next_cancel);
		nextCancelBtn.setOnClickListener(this);
		
		// This is the same view as yeLayout above; it shows the stored balance string, or nothing
		// when none is stored.
		balanceButton=(TextView) view.findViewById(R.id.courware_pay_yeBtn);
		balanceButton.setText(preferences.getString("money", ""));
		// The WeChat and Alipay views must be ImageButtons in the layout for these casts to hold.
		wxButton=(ImageButton) view.findViewById(R.id.courware_pay_wxBtn);
		zfbButton=(ImageButton) view.findViewById(R.id.courware_pay_zfbBtn);

		return view;
	}

	public void setCourseware(CourwareData courseware) {
		this.courseware = courseware;
	}

	@Override
	public void onClick(View v) {
		
		// The price is read before the switch, so every click, even cancel, needs courseware to be
		// set.
		int price = courseware.price;

		switch (v.getId()) {
		case R.id.courware_pay_yeBtn:
			// The stored balance string is parsed and compared with the int price, e.g. "30.5"
			// against 30 allows balance payment while "20" shows 余额不足 and keeps the earlier
			// method.
			if (Double.valueOf(preferences.getString("money", "")) < price) {
				ToastCommom.createToastConfig().ToastShow(activity, "余额不足");
				return;
			} else {
				paymentMethod="ye";//设定支付方式为余额支付
			}
			break;
		case R.id.courware_pay_wxBtn:
			paymentMethod="wx";//设定支付方式为微信支付
			resetPaymentButtons();
			// All three borders are reset first, so only the WeChat view shows the selected
			// border.
			wxButton.setBackgroundResource(R.drawable.rounded_edittext5);//选中后的边框颜色
			break;
		case R.id.courware_pay_zfbBtn:
			paymentMethod="zfb";//设定支付方式为支付宝支付
			resetPaymentButtons();
			zfbButton.setBackgroundResource(R.drawable.rounded_edittext5);//选中后的边框颜色
			break;
		case R.id.courware_pay_next:
			//购买按钮点击事件
			next(v);
			break;
		case R.id.courware_pay_next_cancel:
			cancelPayment(v);
			break;
		default:
			break;
		}

	}
	/**
	 * Puts all three payment views back to the unselected border, including the balance view.
	 */
	public void resetPaymentButtons(){
		//恢复一般状态的边框颜色，并没有选中，所有的边框一样
		balanceButton.setBackgroundResource(R.drawable.rounded_edittext3);
		wxButton.setBackgroundResource(R.drawable.rounded_edittext3);
		zfbButton.setBackgroundResource(R.drawable.rounded_edittext3);
		
	}
	public void next(View view) {

		// Any exception in the three payment paths, such as a non-numeric stored balance or a
		// missing JSON key, is caught below and shown as 数据异常.
		try {
			
			//如果用户选择的是余额支付
			if(paymentMethod.equals("ye")){
				//二次判断余额
				if (Double.valueOf(preferences.getString("money", "")) < courseware.price) {
					ToastCommom.createToastConfig().ToastShow(activity, "余额不足");
					return;
				}
				JSONObject response = OrderApi.addCoursewareOrder(preferences.getString("globalId", ""),// 用户id
						courseware.id + "",// 课件id
						"1",// 支付方式 1:余额支付
						"app",// 来源
						activity);
				// 判断是否支付成功
				if (response != null) {
					// Only code 0 counts as a completed purchase; the balance is then reduced
					// locally, not re-read from the server.
					if (response.getInt("code") == 0) {
						ToastCommom.createToastConfig().ToastShowE(activity,
								"购买完成");

						// 购买完成，更新余额
						SharedPreferences.Editor edit = preferences.edit();
						// The new balance is the old one minus the price as doubles, e.g. "50.0"
						// with price 30 stores "20.0".
						edit.putString(
								"money",
								String.valueOf(Double.parseDouble(preferences.getString("money", ""))
										- Double.parseDouble(courseware.price
												+ "")));
						edit.commit();
					}
				}
				// 刷新页面
				refreshActivity();
			}else if(paymentMethod.equals("wx")){
				//微信APP支付
				//判断用户手机是否安装微信客户端
				if (!WxUtil.isWeixinAvilible(activity)) {
					ToastCommom.createToastConfig().ToastShowE(activity,
							"请下载微信应用");
					return;
				}
				//获取订单id
				JSONObject response = OrderApi.addCoursewareOrder(preferences.getString("globalId", ""),// 用户id
						courseware.id + "",// 课件id
						"wechatApp",// 支付方式
						"app",// 来源
						activity);
				//判断状态码
				if(response!=null && !response.has("code")){
					//拿到订单id
					if(response.has("orderId")){
						// A response without "code" is taken as a created order; the id is kept
						// and the whole response, with "pay", goes to a new WXpayUtil.
						orderId=response.getString("orderId");
						new WXpayUtil(response,"pay");
					}else{
						Toast.makeText(activity, "网络不稳，订单有误", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(activity, "网络不给力", Toast.LENGTH_SHORT).show();
				}
				
				
			}else{
				//支付宝支付
				
				//获取订单id
				JSONObject json = OrderApi.addCoursewareOrder(
						preferences.getString("globalId", ""),// 用户id
						courseware.id + "",// 课件id
						"alipay",// 支付方式
						"app",// 来源
						activity);
				// Only a null result counts as failure here; the price string, a subject built
				// from the courseware name, and the response's "id" go to Pay.payV2, and a missing
				// "id" throws into the catch below.
				if (json != null) {
					// 调用支付方法
					new Pay(activity)
					.payV2(courseware.price + "","购买平台服务 '"+""+courseware.coursewareName,
							json.getString("id"));
				} else {
					ToastCommom.createToastConfig().ToastShowE(activity,
							"购买失败");
				}
			}
			
		} catch (Exception e) {
			Toast.makeText(activity, "数据异常", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}

	}
	private void refreshActivity() {
		// Runs after every balance-order attempt, whatever the response was, and asks the host to
		// show its purchase fragment.
		activity.showPurchaseFragment();
	}
	
	public void cancelPayment(View view) {
		// Cancelling closes the whole host activity, not just this fragment.
		activity.finish();
	}
}
