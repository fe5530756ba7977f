/*
 * Account-switching screen that lists the accounts saved in the local database. onCreate reads
 * every row of the name table into users. It then finds the signed-in account from the userinfo
 * preferences, trying username, then nickName, then phone. Tapping another account starts a login
 * on a background thread; long-pressing one asks for confirmation before removal. The signed-in
 * account is marked in its row and can be neither switched to nor removed. Both the add-account
 * row and the security row restart the app at the login screen.
 */
package com.easemob.xxdd.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.xxdd.DbConstants;
import com.easemob.xxdd.PublicRoomChat;
import com.easemob.xxdd.R;
import com.easemob.xxdd.db.XxddDatabaseHelper;
import com.easemob.xxdd.model.data.UserInfoData;

import java.util.ArrayList;
import java.util.List;

public class ZhglActivity extends BaseActivity implements OnClickListener,OnItemClickListener, OnItemLongClickListener {
	public ListView listView;
	UserInfoAdapter adapter;
	Context context = this;
	List<UserInfoData> users;
	SharedPreferences prefs;
	/**
	 * currentUser identifies the signed-in account by phone or nickname; saveUserPrefs writes
	 * fileServer into the preferences.
	 */
	String currentUser,fileServer;
	private ViewGroup accountSecurityView,addUserView;
	private XxddDatabaseHelper database;
	private Cursor cursor;
	Handler handler = new ZhglLoginHandler(this);

	@Override
	protected void onCreate(Bundle save) {
		super.onCreate(save);
		setContentView(R.layout.xxdd_zhgl_layout);
		listView = (ListView) findViewById(R.id.lv);
		database = XxddDatabaseHelper.getInstance(this);
		prefs = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		currentUser = prefs.getString("username", "");
		// An empty username falls back to nickName, then to phone. If all three are empty,
		// currentUser stays empty, which blocks both switching and deleting.
		if (currentUser == null || currentUser.equals("")) {
			currentUser = prefs.getString("nickName", "");
		}
		if (currentUser == null || currentUser.equals("")) {
			currentUser = prefs.getString("phone", "");
		}
		try {
			cursor = database.queryRecords(
					XxddDatabaseHelper.nameTable, DbConstants.userInfoKeys, null,
					null, null);
			// users is created only when the cursor has a row. An empty table, or a query that
			// fails before the first row, leaves it null, and the adapter treats null as no rows.
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					users = new ArrayList<UserInfoData>();
					do {
						UserInfoData user = new UserInfoData();
						user.fromCursor(cursor);
						users.add(user);
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
		} finally {
			// The cursor is closed in every case, including after an exception.
			if (cursor != null) {
				cursor.close();
			}
		}
		adapter = new UserInfoAdapter(this, users);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		accountSecurityView = (ViewGroup) findViewById(R.id.aqzx);
		addUserView = (ViewGroup) findViewById(R.id.set_add_user);
		accountSecurityView.setOnClickListener(this);
		addUserView.setOnClickListener(this);
	}

	public void back(View v){
		finish();
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		UserInfoAdapter adapter = (UserInfoAdapter)parent.getAdapter();
		UserInfoData user = adapter.getUser(position);
		// Deletion is offered only for an account that matches the signed-in one by neither phone
		// nor nickname. Returning true consumes the press, so no item click follows.
		if(user != null){
			if (!TextUtils.isEmpty(currentUser)
					&& !(currentUser.equals(user.getPhone()) || currentUser
							.equals(user.getNickName()))) {
				confirmDelete(adapter, user);
				return true;
			}
		}
		// Reached for the signed-in account, a null row, or an empty currentUser; returning false
		// lets the press fall through.
		Toast.makeText(context, "当前正在登陆的账号无法删除！！", Toast.LENGTH_SHORT).show();
		return false;
	}
	
	private void confirmDelete(final UserInfoAdapter adapter,final UserInfoData user){
		// The dialog is shown first so that its window exists, then the window's content is
		// replaced with the custom layout.
		final AlertDialog dialog = new AlertDialog.Builder(context).show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.xxdd_shrew_dialog);
		TextView title = (TextView) window.findViewById(R.id.title);
		title.setText("确认删除该账号？");
		window.findViewById(R.id.btn_ok).setOnClickListener(new ZhglConfirmListener(this,adapter,user,dialog));
		window.findViewById(R.id.btn_cancel).setOnClickListener(new ZhglCancelListener(this,dialog));
	}
	
