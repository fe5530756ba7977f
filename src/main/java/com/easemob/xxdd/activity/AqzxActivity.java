/*
 * Security settings: change the password, or change the bound phone number by SMS code. Each code
 * request is gated by a slider. onClick sends only while isScuess or isScuess1 is true.
 * sendPhoneCode then starts a MyCountTimer on the button and resets and disables the matching
 * slider. setStartSeekBar, the SeekBarListener callback handed to that timer, enables the slider
 * again. upPhone checks the new number's code, and also the old number's code when a phone is
 * stored, before calling UserApi.update. Both update paths save the returned ticketId to
 * "userinfo" and close.
 */
package com.easemob.xxdd.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.xxdd.R;
import com.easemob.xxdd.api.UserApi;
import com.easemob.xxdd.callback.SeekBarListener;
import com.easemob.xxdd.utils.MyCountTimer;
import com.easemob.xxdd.view.ToastCommom;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AqzxActivity extends BaseActivity implements View.OnClickListener, SeekBarListener {

	SharedPreferences preferences;
	Context context;
	private AlertDialog dialog;
	public LinearLayout editWindow;
	public TextView tipView;
	public EditText oldPasswordEdit;
	public EditText newPasswordEdit;
	public EditText confirmPasswordEdit;
	public EditText newPhoneEdit;
	public EditText oldPhoneEdit;
	private Button oldPhoneButton;
	private Button newPhoneButton;
	private RelativeLayout seekBarLayout, seekBarLayout1;
	private SeekBar seekBar, seekBar1;
	/**
	 * isScuess guards the old-phone code button; isScuess1 guards the new-phone one.
	 */
	boolean isScuess, isScuess1;
	TextView tv_seekBar, tv_seekBar_1;
	private TextView oldPhoneNumberView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xxdd_aqzx_layout);
		editWindow = (LinearLayout) findViewById(R.id.editWindow);
		oldPasswordEdit = (EditText) findViewById(R.id.yPwd);
		newPasswordEdit = (EditText) findViewById(R.id.newPwd);
		confirmPasswordEdit = (EditText) findViewById(R.id.rePwd);
		newPhoneEdit = (EditText) findViewById(R.id.newPhoneTxt);
		oldPhoneEdit = (EditText) findViewById(R.id.oldPhoneTxt);
		oldPhoneButton = (Button) findViewById(R.id.oldPhoneBtn);
		newPhoneButton = (Button) findViewById(R.id.newPhoneBtn);
		oldPhoneButton.setOnClickListener(this);
		newPhoneButton.setOnClickListener(this);
		seekBarLayout = (RelativeLayout) findViewById(R.id.seekBar_rl);
		seekBarLayout1 = (RelativeLayout) findViewById(R.id.seekBar_rl1);
		seekBar = (SeekBar) findViewById(R.id.sb_seekBar);
		tv_seekBar = (TextView) findViewById(R.id.tv_seekBar);
		tv_seekBar_1 = (TextView) findViewById(R.id.tv_seekBar_1);
		oldPhoneNumberView = (TextView) findViewById(R.id.old_phone_no);
		seekBar.setOnSeekBarChangeListener(new SlideVerifyListener(this));
		seekBar1 = (SeekBar) findViewById(R.id.sb_seekBar_1);
		seekBar1.setOnSeekBarChangeListener(new SliderVerifyListener(this));
		preferences = this.getSharedPreferences("userinfo",
				Context.MODE_PRIVATE);
		context = this;
		// If the account body has a non-null "source", the stored password is filled in. A null
		// reply or missing body throws and is caught below, which leaves the field empty.
		JSONObject tjs = UserApi.loginByTicket(
				preferences.getString("ticketId", ""), this);
		try {
			if (!tjs.getJSONObject("body").isNull("source")) {
				oldPasswordEdit.setText(preferences.getString(
						"password", ""));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The account label shows the nickname and falls back to the stored phone.
		if(preferences.getString("nickName", "") != null && !preferences.getString("nickName", "").equals("")){
			((TextView) findViewById(R.id.account)).setText(preferences.getString(
					"nickName", ""));
		}else{
			((TextView) findViewById(R.id.account)).setText(preferences.getString(
					"phone", ""));
		}
		// The old-phone rows and the first slider appear only when a phone is stored. upPhone uses
		// the same condition to decide whether to check the old code.
		if(preferences.getString("phone", "") != null && !preferences.getString("phone", "").equals("")){
			oldPhoneEdit.setText(preferences.getString("phone", ""));
			findViewById(R.id.oldPhoneLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.oldCodeLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.seekBar_rl).setVisibility(View.VISIBLE);
		}
		oldPhoneNumberView.setText(preferences.getString("phone", ""));
	}

	public void back(View view) {
		finish();
	}

	/**
	 * The checks run in order and stop at the first failure, each with its own toast: empty, not
	 * 11 characters after trimming, the pattern, then the server call. For example, "1381234567"
	 * (10 digits) gets the length message and the server is never asked. The pattern is 1, then
	 * one of 3, 4, 5, 7 or 8, then nine digits.
	 */
	private boolean validatePhone(String phone) {
		boolean result = false;
		boolean validStr = Pattern.compile("^[1][34578][0-9]{9}$")
				.matcher(phone).matches();
		if (phone.trim().equals("")) {
			ToastCommom.createToastConfig().ToastShow(getApplicationContext(),
					"请输入手机号码");
		} else if (phone.trim().length() != 11) {
			ToastCommom.createToastConfig().ToastShow(getApplicationContext(),
					"手机号码为11位");
		} else if (validStr == false) {
			ToastCommom.createToastConfig().ToastShow(this, "格式错误");
		} else if (UserApi.isPhoneRegistered(context, phone) == false) {
			ToastCommom.createToastConfig().ToastShow(this, "号码已存在");
		} else {
			result = true;
		} 
		return result;
	}

	public void sendPhoneCode(boolean isNewPhone, View view) {
		// The old number is sent without validatePhone. The new number must pass validatePhone
		// first.
		if(isNewPhone == false){
			String phone = oldPhoneEdit.getText().toString();
			JSONObject responseObject = UserApi.putCode(context, context.getString(R.string.aas_ip)
					+ "/service/user/putCode", phone, isNewPhone);
			if (responseObject != null) {
				try {
					// Only code 0 counts as sent. Any other code, a null reply or a parse error
					// changes nothing on screen.
					if (!responseObject.isNull("code")) {
						int code = responseObject.getInt("code");
						if (code == 0) {
							ToastCommom.createToastConfig().ToastShow(context,
									"发送成功");
							MyCountTimer timer = new MyCountTimer((Button) view, 0xfff30008, 0xff969696);
							timer.setSeekBar(this);
							timer.start();
							// Resetting and disabling the slider and clearing isScuess forces a
							// fresh slide before the next request.
							seekBar.setProgress(0);
							tv_seekBar.setVisibility(View.VISIBLE);
							tv_seekBar.setTextColor(0xff888888);
							tv_seekBar.setText("滑块正在休息，请不要打扰");
							seekBar.setEnabled(false);
							isScuess = false;
						}
					}
				} catch (Exception e) {
				}
			}
		}else{
			String phone = newPhoneEdit.getText().toString();
			if(validatePhone(phone)){
				JSONObject responseObject = UserApi.putCode(context, context.getString(R.string.aas_ip)
						+ "/service/user/putCode", phone, isNewPhone);
				if (responseObject != null) {
					try {
						if (!responseObject.isNull("code")) {
							int code = responseObject.getInt("code");
							if (code == 0) {
								ToastCommom.createToastConfig().ToastShow(context,
										"发送成功");
								MyCountTimer timer = new MyCountTimer((Button) view, 0xfff30008, 0xff969696);
								timer.setSeekBar(this);
								timer.start();
								// Same reset for the new-phone slider and isScuess1.
								seekBar1.setProgress(0);
								tv_seekBar_1.setVisibility(View.VISIBLE);
								tv_seekBar_1.setTextColor(0xff888888);
								tv_seekBar_1.setText("滑块正在休息，请不要打扰");
								seekBar1.setEnabled(false);
								isScuess1 = false;
							}
						}
					} catch (Exception e) {
					}
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public void upPhone(View view) {
		String phoneNo = newPhoneEdit.getText().toString();
		if (validatePhone(phoneNo)) {
			EditText newcode = (EditText) findViewById(R.id.newCode);
			String code = newcode.getText().toString().trim();
			// The code must be exactly 4 characters after trimming before the server is asked. Any
			// non-null reply from verifyCode counts as a pass.
			if (code.length() != 4) {
				ToastCommom.createToastConfig().ToastShowE(context, "验证码不正确");
				return;
			} else {
				JSONObject object = UserApi.verifyCode(context, context.getString(R.string.aas_ip)
						+ "/service/user/checkCode", newPhoneEdit.getText().toString(),
						newcode.getText().toString());
				if (object == null) {
					ToastCommom.createToastConfig().ToastShowE(context, "验证码不正确");
					return;
				}
			} 
			
			// Runs only when a phone is stored, matching the rows shown in onCreate. The old
			// number's code goes through the same 4-character and non-null checks.
			if(preferences.getString("phone", "") != null && !preferences.getString("phone", "").equals("")){
				EditText oldcode = (EditText) findViewById(R.id.oldCode);
				String code1 = oldcode.getText().toString().trim();
				if (code1.length() != 4) {
					ToastCommom.createToastConfig().ToastShowE(context, "验证码不正确");
					return;
				} else {
					JSONObject object = UserApi.verifyCode(context, context.getString(R.string.aas_ip)
							+ "/service/user/checkCode", oldPhoneEdit.getText().toString(),
							oldcode.getText().toString());
					if (object == null) {
						ToastCommom.createToastConfig().ToastShowE(context, "旧手机验证码不正确");
						return;
					}
				} 
				
			}
			
			// Only the phone argument is non-null here; updateUser passes only the password.
			JSONObject responseObject = UserApi.update(preferences.getString(
					"ticketId", ""), preferences.getString(
					"globalId", ""), null, null,
					newPhoneEdit.getText().toString(), null, null, this);
			// A null response keeps the screen open with no message. Otherwise the new phone and
			// the returned ticketId are saved together. A missing ticketId is logged, and the
			// phone is still saved.
			if (responseObject != null) {
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("phone", newPhoneEdit.getText()
						.toString());
				try {
					editor.putString("ticketId",
							responseObject.getString("ticketId"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				editor.commit();
				finish();
			}
		}
	}

	public void updateUser(View view) {
		String yPwd = oldPasswordEdit.getText().toString();
		if (!yPwd.equals("")) {
			// The old password is compared locally with the stored one; the server is not asked.
			if (yPwd.equals(preferences.getString("password", ""))) {
				String newPwd = newPasswordEdit.getText().toString();
				if (newPwd.equals("")) {
					ToastCommom.createToastConfig().ToastShow(this, "密码不能为空");
				} else {
					String rePwd = confirmPasswordEdit.getText().toString();
					// For example, "abc" and "abd" show the mismatch toast. Equal values are sent
					// as rePwd and also stored as the new password.
					if (newPwd.equals(rePwd)) {
						JSONObject responseObject = UserApi.update(preferences
								.getString("ticketId", ""),
								preferences.getString("globalId", ""),
								null, rePwd, null, null, null, this);
						if (responseObject != null) {
							SharedPreferences.Editor editor = preferences.edit();
							editor.putString("password", rePwd);
							try {
								editor.putString("ticketId",
										responseObject.getString("ticketId"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
							Toast.makeText(this, "修改密码成功", Toast.LENGTH_SHORT).show();
							// commit writes synchronously, so the new values are stored before
							// finish.
							editor.commit();
							finish();
						}
					} else {
						ToastCommom.createToastConfig().ToastShow(this,
								"两次输入不一致，请验证");
					}
				}
			} else {
				ToastCommom.createToastConfig().ToastShow(this, "原密码输入错误");
			}
		} else {
			ToastCommom.createToastConfig().ToastShow(this, "原密码不能为空");
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.oldPhoneBtn){
			if(isScuess){
				sendPhoneCode(false, v);
			}else{
				Toast.makeText(context, "请检查滑块是否移动至最右", Toast.LENGTH_SHORT).show();
			}
		}else if(v.getId() == R.id.newPhoneBtn){ 
			if(isScuess1){ 
				sendPhoneCode(true, v);
			}else{ 
				Toast.makeText(context, "请检查滑块是否移动至最右", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Enables the slider that belongs to the given button again. Views with other ids are ignored.
	 */
	@Override
	public void setStartSeekBar(View view) {
		if(view.getId() == R.id.oldPhoneBtn){
			tv_seekBar.setText("请按住滑块，拖动到最右边");
			seekBar.setEnabled(true);
		}else if(view.getId() == R.id.newPhoneBtn){
			tv_seekBar_1.setText("请按住滑块，拖动到最右边");
			seekBar1.setEnabled(true);
		}
	}
}
