/*
 * Lets the user pick one of nine fixed recharge amounts and a payment channel, then next() creates
 * an order through UserApi and hands it to the WeChat or Alipay helper. The selection lives in
 * amount and payType, which default to 5 and "wx". onClick updates them and redraws the highlights
 * by first resetting every option, then marking the chosen one. The context and handler are
 * static, shared at class level; onDestroy clears context only while it still points at this
 * instance. The account label shows the stored phone, falling back to the nickname.
 */
package com.easemob.xxdd.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.xxdd.R;
import com.easemob.xxdd.alipay.Pay;
import com.easemob.xxdd.api.UserApi;
import com.easemob.xxdd.view.CreateDialog;
import com.easemob.xxdd.view.ToastCommom;
import com.easemob.xxdd.wxapi.WXpayUtil;
import com.easemob.xxdd.wxapi.WxUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值页面
 *
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener{
	public ImageButton wxButton;
	public ImageButton zfbButton;
	public TextView coinNum;
	public TextView amount5,amount10,amount20,amount50,amount100,amount200,amount500,amount1000,amount2000;
	public LinearLayout payLayout;
	/**
	 * Static, so it outlives any one instance; cleared in onDestroy only when it still refers to
	 * the closing activity, so a newer instance's value is not wiped.
	 */
	static Context context;
	SharedPreferences prefs;
	@SuppressLint("HandlerLeak")
	public static Handler handler =new PayResultHandler3();
	/**
	 * Static, so the last WeChat order id set in next() survives across instances.
	 */
	static String lastOrderId="";
	String payType="wx";
	/**
	 * Default amount, matching the first option; the code assumes the coin label shows the same
	 * number.
	 */
	int amount=5;
	String orderResult;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xxdd_cz_layout);
		context=this;
		initViews();
		prefs=getSharedPreferences("userinfo",Context.MODE_PRIVATE);
		String account=prefs.getString("phone","");
		// Falls back to the nickname when no phone number is stored.
		if(account==null||account.equals("")){
			account=prefs.getString("nickName", "");
		}
		TextView accountText=(TextView) findViewById(R.id.account);
		accountText.setText(account);
	}

	@Override
	protected void onDestroy() {
		// The identity check keeps a later instance's context in place if this one is destroyed
		// after it.
		if (context == this) {
			context = null;
		}
		super.onDestroy();
	}

	private void initViews() {
		amount5=(TextView) findViewById(R.id.je5);
		amount5.setOnClickListener(this);
		amount10=(TextView) findViewById(R.id.je10);
		amount10.setOnClickListener(this);
		amount20=(TextView) findViewById(R.id.je20);
		amount20.setOnClickListener(this);
		amount50=(TextView) findViewById(R.id.je50);
		amount50.setOnClickListener(this);
		amount100=(TextView) findViewById(R.id.je100);
		amount100.setOnClickListener(this);
		amount200=(TextView) findViewById(R.id.je200);
		amount200.setOnClickListener(this);
		amount500=(TextView) findViewById(R.id.je500);
		amount500.setOnClickListener(this);
		amount1000=(TextView) findViewById(R.id.je1000);
		amount1000.setOnClickListener(this);
		amount2000=(TextView) findViewById(R.id.je2000);
		amount2000.setOnClickListener(this);
		wxButton=(ImageButton) findViewById(R.id.wxBtn);
		wxButton.setOnClickListener(this);
		zfbButton=(ImageButton) findViewById(R.id.zfbBtn);
		zfbButton.setOnClickListener(this);
		coinNum=(TextView) findViewById(R.id.xdNum);
	}
	/**
	 * Every option goes back to the unselected drawable before the chosen one is highlighted, so
	 * only one stays marked.
	 */
	public void resetAmountBackgrounds(){
		amount5.setBackgroundResource(R.drawable.rounded_edittext3);
		amount10.setBackgroundResource(R.drawable.rounded_edittext3);
		amount20.setBackgroundResource(R.drawable.rounded_edittext3);
		amount50.setBackgroundResource(R.drawable.rounded_edittext3);
		amount100.setBackgroundResource(R.drawable.rounded_edittext3);
		amount200.setBackgroundResource(R.drawable.rounded_edittext3);
		amount500.setBackgroundResource(R.drawable.rounded_edittext3);
		amount1000.setBackgroundResource(R.drawable.rounded_edittext3);
		amount2000.setBackgroundResource(R.drawable.rounded_edittext3);
	}
	public void resetPayBackgrounds(){
		wxButton.setBackgroundResource(R.drawable.rounded_edittext3);
		zfbButton.setBackgroundResource(R.drawable.rounded_edittext3);
	}
	public void back(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each amount case sets amount and the coin label to the same value, e.g. je50 gives
		// amount 50 and label "50".
		case R.id.je5:
			amount=5;
			resetAmountBackgrounds();
			coinNum.setText("5");
			amount5.setBackgroundResource(R.drawable.rounded_edittext5);
			break;
		case R.id.je10:
			amount=10;
			resetAmountBackgrounds();
			coinNum.setText("10");
			amount10.setBackgroundResource(R.drawable.rounded_edittext5);
			break;
		case R.id.je20:
			amount=20;
			resetAmountBackgrounds();
			coinNum.setText("20");
			amount20.setBackgroundResource(R.drawable.rounded_edittext5);
			break;
		case R.id.je50:
			amount=50;
			resetAmountBackgrounds();
			coinNum.setText("50");
			amount50.setBackgroundResource(R.drawable.rounded_edittext5);
			break;
		case R.id.je100:
			amount=100;
			resetAmountBackgrounds();
			coinNum.setText("100");
			amount100.setBackgroundResource(R.drawable.rounded_edittext5);
			break;
		case R.id.je200:
			amount=200;
			resetAmountBackgrounds();
			coinNum.setText("200");
			amount200.setBackgroundResource(R.drawable.rounded_edittext5);
			break;
		case R.id.je500:
			amount=500;
			resetAmountBackgrounds();
			coinNum.setText("500");
			amount500.setBackgroundResource(R.drawable.rounded_edittext5);
			break;
		case R.id.je1000:
			amount=1000;
			resetAmountBackgrounds();
			coinNum.setText("1000");
			amount1000.setBackgroundResource(R.drawable.rounded_edittext5);
			break;
		case R.id.je2000:
			amount=2000;
			resetAmountBackgrounds();
			coinNum.setText("2000");
			amount2000.setBackgroundResource(R.drawable.rounded_edittext5);
			break;
		// Payment channel cases switch payType between "wx" and "zfb" and highlight the matching
		// button the same way.
		case R.id.wxBtn:
			payType="wx";
			resetPayBackgrounds();
			wxButton.setBackgroundResource(R.drawable.rounded_edittext5);
			break;
		case R.id.zfbBtn:
			payType="zfb";
			resetPayBackgrounds();
			zfbButton.setBackgroundResource(R.drawable.rounded_edittext5);
			break;
		// Any other clicked id leaves the selection unchanged.
		default:
			break;
		}
	}
	public void next(View view) {
		// Any payType other than "wx" goes to the Alipay branch.
		if (payType.equals("wx")) {
			// A WeChat payment is only started when the WeChat app is available; otherwise only a
			// toast is shown.
			if (!WxUtil.isWeixinAvilible(context)) {
				 ToastCommom.createToastConfig().ToastShowE(context, "请下载微信应用");
			}else {
				Dialog loadingDialog=CreateDialog.createLoadingDialog(context, "正在创建支付订单...");
				loadingDialog.show();
				// Sends the global id, channel "wechatApp", the amount as a string and an empty
				// fourth argument; the dialog is cancelled right after the call returns.
				orderResult=UserApi.addRechargeOrder(prefs.getString("globalId", ""), "wechatApp",amount+"", "", this);
				loadingDialog.cancel();
				// An empty or null result is dropped with no message.
				if (!TextUtils.isEmpty(orderResult)) {
					try {
						JSONObject result=new JSONObject(orderResult);
						// Success means an orderId with no code field, e.g. {"orderId":"9"}
						// proceeds while {"code":"1"} is ignored silently.
						if (!result.has("code")&&result.has("orderId")) {
							lastOrderId=result.getString("orderId");
							new WXpayUtil(result,"");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// Only a JSON parse failure shows the network error toast.
						Toast.makeText(context, "网络异常获取订单失败", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}else {
			String alipayOrderId;
			Dialog loadingDialog=CreateDialog.createLoadingDialog(context, "正在创建支付订单...");
			loadingDialog.show();
			// The Alipay branch uses the return value directly as the order id, with no JSON
			// parsing.
			alipayOrderId=UserApi.addRechargeOrder(prefs.getString("globalId", ""), "alipay", amount+"","app", this);
			loadingDialog.cancel();
			if (alipayOrderId!=null) {
				// The order number gets an "r_" prefix, e.g. "123" becomes "r_123"; the amount is
				// passed as a string with a fixed subject.
				new Pay(this).payV2(amount+"", "充值","r_"+alipayOrderId);
			}
		}
	}

}
