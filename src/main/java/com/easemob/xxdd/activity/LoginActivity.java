/*
 * Runs the login screen with four sign-in paths: account and password through the click listener
 * on button1, QQ through the Tencent SDK, WeChat through UMShareAPI, and automatic login from a
 * stored ticketId. The QQ flow writes the openid into the shared loginParams map and then asks the
 * SDK for the profile, while the WeChat profile fetch posts a map to handler. Static fields such
 * as userJson, nickName and the QQ tokens are shared across instances, and saveLoginInfo needs
 * userJson and nickName set before it runs. Profile data goes to the "userinfo" preferences and
 * user records go to the local database.
 */
package com.easemob.xxdd.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.easemob.xxdd.DbConstants;
import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.PublicRoomChat;
import com.easemob.xxdd.R;
import com.easemob.xxdd.callback.MessageHandler;
import com.easemob.xxdd.config.ServiceManager;
import com.easemob.xxdd.db.XxddDatabaseHelper;
import com.easemob.xxdd.model.data.UserInfoData;
import com.easemob.xxdd.share.CustomShareListener;
import com.easemob.xxdd.view.CreateDialog;
import com.easemob.xxdd.view.TmSwitchButton;
import com.easemob.xxdd.view.ToastCommom;
import com.tencent.bugly.beta.upgrade.UpgradeStateListener;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements MessageHandler,
		TmSwitchButton.OnChangedListener, UpgradeStateListener {
	public static String TAG = "MainActivity";

	Context context;
	String username;
	String password;
	Dialog loadingDialog;
	String account;
	SharedPreferences preferences;
	Thread fetchThread;
	public static String qqAppId;
	public static String openId;
	public static String accessToken;
	private static Tencent tencent;
	/**
	 * Shared by every instance; saveLoginInfo reads it and fails on a null or incomplete object.
	 */
	static JSONObject userJson;
	static String nickName;
	private String wxAppId = "YOUR_WX_APP_ID";
	private IWXAPI wxApi;
	String pendingLogin;
	String fileServer;
	private String wxUserInfoUrl = "https://api.weixin.qq.com/sns/userinfo?access_token=ACCESS_TOKEN&openid=OPENID";
	private Thread loginThread;
	public static QQAuth qqAuth;
	/**
	 * Filled by the QQ flow with otherId (the QQ openid) and source "QQ_android".
	 */
	Map<String, String> loginParams = new HashMap<String, String>();
	public Handler handler = new LoginLoadingHandler(this);
	Dialog dialog;
	Handler userInfoHandler = new LoginSuccessHandler(this);
	private ShareAction shareAction;
	/**
	 * Mirrors the remember switch; onCreate sets it and OnChanged updates it.
	 */
	boolean autoLogin = false;
	Handler resultHandler = new LoginResultHandler(this);
	private CustomShareListener shareListener;

	public void WXLogin(View v) {
		UMShareAPI.get(PublicApplication.appContext).doOauthVerify(this,
				SHARE_MEDIA.WEIXIN, new ShareAuthListener(this));
	}

	/**
	 * Blocks on the network, so it must run off the main thread; the StrictMode policy set in
	 * onCreate logs network use there. Only a 200 response is parsed, and any error, including a
	 * JSON field that is not a string, is printed and dropped with nothing sent.
	 */
	void fetchWechatUserInfo(String url) {
		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpGet request = new HttpGet(url);
			HttpResponse resp = httpClient.execute(request);
			if (resp.getStatusLine().getStatusCode() == 200) {
				InputStream inputStream = resp.getEntity().getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(inputStream));
				StringBuffer stringBuffer = new StringBuffer();
				String text = null;
				while ((text = reader.readLine()) != null) {
					stringBuffer.append(text);
				}
				inputStream.close();

				String result = stringBuffer.toString();

				JSONObject object = new JSONObject(result);
				String openId = (String) object.get("openid");
				String nickname = (String) object.get("nickname");
				String headimgurl = (String) object.get("headimgurl");
				String unionid = (String) object.get("unionid");

				// The message carries the default what of 0, so the handler sees only this map
				// with source, nickname and the unionid as otherId.
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("source", "wechat");
				map.put("nickname", nickname);
				map.put("otherId", unionid);
				Message msg = Message.obtain();
				msg.obj = map;
				handler.sendMessage(msg);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Fills both placeholders with URL-encoded values, so a token "a b" lands in the query as
	 * "a+b".
	 */
	final String buildWechatUrl(String token, String openId) {
		String url = wxUserInfoUrl.replace("ACCESS_TOKEN", urlEncode(token));
		url = url.replace("OPENID", urlEncode(openId));
		return url;
	}

	/**
	 * On an encoding failure the raw string is returned, so the URL is still built but unencoded.
	 */
	private String urlEncode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return s;
	}

	/**
	 * Creates a new Tencent instance on every tap and stores it in the static field that
	 * applyQQAuthResult and QQLoginListener later read.
	 */
	public void QQLogin(View v) {

		qqAppId = "YOUR_QQ_APP_ID";
		tencent = Tencent.createInstance(qqAppId, this);
		tencent.login(this, "all", new QQLoginListener());
	}

	class QQLoginListener implements IUiListener {
		final LoginActivity activity = LoginActivity.this;

		private QQLoginListener() {
		}

		@Override
		public void onCancel() {
			ToastCommom.createToastConfig().ToastShow(
					getApplicationContext(), "登录失败");
		}

		/**
		 * Saves the openid, installs the token on the shared Tencent instance, fills loginParams,
		 * and then requests the QQ profile, handing this listener to QqLoginListener.
		 */
		@Override
		public void onComplete(Object object) {
			try {
				openId = ((JSONObject) object).getString("openid");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			QQToken qqToken = tencent.getQQToken();
			applyQQAuthResult((JSONObject) object);
			try {
				loginParams.put("otherId",
						((JSONObject) object).getString("openid"));
				loginParams.put("source", "QQ_android");

			} catch (JSONException e) {
				e.printStackTrace();
			}
			UserInfo userInfo = new UserInfo(LoginActivity.this
					.getApplicationContext(), qqToken);
			userInfo.getUserInfo(new QqLoginListener(this));
		}

		@Override
		public void onError(UiError arg0) {
			ToastCommom.createToastConfig().ToastShow(
					getApplicationContext(), "登录失败");
		}

	}

	/**
	 * Needs QQLogin to have created tencent first. Any missing key throws and is swallowed, and
	 * the token is set only when all three values are non-empty.
	 */
	public static void applyQQAuthResult(JSONObject object) {
		try {
			String token = object.getString("access_token");
			String date = object.getString("expires_in");
			String odId = object.getString("openid");
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(date)
					&& !TextUtils.isEmpty(odId)) {
				tencent.setAccessToken(token, date);
				tencent.setOpenId(odId);
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onActivityResult(int rquestCode, int resultCode, Intent data) {
		// Passes the SDK result to a new QQLoginListener so the QQ flow finishes on return from
		// the SDK screen.
		Tencent.onActivityResultData(rquestCode, resultCode, data,
				new QQLoginListener());
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (ServiceManager.getInstance().isTablet(this)) {
			setContentView(R.layout.xxdd_login_layout_tablet);
		} else {
			setContentView(R.layout.xxdd_login_layout);
		}
		Bundle intentData = this.getIntent().getExtras();
		if (intentData != null) {
			autoLoginFlag = intentData.getInt("IsAutoLogin");
		}
		Button btn = (Button) findViewById(R.id.button1);
		// The thread policy only logs, but the VM policy kills the process if a SQLite object is
		// leaked, so every cursor here must be closed.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build();
		StrictMode.setThreadPolicy(policy);
		StrictMode
				.setVmPolicy(new StrictMode.VmPolicy.Builder()
						.detectLeakedSqlLiteObjects().penaltyLog()
						.penaltyDeath().build());
		preferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		// Must be set before autoLogin below, which builds its loading dialog from context.
		context = this;
		// Runs on every start, before any login, to prune old recorder entries.
		deleteExpiredRecords();
		btn.setOnClickListener(new LoginClickListener(this));
		TmSwitchButton sb = (TmSwitchButton) findViewById(R.id.passwd_remeber);
		sb.setOnChangedListener(this);

		// getString with a default of "" does not return null, so the choice comes down to
		// "self_login", which defaults to true when never stored. Auto login then runs unless the
		// starting intent passed IsAutoLogin = 7.
		if (preferences.getString("nickName", "") != null
				&& preferences.getBoolean("self_login", true)) {
			sb.setChecked(true);
			autoLogin = true;
			if (autoLogin && autoLoginFlag != 7) {
				autoLogin();
			}
		} else {
			sb.setChecked(false);
			autoLogin = false;
		}
	}

	/**
	 * Zero when the intent carries no extras, which lets auto login proceed.
	 */
	private int autoLoginFlag = 0;

	/**
	 * 删除超过15天的记录
	 */
	private void deleteExpiredRecords() {
		try {
			// 3600 * 24 * 15 * 1000 = 1,296,000,000 ms, which still fits in an int, so the cutoff
			// is exactly 15 days back; failures are ignored.
			long oldTime = System.currentTimeMillis() - 3600 * 24 * 15 * 1000;

			XxddDatabaseHelper
					.getInstance(this)
					.delete(XxddDatabaseHelper.recorderTable,
							"(records_recorder_time<=? )",
							new String[] { oldTime + "" });
		} catch (Exception e) {
		}
	}

	/**
	 * Upserts the record keyed by phone and nickname; a null userInfo does nothing.
	 */
	public void saveUserRecord(UserInfoData userInfo) {
		Cursor cursor = null;
		UserInfoData info = null;
		if (userInfo != null) {
			try {
				cursor = XxddDatabaseHelper.getInstance(this).queryRecords(
						XxddDatabaseHelper.nameTable, DbConstants.userInfoKeys,
						"(records_user_name_id=?) AND (records_user_nickname=?)",
						new String[] { userInfo.getPhone(),
								userInfo.getNickName() }, null);
				// When several rows match, the last one read is the one kept in info.
				if (cursor != null && cursor.moveToFirst()) {
					do {
						info = new UserInfoData();
						info.fromCursor(cursor);
					} while (cursor.moveToNext());
				}

			} catch (Exception e) {
				e.getMessage();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

			// An existing match with a phone or nickname is updated in place (password, nickname,
			// image); otherwise a new row with the phone as its id is inserted.
			if (info != null
					&& (!TextUtils.isEmpty(info.getPhone()) || !TextUtils
							.isEmpty(info.nickName))) {
				ContentValues values = new ContentValues();
				values.put("records_user_password",
						userInfo.getUserPwd());
				values.put("records_user_nickname",
						userInfo.getNickName());
				values.put("records_user_image_url",
						userInfo.getImagePath());
				XxddDatabaseHelper.getInstance(this).update(
						XxddDatabaseHelper.nameTable,
						values,
						"records_user_name_id=? AND (records_user_nickname=?)",
						new String[] { userInfo.getPhone(),
								userInfo.getNickName() });
			} else {
				ContentValues values = new ContentValues();
				values.put("records_user_name_id",
						userInfo.getPhone());
				values.put("records_user_password",
						userInfo.getUserPwd());
				values.put("records_user_nickname",
						userInfo.getNickName());
				values.put("records_user_image_url",
						userInfo.getImagePath());
				XxddDatabaseHelper.getInstance(this).insertRecord(
						XxddDatabaseHelper.nameTable, values);
			}
		}
	}

	/**
	 * 自动登录
	 */
	@SuppressLint("NewApi")
	private void autoLogin() {
		try {
			String ticketId = preferences.getString("ticketId", "");
			String nickName = preferences.getString("nickName", "");
			String userPwd = preferences.getString("password", "");
			// Without a stored ticketId nothing happens and the user must log in by hand; with
			// one, a loading dialog is shown and the token login runs on a new thread.
			if (!ticketId.isEmpty()) {

				this.loadingDialog = CreateDialog.createLoadingDialog(this.context,
						"自动登录中...");
				loadingDialog.show();

				new Thread(new LoginWithTokenRunnable(this, ticketId, nickName,
						userPwd)).start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * globalId, roleName, roleId, money, ticketId and imagePath are read with get, so if any one
	 * is missing a JSONException skips the commit, the dialog dismissal and the room subscription.
	 * Optional fields are guarded, and a missing level is stored as "1".
	 */
	final void saveLoginInfo() {

		try {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("username", username);
			editor.putString("password", password);
			editor.putString("globalId", userJson.get("globalId").toString());
			if (!userJson.isNull("level")) {
				editor.putString("level", userJson.get("level").toString());
			} else {
				editor.putString("level", "1");
			}
			if (!userJson.isNull("phone")) {
				editor.putString("phone", userJson.get("phone").toString());
			}
			if (!userJson.isNull("pid")) {
				editor.putString("pid", userJson.get("pid").toString());
			}
			editor.putString("nickName", nickName);
			editor.putString("roleName", userJson.get("roleName").toString());
			editor.putString("roleId", userJson.get("roleId").toString());
			editor.putString("money", userJson.get("money").toString());
			editor.putString("file_server", fileServer);
			editor.putString("city",
					userJson.has("city") ? userJson.getString("city") : "");
			editor.putString(
					"className",
					userJson.has("className") ? userJson
							.getString("className") : "");
			editor.putString(
					"schoolName",
					userJson.has("schoolName") ? userJson
							.getString("schoolName") : "");
			editor.putString("grade",
					userJson.has("grade") ? userJson.getString("grade") : "");
			if (!userJson.isNull("agencyMoney")) {
				editor.putString("agencyMoney", userJson.get("agencyMoney")
						.toString());
			}
			// 存储ticketId到 preferences中以便使用token登录
			editor.putString("ticketId", userJson.get("ticketId").toString());
			editor.putString("imagePath", userJson.get("imagePath")
					.toString());

			// commit writes synchronously, so the stored ticketId is in place before the room
			// subscription and any later auto login read it.
			editor.commit();
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			// Subscribes with the globalId as a string, and only after the profile has been saved.
			PublicRoomChat.getInstance().subscribeRoom(
					userJson.get("globalId") + "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * 找回密码
	 * 
	 * @param v
	 */
	public void backPwd(View v) {
		Intent intent = new Intent();
		intent.setClass(context, BackPwdOne.class);
		startActivity(intent);
	}

	/**
	 * 注册
	 */
	public void registered(View v) {
		Intent intent = new Intent();
		intent.setClass(context, RegisteredActivity.class);
		startActivity(intent);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// The switch has no cases, so every message returns false and is left unconsumed.
		switch (msg.what) {
		}

		return false;
	}

	@Override
	public void OnChanged(TmSwitchButton view, boolean checkState) {
		// Written at once with commit, so the choice survives even if the screen closes right
		// after.
		autoLogin = checkState;
		preferences.edit().putBoolean("self_login", autoLogin).commit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing a dialog that is still showing keeps it from outliving the destroyed window.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	public void loadAgreement(View v) {
		Intent intent = new Intent();
		intent.setClass(context, AgreementActivity.class);
		startActivity(intent);
	}

	/**
	 * The upgrade callbacks take no action on this screen.
	 */
	@Override
	public void onUpgrading(boolean isManual) {

	}

	@Override
	public void onUpgradeSuccess(boolean isManual) {

	}

	@Override
	public void onUpgradeFailed(boolean isManual) {

	}

	@Override
	public void onUpgradeNoVersion(boolean isManual) {

	}

	@Override
	public void onDownloadCompleted(boolean isDownloadSuccess) {

	}
}
