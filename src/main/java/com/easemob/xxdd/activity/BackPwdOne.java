/*
 * Runs the first step of a password reset: the user enters a phone number, drags the slider to its
 * end, requests an SMS code with putCode, then submits phone and code with next. The sliderDone
 * flag links the slider callbacks to putCode: it is set when progress reaches the maximum and
 * cleared after a successful send, when the slider is also reset and disabled. The MyCountTimer
 * started on the send button gets this activity as its SeekBarListener, and setStartSeekBar
 * re-enables the slider. A verified code opens BackPwdTwo with the server's ticketId and globalId.
 */
package com.easemob.xxdd.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.xxdd.R;
import com.easemob.xxdd.api.UserApi;
import com.easemob.xxdd.callback.SeekBarListener;
import com.easemob.xxdd.utils.MyCountTimer;
import com.easemob.xxdd.view.ToastCommom;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置密码步骤一
 *
 */
public class BackPwdOne extends BaseActivity implements SeekBar.OnSeekBarChangeListener,
        SeekBarListener {
	EditText phoneEdit;

	private AlertDialog dialog;
	private SeekBar seekBar;
	private TextView tipView;
	private boolean sliderDone;

	boolean canSend = true;
	boolean sending = false;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.back_pwd_1);
		context = this;
		phoneEdit = (EditText) findViewById(R.id.phone);

		seekBar = (SeekBar) findViewById(R.id.sb_seekBar);
		seekBar.setOnSeekBarChangeListener(this);
		tipView = (TextView) findViewById(R.id.tv_seekBar);
		phoneEdit.setOnFocusChangeListener(new BackPwdFocusListener(this));
	}

	public void back(View view) {
		finish();
	}

	/**
	 * Checks in order: blank, trimmed length other than 11, the pattern (1, then one of 3/4/5/7/8,
	 * then nine digits), then a server lookup; the first failure shows its toast and returns
	 * false. Example: 12345678901 has 11 digits but fails the pattern because its second digit is
	 * 2.
	 */
	final boolean validatePhone(String phone) {
		boolean result = false;
		Pattern p = Pattern
				.compile("^[1][34578][0-9]{9}$");
		Matcher m = p.matcher(phone);
		if (phone.trim().equals("")) {
			ToastCommom.createToastConfig().ToastShow(this.getApplicationContext(), "请输入手机号码");
		} else if (phone.trim().length() != 11) {
			ToastCommom.createToastConfig().ToastShow(this.getApplicationContext(), "手机号码为11位");
		} else if (!m.matches()) {
			ToastCommom.createToastConfig().ToastShow(this, "手机号格式错误");
		} else {
			// Reached only after every local check passes, so the network call is made only for
			// well-formed numbers; only a false result makes the number valid.
			if (UserApi.isPhoneRegistered(context, phone)) {
				ToastCommom.createToastConfig().ToastShow(this, "号码不存在");
			} else {
				result = true;
			}
		}
		return result;
	}

	// 点击下一步跳转方法
	public void next(View view) {
		try {
			String phone = ((TextView) findViewById(R.id.phone)).getText().toString();
			String code = ((TextView) findViewById(R.id.code)).getText().toString();
			if (validatePhone(phone)) {
				if (TextUtils.isEmpty(code)) {
					ToastCommom.createToastConfig().ToastShow(this, "请输入验证码");
				} else {
					JSONObject data = UserApi.verifyCode(this,
							getString(R.string.aas_ip) + "/service/user/checkCode", phone,
							code);
					// A null response means no navigation; a missing ticketId or globalId key
					// throws JSONException, which is printed and also stops navigation.
					if (data != null) {
						Intent it = new Intent();
						it.setClass(this, BackPwdTwo.class);
						it.putExtra("ticketId", data.getString("ticketId"));
						it.putExtra("globalId", data.getString("globalId"));
						startActivity(it);
					}
				}
			}

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	public void putCode(View view) {
		phoneEdit = (EditText) findViewById(R.id.phone);
		phoneEdit.setOnFocusChangeListener(new PwdFocusChangeListener(this));
		String phone = phoneEdit.getText().toString();
		// Phone validation comes before the slider check, so format errors are reported even when
		// the slider has not been dragged.
		if (validatePhone(phoneEdit.getText().toString())) {
			if (!sliderDone) {
				Toast.makeText(this, "请在滑动拖动条后在获取验证码", Toast.LENGTH_SHORT).show();
				return;
			}

			JSONObject data = UserApi
					.putCode(context, context.getString(R.string.aas_ip)
							+ "/service/user/putCode", phone);
			if (data != null) {
				try {
					if (!data.isNull("code")) {
						// Only code 0 counts as sent; any other or missing code shows nothing and
						// leaves the slider state as it was.
						if (data.getInt("code") == 0) {
							ToastCommom.createToastConfig().ToastShow(context, "发送成功");
							MyCountTimer countTimer = new MyCountTimer(
									(Button) view, 0xFFF30008, 0xFF969696);
							countTimer.setSeekBar(this);
							countTimer.start();
							// setProgress(0) fires onProgressChanged, which hides the tip, so the
							// tip is made visible again only after this call.
							seekBar.setProgress(0);
							tipView.setVisibility(View.VISIBLE);
							tipView.setTextColor(Color.GRAY);
							tipView.setText("滑块正在休息，请不要打扰");
							seekBar.setEnabled(false);
							sliderDone = false;
						}
					}

				} catch (Exception e) {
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


	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

		// sliderDone is set at the maximum but not cleared when progress drops; only a successful
		// send clears it.
		if (seekBar.getProgress() == seekBar.getMax()) {
			tipView.setVisibility(View.VISIBLE);
			tipView.setTextColor(Color.WHITE);
			tipView.setText("完成验证");
			sliderDone = true;
		} else {
			tipView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

		// Releasing short of the end snaps the slider back to zero, so the maximum is reached only
		// in one continuous drag.
		if (seekBar.getProgress() != seekBar.getMax()) {
			seekBar.setProgress(0);
			tipView.setVisibility(View.VISIBLE);
			tipView.setTextColor(Color.GRAY);
			tipView.setText("请按住滑块，拖动到最右边");
		}
	}

	@Override
	public void setStartSeekBar(View view) {
		tipView.setText("请按住滑块，拖动到最右边");
		seekBar.setEnabled(true);
	}
}
