/*
 * Lets the user buy a room's service for a quantity and pick how to pay. onCreate reads roomId and
 * experience from the intent, binds views and loads the room's unit price. onClick recomputes the
 * total xjj from the quantity and selects a method, refusing either balance when the stored amount
 * is below the total. next() then places the order with that method's code. Depending on the
 * method, it deducts the local stored balance, hands the response to WXpayUtil, or starts
 * Pay.payV2. The static fields are class-wide, so they outlive any single instance.
 */
package com.easemob.xxdd.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.xxdd.R;
import com.easemob.xxdd.alipay.Pay;
import com.easemob.xxdd.api.OrderApi;
import com.easemob.xxdd.api.RoomApi;
import com.easemob.xxdd.view.ToastCommom;
import com.easemob.xxdd.wxapi.WXpayUtil;
import com.easemob.xxdd.wxapi.WxUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Comes from the room's "money" value, but is forced to 1.0 in experience mode.
	 */
	Double unitPrice = 0.0;
	/**
	 * Set inside findRoomByRoomId before RoomApi is called, so the request never sees a value left
	 * by an earlier instance.
	 */
	static Context context;
	String roomId;
	/**
	 * The value 1 selects experience mode: quantity and price fixed at 1, and orders go through
	 * addOrderWithExperience. onDestroy resets it to 0.
	 */
	static int experience;//体验
	/**
	 * 1 makes PayResultHandler just close this screen after a payment.
	 */
	static int fromType;
	TextView userName, roomName, roomUser, money, payMoney,yeBtn,dlyeBtn;
	EditText number;
	SharedPreferences prefa;
	/**
	 * Filled in only on the WeChat path, from the "orderId" field of the order response.
	 */
	static String orderId = "";
	ImageButton zfbBtn, wxBtn;
	/**
	 * Holds quantity × unitPrice as of the last onClick. It serves as the Alipay amount and for
	 * the balance checks, so it stays 0.0 if no payment button was tapped.
	 */
	double xjj;
	/**
	 * Takes "wx", "zfb", "ye" or "dlye"; next() treats any value other than the first three as
	 * Alipay.
	 */
	String pay="wx";
	
	@SuppressLint("HandlerLeak") public static Handler mHandler = new PayResultHandler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xxdd_pay_layout);
		prefa = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		roomId = getIntent().getExtras().getString("roomId");
		experience = getIntent().getExtras().getInt("experience");
		// Views are bound before the room is loaded, because findRoomByRoomId writes into them.
		bindViews();
		findRoomByRoomId();

		context = this;
	}

	/**
	 * 绑定控件
	 */
	private void bindViews() {
		userName = (TextView) findViewById(R.id.userName);
		roomName = (TextView) findViewById(R.id.roomName);
		roomUser = (TextView) findViewById(R.id.roomUser);
		money = (TextView) findViewById(R.id.money);
		number = (EditText) findViewById(R.id.number);
		payMoney = (TextView) findViewById(R.id.payMoney);
		zfbBtn = (ImageButton) findViewById(R.id.zfbBtn);
		wxBtn = (ImageButton) findViewById(R.id.wxBtn);
		
		//余额
		yeBtn = (TextView)findViewById(R.id.yeBtn);
		yeBtn.setText("余额\n"+prefa.getString("money", ""));
		//代理余额
		dlyeBtn = (TextView)findViewById(R.id.dlyeBtn);
		// The agency balance option appears only when the stored roleId is "6"; otherwise it is
		// hidden and cannot be chosen.
		if(prefa.getString("roleId", "").equals("6")){
			dlyeBtn.setText("代理余额\n"+prefa.getString("agencyMoney", ""));
		}else{
			dlyeBtn.setVisibility(View.GONE);
		}
		// No quantity watcher is added in experience mode, because the quantity is locked at 1.
		if(experience != 1){
			number.addTextChangedListener(new PurchaseAmountWatcher(this));
		}
		
	}

	/**
	 * 请求房间信息
	 */
	private void findRoomByRoomId() {
		try {
			context = this;
			prefa = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
			
			JSONObject RoomMessage = RoomApi.findRoomByRoomId(roomId, context);
			if (RoomMessage != null) {
				userName.setText(prefa.getString("nickName", ""));
				roomUser.setText(RoomMessage.getString("nickName"));
				roomName.setText(RoomMessage.getString("roomName"));
				unitPrice = RoomMessage.getDouble("money");
				// Fixes unit price, shown totals and quantity at 1, and disables editing of the
				// quantity.
				if(experience == 1){
					money.setText("1");
					payMoney.setText("1");
					unitPrice=1.0;
					number.setEnabled(false);
					number.setText("1");
				}else{
					money.setText(unitPrice+"");
					payMoney.setText(unitPrice+"");
				}
				
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void back(View v) {
		this.finish();
	}

	public void next(View v) {
		try {
			JSONObject OrderObject  = null;
			// Balance payment sends method code "1"; agency balance below sends "2". Both use
			// channel "app".
			if(pay.equals("ye")){
				if(experience == 1){//开通体验模式
					OrderObject = OrderApi.addOrderWithExperience(prefa
							.getString("globalId", ""), roomId, "1",
							number.getText().toString()+"", getIntent().getExtras().getString("orderId"), "app","1", context);
				}else{
					OrderObject = OrderApi.addOrder(prefa
							.getString("globalId", ""), roomId, "1",
							number.getText().toString()+"", getIntent().getExtras().getString("orderId"), "app", context);
				}
				
				// Balance is deducted locally only when code is 0. For example, a stored money of
				// 50 with quantity 2 at 10 (payMoney shows the total, 20) leaves 30.
				if(OrderObject != null && OrderObject.getInt("code")==0){
					ToastCommom.createToastConfig().ToastShowE(this, "购买完成");
					
					SharedPreferences pre = ((Activity)context).getSharedPreferences("userinfo", ((Activity)context).MODE_PRIVATE);
					SharedPreferences.Editor e = pre.edit();
					double m = Double.parseDouble(pre.getString("money",""))-
							Double.parseDouble(payMoney.getText().toString());
					e.putString("money", m+"");
					e.commit();
					finish();
				}
			}else if(pay.equals("dlye")){
				if(experience == 1){//开通体验模式
					OrderObject = OrderApi.addOrderWithExperience(prefa
							.getString("globalId", ""), roomId, "2",
							number.getText().toString()+"", getIntent().getExtras().getString("orderId"), "app","1", context);
				}else{
					OrderObject = OrderApi.addOrder(prefa
							.getString("globalId", ""), roomId, "2",
							number.getText().toString()+"", getIntent().getExtras().getString("orderId"), "app", context);
				}
				
				if(OrderObject != null && OrderObject.getInt("code")==0){
					ToastCommom.createToastConfig().ToastShowE(this, "购买完成");
					
					SharedPreferences pre = ((Activity)context).getSharedPreferences("userinfo", ((Activity)context).MODE_PRIVATE);
					SharedPreferences.Editor e = pre.edit();
					double m = Double.parseDouble(pre.getString("agencyMoney", ""))-
							Double.parseDouble(payMoney.getText().toString());
					e.putString("agencyMoney", m+"");
					e.commit();
					finish();
				}
			}else if(pay.equals("wx")){
				// Ordering is skipped when WeChat is not available, so nothing is created on the
				// server.
				boolean wx = WxUtil.isWeixinAvilible(context);
				if(!wx){
					ToastCommom.createToastConfig().ToastShowE(context, "请下载微信应用");
				}else{
					if(experience == 1){
						OrderObject = OrderApi.addOrderWithExperience(prefa
								.getString("globalId", ""), roomId, "wechatApp", number.getText().toString(), getIntent().getExtras().getString("orderId"), "","1", context);
					}else{
						OrderObject = OrderApi.addOrder(prefa
								.getString("globalId", ""), roomId, "wechatApp", number.getText().toString(), getIntent().getExtras().getString("orderId"), "", context);
					}
					
					// On this path any "code" key in the response counts as failure. A usable
					// response has no code and carries an orderId.
					if(OrderObject == null || OrderObject.has("code")){
						Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
					}else{
						if(OrderObject.has("orderId")){
							orderId = OrderObject.getString("orderId");
							// orderId is stored statically before WXpayUtil receives the whole
							// response.
							new WXpayUtil(OrderObject, "pay");
						}else{
							Toast.makeText(context, "网络不稳，订单有误", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}else{
				// Alipay and WeChat orders use the same calls with different method names, but
				// WeChat passes an empty channel where Alipay passes "app".
				if(experience == 1){
					OrderObject = OrderApi.addOrderWithExperience(prefa
							.getString("globalId", ""), roomId, "alipay",
							number.getText().toString()+"", getIntent().getExtras().getString("orderId"), "app","1", context);
				}else{
					OrderObject = OrderApi.addOrder(prefa
						.getString("globalId", ""), roomId, "alipay",
						number.getText().toString()+"", getIntent().getExtras().getString("orderId"), "app", context);
				}
				if(OrderObject != null){
					Pay pay = new Pay(this);
					// The amount is xjj, not the payMoney text, and the order reference is the
					// response's "id". For example, quantity 3 at 25.0 gives "75.0".
					pay.payV2(xjj+"", "购买平台服务 '"+roomName.getText()+"'", OrderObject.getString("id"));
				}else{
					ToastCommom.createToastConfig().ToastShowE(this, "购买失败");
				}
			}
		} catch (Exception e) {
			// Any failure, including a missing key or an unparsable stored balance, ends here with
			// a toast and no local balance change.
			Toast.makeText(context, "数据异常", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}

	}
	
	public void resetPayButtons(){
		yeBtn.setBackgroundResource(R.drawable.rounded_edittext3);
		wxBtn.setBackgroundResource(R.drawable.rounded_edittext3);
		zfbBtn.setBackgroundResource(R.drawable.rounded_edittext3);
		dlyeBtn.setBackgroundResource(R.drawable.rounded_edittext3);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the class-wide flag so it does not stay at 1 after this screen closes.
		experience = 0;
	}

	@Override
	public void onClick(View v) {
		 try {
			 // A quantity that is empty or not an integer, such as "2.5", stops the click before
			 // any method changes. "2" at a unit price of 12.5 gives 25.0.
			 xjj = Integer.valueOf(number.getText().toString())*unitPrice ;
		 } catch (NumberFormatException e) {
			 ToastCommom.createToastConfig().ToastShow(this, "请输入数量");
			 return;
		 }
		switch (v.getId()) {
		case R.id.wxBtn://微信
			pay="wx";
			resetPayButtons();
			wxBtn.setBackgroundResource(R.drawable.rounded_edittext5);
			break;
		case R.id.zfbBtn://支付宝
			pay="zfb";
			resetPayButtons();
			zfbBtn.setBackgroundResource(R.drawable.rounded_edittext5);
			break;
		case R.id.yeBtn://余额
			 // A balance equal to the total is accepted; only a strictly smaller balance refuses
			 // the selection and keeps the previous method.
			 if((Double.valueOf(prefa.getString("money", "")) < xjj)){
				ToastCommom.createToastConfig().ToastShow(this, "余额不足");
			}else{
				pay="ye";
				resetPayButtons();
				yeBtn.setBackgroundResource(R.drawable.rounded_edittext5);
			}
			break;
		case R.id.dlyeBtn://代理余额
			 if((Double.valueOf(prefa.getString("agencyMoney", "")) < xjj)){
				ToastCommom.createToastConfig().ToastShow(this, "代理余额不足");
			}else{
				pay="dlye";
				resetPayButtons();
				dlyeBtn.setBackgroundResource(R.drawable.rounded_edittext5);
			}
			break;
		default:
			break;
		}
	}
}