	/**
	 * Removes the account from the in-memory list, refreshing the adapter only when the account
	 * was in it. It then deletes the database rows that match both its phone and its nickname.
	 */
	final void deleteUser(final UserInfoAdapter adapter,final UserInfoData user){
		if(users.remove(user)){
			adapter.setUsers(users);
			adapter.notifyDataSetChanged();
		}
		// Runs even if the list did not contain the account, so the stored row is removed either
		// way.
		database.delete(XxddDatabaseHelper.nameTable,"(records_user_name_id=?) AND (records_user_nickname=?)",
						new String[] { user.getPhone(),user.getNickName()});
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		UserInfoAdapter adapter = (UserInfoAdapter)parent.getAdapter();
		UserInfoData user = adapter.getUser(position);
		// Tapping the signed-in account, or any row while currentUser is empty, does nothing.
		if(user != null){
			if (!TextUtils.isEmpty(currentUser)
					&& !(currentUser.equals(user.getPhone()) || currentUser
							.equals(user.getNickName()))) {
				switchAccount(user);
			}
		}
	}
	
	public void switchAccount(UserInfoData user){
		// Each tap starts a new thread that runs ZhglLoginRunnable for this account.
		new Thread(new ZhglLoginRunnable(this,user)).start();
	}
	
	protected void switchChatUser(String userName) {
		Log.e("JoinPublicRoomChat","qiehuan");
		PublicRoomChat.getInstance().disconnect();
		PublicRoomChat.getInstance().subscribeRoom(userName);
	}
	
	/**
	 * Overwrites the userinfo preferences with the given account. username is the nickname, or the
	 * phone when the nickname is empty, and it is stored under both username and nickName.
	 */
	final void saveUserPrefs(UserInfoData user){
		String username;
		if (!TextUtils.isEmpty(user.nickName)) {
			username = user.nickName;
		} else {
			username = user.phone;
		}
		try {
			Editor edit = prefs.edit();
			edit.putString("username", username);
			edit.putString("password", user.userPwd);
			edit.putString("globalId", user.globalId);
			// Any level other than 0 is saved as "1"; for example, level 3 is stored as "1" and
			// level 0 as "0".
			if (user.level == 0) {
				edit.putString("level", user.level+"");
			} else {
				edit.putString("level", "1");
			}
			// phone is written only when it is non-empty, so an account without one keeps the
			// previous phone value; agencyMoney below works the same way.
			if(!TextUtils.isEmpty(user.phone)){
				edit.putString("phone", user.phone);
			}
			edit.putString("nickName", username);
			edit.putString("roleName", user.roleName);
			edit.putString("roleId", user.roleId);
			edit.putString("money",user.money+"");
			edit.putString("file_server", fileServer);
			edit.putString("city", user.city);
			edit.putString("className", user.className);
			edit.putString("schoolName", user.schoolName);
			edit.putString("grade", user.grade);
			if(!TextUtils.isEmpty(user.agencyMoney)){
				edit.putString("agencyMoney",user.agencyMoney);
			}
			edit.putString("ticketId",user.ticketId);
			edit.putString("imagePath", user.imagePath);
			edit.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {//添加用户和安全中心都是进入登陆界面
		if(v.getId() == R.id.set_add_user){
			startLogin();
			return;
		}
		if(v.getId() == R.id.aqzx){
			startLogin();
			return;
		}
	}
	
	private void startLogin(){
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("IsAutoLogin",7);
		intent.putExtras(bundle);
		intent.setClass(context, LoginActivity.class);	
		// NEW_TASK together with CLEAR_TASK finishes every activity in the task before
		// LoginActivity starts, so back does not return here.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	class ViewHolder {
		ImageView img;
		TextView name;
		ImageView deleteIcon;
	}

	class UserInfoAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		List<UserInfoData> users;

		public List<UserInfoData> getUsers() {
			return users;
		}

		public void setUsers(List<UserInfoData> users) {
			this.users = users;
		}

		public UserInfoAdapter(Activity activity, List<UserInfoData> users) {
			this.users = users;
			inflater = activity.getLayoutInflater();
		}

		@Override
		public int getCount() {
			return users == null ? 0 : users.size();
		}

		@Override
		public Object getItem(int position) {
			return getUser(position);
		}
		
		public UserInfoData getUser(int position){
			return users == null ? null : users.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A row is inflated only when there is no view to reuse; otherwise the recycled view's
			// holder is read from its tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.xxdd_zh_list_item, null);
				holder = new ViewHolder();
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.deleteIcon	=	(ImageView)convertView.findViewById(R.id.xz);
				convertView.setTag(holder);
			}
			holder = (ViewHolder) convertView.getTag();
			UserInfoData user = getUser(position);
			if(user != null){
				holder.img.setImageResource(R.drawable.default1);
				holder.name.setText(TextUtils.isEmpty(user.getNickName())?user.getPhone():user.getNickName());
				Log.i("ZhglActivity", currentUser+"=adapter");
				// The signed-in account gets the xz marker and every other row clears it, because
				// a recycled view may still carry the marker from another account.
				if(!TextUtils.isEmpty(currentUser)&&(currentUser.equals(user.getPhone())
						 || currentUser.equals(user.getNickName()))){
					holder.deleteIcon	.setBackgroundResource(R.drawable.xz);
				}else{
					holder.deleteIcon	.setBackgroundResource(0);
				}
			}
			return convertView;
		}

	}

}
