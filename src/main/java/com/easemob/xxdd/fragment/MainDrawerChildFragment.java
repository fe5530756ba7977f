/*
 * Builds a side-drawer panel that shows the signed-in user's avatar, nickname, level and role,
 * with a menu list whose entries depend on the user's role. initViewData looks up the user record
 * on an IO thread using the stored ticket id. It parses the record's body into mMyInfo, rebuilds
 * list from a role-specific string array, then calls initView to fill the views and the adapter.
 * Taps either edit and save the nickname through UserData.update or open an activity. When the
 * target fragment is a MainFragment, taps can also close the drawer, show the avatar popup or go
 * home. Every load subscription is gathered in mCom, which onDetach clears.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.AqzxActivity;
import com.easemob.xxdd.activity.MainActivity2;
import com.easemob.xxdd.activity.MessageActivity;
import com.easemob.xxdd.activity.MyOrderActivity;
import com.easemob.xxdd.activity.MyZdActivity;
import com.easemob.xxdd.activity.SystemActivity;
import com.easemob.xxdd.activity.WdhzActivity;
import com.easemob.xxdd.activity.XqbgActivity;
import com.easemob.xxdd.adapter.MainChildLeftAdapter;
import com.easemob.xxdd.controller.Controller;
import com.easemob.xxdd.data.UserData;
import com.easemob.xxdd.model.data.MainChildItemData;
import com.easemob.xxdd.model.data.MyInfoData;
import com.easemob.xxdd.rx.http.CallBack;
import com.easemob.xxdd.util.GlideHelper;
import com.easemob.xxdd.util.ToastUtils;
import com.easemob.xxdd.utils.CheckString;
import com.easemob.xxdd.view.RoundImageView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainDrawerChildFragment extends BaseOprationFragmentV4 implements View.OnClickListener,
														AdapterView.OnItemClickListener{
	private RelativeLayout mInfoLy;
	private RoundImageView mUserImage;
	private ImageView mEditUserName;
	private TextView mUserName;
	private ImageView mSystem,mExit;
	private TextView mUserLevel;
	private TextView mUserRole;
	private Button mSaveUserName;
	private EditText mUserEdit;
	private View mUserNameEditLayout;
	private ListView mChildLv;
	private MainChildLeftAdapter adapter;
	private RelativeLayout mLoading;
	/**
	 * Cleared and refilled on each load that yields user info, then handed to the adapter in
	 * initView; onItemClick indexes it by position, so it must hold the same items the adapter
	 * shows.
	 */
	private List<MainChildItemData> list = new ArrayList<>();
	
	/**
	 * Set by a cast in onAttach, so attaching this fragment to any other activity throws
	 * ClassCastException.
	 */
	private MainActivity2 mActivity;

	private Resources res;
	private MyInfoData mMyInfo;
	/**
	 * Read once at attach time; the click handlers and closeDraw use this copy, while initView
	 * reads getTargetFragment again.
	 */
	private Fragment mTagFragment;
	/**
	 * The "userinfo" preferences: ticketId and globalId are read from it, and nickName and money
	 * are written back to it.
	 */
	private SharedPreferences sharedPreferences;
	
	@Override
	protected FragmentManager getAvailFragmentManager() {
		return getChildFragmentManager();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (MainActivity2) activity;
		res = mActivity.getResources();
		mTagFragment = getTargetFragment();
		sharedPreferences = activity.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = null;
		// Picks the tablet or the phone layout; both must contain every id looked up below, or the
		// casts and listener calls fail.
		if(Controller.peekInstance().isHoneycombTablet(mActivity)){
			v = inflater.inflate(R.layout.main_drawer_child_layout, null);
		}else{
			v = inflater.inflate(R.layout.main_drawer_child_layout_phone, null);
		}
		// The root view consumes all touches (onTouch returns true), so taps on empty drawer space
		// don't reach views underneath.
		v.setOnTouchListener(this);
		mUserImage = (RoundImageView) v.findViewById(R.id.drawer_child_tx);
		mUserImage.setType(1);
		mUserImage.setRoundRadius(20);
		mEditUserName = (ImageView) v.findViewById(R.id.drawer_child_edit);
		mUserName = (TextView) v.findViewById(R.id.drawer_child_userName);
		mSystem = (ImageView) v.findViewById(R.id.drawer_child_system);
		mExit = (ImageView) v.findViewById(R.id.drawer_child_exit);
		mUserLevel = (TextView) v.findViewById(R.id.drawer_child_level);
		mUserRole = (TextView) v.findViewById(R.id.drawer_child_role);
		mSaveUserName = (Button) v.findViewById(R.id.drawer_child_savauserNameBtn);
		mUserEdit = (EditText) v.findViewById(R.id.drawer_child_userNameEdit);
		mUserNameEditLayout = v.findViewById(R.id.drawer_child_userNameEditLayout);
		mChildLv = (ListView) v.findViewById(R.id.drawer_child_lv);
		mInfoLy = (RelativeLayout) v.findViewById(R.id.drawer_child_info_ly);
		mLoading = (RelativeLayout) v.findViewById(R.id.loading_rl);
		// While the loading overlay is visible it swallows every touch, blocking the menu until
		// the load finishes.
		mLoading.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		mInfoLy.setOnClickListener(this);
		
		mChildLv.setOnItemClickListener(this);
		// The adapter starts empty and receives data only when initView runs with mMyInfo set.
		adapter = new MainChildLeftAdapter(this);
		mChildLv.setAdapter(adapter);
		initOnclick();
		return v;
	}

	/**
	 * Does nothing until mMyInfo is loaded. The avatar URL is the uds_ip string plus "/upload/"
	 * plus imagePath; it is handed to the activity before the MainFragment target is asked to
	 * refresh its child fragment.
	 */
	private void initView() {
		if(mMyInfo != null){
			String userImage = mActivity.getString(R.string.uds_ip)+ "/upload/" +mMyInfo.imagePath;
			// 将用户图片的地址存入进去
			mActivity.setPendingData(userImage);
			Fragment frag = getTargetFragment();
			if(frag instanceof MainFragment){
				((MainFragment)frag).refreshChildFragment();
			}
			GlideHelper.peekInstance().getFileBitmap(mActivity, userImage, mUserImage, R.drawable.default1, true);
			mUserName.setText(mMyInfo.nickName);
			// Level is shown with the "级" suffix, e.g. level 3 becomes "3级".
			mUserLevel.setText(mMyInfo.level+"级");
			mUserRole.setText(mMyInfo.roleName);
			adapter.setDataList(list);
			adapter.notifyDataSetChanged();
		}
	}

	public void initViewData(){
		// Null-checked because this public method can run before onCreateView has created the
		// overlay.
		if(mLoading != null)
			if(mLoading.getVisibility() == View.GONE)
				mLoading.setVisibility(View.VISIBLE);
		
		Disposable dis = Flowable.create(new FlowableOnSubscribe<JSONObject>() {
			
			@Override
			public void subscribe(FlowableEmitter<JSONObject> e) throws Exception {
				// Runs on the IO scheduler; ticketId falls back to an empty string. Only a
				// non-null record is emitted, so when no record is found the stream completes
				// without calling accept.
				JSONObject obj = UserData.findUserByTid(sharedPreferences.getString("ticketId", ""),PublicApplication.getInstance());
				if(obj!=null)
					e.onNext(obj);
				e.onComplete();
			}
		}, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io()).
		observeOn(AndroidSchedulers.mainThread()).
		subscribe(new Consumer<JSONObject>() {
			
			@Override
			public void accept(JSONObject obj) throws Exception {
				// Drops the result if the fragment has been removed meanwhile, since its views and
				// resources may no longer be usable.
				if(!isAdded())return;
				if (mLoading != null && mLoading.getVisibility() == View.VISIBLE)
					mLoading.setVisibility(View.GONE);
				
				if(obj == null){
					// 发送退出房间的标记，交给handler处理
					Log.e("JoinPublicRoomChat", "收到退出房间的消息+DrawerChild204行");
					PublicApplication.getInstance().handler.sendEmptyMessage(1);
					return;
				}
				if(obj != null){
					if(obj.has("body")){
						try {
							String body = obj.getString("body");
							// Body text is parsed with fastjson; on JSONException the previous
							// mMyInfo, possibly null, is kept.
							mMyInfo = JSON.parseObject(body, MyInfoData.class);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				if(mMyInfo != null){
					String str[] = null;
					// 如果是当前角色是小孩
					if(mMyInfo.roleId == 5){
						str = res.getStringArray(R.array.right_drawer_list_for_child);
					}else{
						str = res.getStringArray(R.array.right_drawer_list_for_parents);
					}
					MainChildItemData itemData;
					// Cleared first so that repeated loads don't append duplicate entries.
					list.clear();
					for(String s : str){
						itemData = null;
						// 是否是余额
						if("余额".equals(s)){
							if(mMyInfo != null){
								itemData = MainChildItemData.creat(s, mMyInfo.money+"", false,0);
							}else{
								itemData = MainChildItemData.creat(s,"0",false,0);
							}
						}else{
							itemData = MainChildItemData.creat(s, "-1", false,-1);
						}
						
						if(itemData!=null){
							list.add(itemData);
						}
					}
				}
				// Called even when mMyInfo is still null; initView then leaves the views
				// untouched.
				initView();
			}
		});
		// Tracked so that onDetach can dispose the subscription if the fragment goes away
		// mid-load.
		mCom.add(dis);
	}

	/**
	 * Runs synchronously on the calling thread, updating mMyInfo and the cached money preference;
	 * it does not rebuild list or refresh any view.
	 */
	public void refreshAccount(){
		JSONObject obj = UserData.findUserByTid(sharedPreferences.getString("ticketId", ""),PublicApplication.getInstance());
		if(obj != null){
			if(obj.has("body")){
				try {
					String body = obj.getString("body");
					mMyInfo = JSON.parseObject(body, MyInfoData.class);
					Editor editor = mActivity.getSharedPreferences("userinfo",
							Context.MODE_PRIVATE).edit();
					// commit writes synchronously, so the money value is on disk before this
					// returns.
					editor.putString("money",mMyInfo.money+"").commit();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		}
	}
	
	private void initOnclick() {
		mEditUserName.setOnClickListener(this);
		mSystem.setOnClickListener(this);
		mExit.setOnClickListener(this);
		mSaveUserName.setOnClickListener(this);
	}

	 /**
	  * clear() disposes every held subscription but leaves the container usable, so a later attach
	  * can add new loads.
	  */
	 CompositeDisposable mCom = new CompositeDisposable();
	 
	@Override
	public void onDetach() {
		super.onDetach();
		mCom.clear();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.drawer_child_edit:
			// Enters edit mode; a successful save or isGoneEdUserNamely reverses these three
			// visibility changes.
			mUserNameEditLayout.setVisibility(View.VISIBLE);
			mUserName.setVisibility(View.GONE);
			mEditUserName.setVisibility(View.GONE);
			break;
		case R.id.drawer_child_system:
			Intent intent = new Intent();
			intent.setClass(PublicApplication.getInstance(), SystemActivity.class);
			startActivity(intent);
			if(mTagFragment instanceof MainFragment)
				((MainFragment)mTagFragment).closeDrawer();
			break;
		case R.id.drawer_child_exit:
			if(mTagFragment instanceof MainFragment)
				((MainFragment)mTagFragment).goHome();
			break;
		case R.id.drawer_child_savauserNameBtn:
			// Checks run in order: empty after trimming, longer than 10 characters,
			// CheckString.checkName, then unchanged; e.g. "  Tom  " becomes "Tom" and passes the
			// length check.
			final String newName = mUserEdit.getText().toString().trim();
			if(TextUtils.isEmpty(newName)){
				ToastUtils.getToastUtils().showToast(mActivity, "请输入昵称，不得有空格");
				return;
			}
			
			if(newName.length() > 10){
				ToastUtils.getToastUtils().showToast(mActivity, "昵称最长10个字符");
				return;
			}
			
			if(!CheckString.checkName(newName)){
				ToastUtils.getToastUtils().showToast(mActivity, "班级名称只能包含中英文和数字");
				return;
			}
			
			// Compared with the displayed name, so saving the same name sends no request and shows
			// the "新旧昵称相同" toast.
			if(!newName.equals(mUserName.getText().toString())){
				// Only the nickname field is sent, along with the stored ticketId and globalId;
				// the four other fields are passed as null.
				UserData.update(sharedPreferences.getString("ticketId", ""),
						sharedPreferences.getString("globalId", ""),
						newName, null, null, null, null, new CallBack<JsonElement>() {
					
					@Override
					public void onCallBack(JsonElement obj) {
						// Ignores the reply if the fragment was removed while the request ran.
						if(!isAdded())return;
						if(obj == null){
							ToastUtils.getToastUtils().showToast(mActivity, "网络不给力，修改失败");
							return;
						}
						if (obj instanceof JsonObject) {
							JsonObject objj = (JsonObject) obj;
								if(objj.has("code")){
									// Code 0 means success: the name is stored in preferences, the
									// label and cached model are updated and edit mode is left.
									// Any other code shows the server's msg if present, otherwise
									// a generic failure toast.
									if(objj.get("code").getAsInt() == 0){
										Editor editor = mActivity.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
										editor.putString("nickName", newName).commit();
										mUserName.setText(newName);
										if(mMyInfo != null)
											mMyInfo.nickName = newName;
										mUserNameEditLayout.setVisibility(View.GONE);
										mUserName.setVisibility(View.VISIBLE);
										mEditUserName.setVisibility(View.VISIBLE);
									}else if(objj.has("msg")){
										ToastUtils.getToastUtils().showToast(mActivity, objj.get("msg").getAsString());
									}else{
										ToastUtils.getToastUtils().showToast(mActivity, "网络不给力，修改失败");
									}
								}else{
									ToastUtils.getToastUtils().showToast(mActivity, "网络不给力，修改失败");
								}
							}else{
								ToastUtils.getToastUtils().showToast(mActivity, "网络不给力，修改失败");
							}
						}
						
						@Override
						public void onError(String message) {
							// Request failures show the callback's message as a toast.
							ToastUtils.getToastUtils().showToast(mActivity, message);
						}
					});
			}else{
				ToastUtils.getToastUtils().showToast(mActivity, "新旧昵称相同");
			}
			break;
		case R.id.drawer_child_info_ly:
			isGoneEdUserNamely();
			break;
		default:
			break;
		}
	}
	
	
	
	/**
	 * Leaves edit mode without saving when the edit layout is open; the edit box keeps its text
	 * for the next edit.
	 */
	public void isGoneEdUserNamely() {
		if (mUserNameEditLayout.getVisibility() == View.VISIBLE) {
			mUserNameEditLayout.setVisibility(View.GONE);
			mUserName.setVisibility(View.VISIBLE);
			mEditUserName.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position maps straight into list, which relies on the adapter showing that same list
		// in that order.
		chooseStartActivity(list.get(position).itemName);
	}

	/**
	 * Dispatches on the entry's display text, so the strings in both resource arrays must match
	 * these literals exactly; unmatched text shows "列表数据异常". Nothing at all happens unless the
	 * target is a MainFragment.
	 */
	private void chooseStartActivity(String str) {
		if(mTagFragment instanceof MainFragment){
			Intent intent;
			Bundle bundle;
			if ("余额".equals(str)) {
				// 余额项点击不做处理
			}else if("修改头像".equals(str)){
				((MainFragment)mTagFragment).showPopupWindow();
				((MainFragment)mTagFragment).closeDrawer();
			}else if("安全中心".equals(str)){
				intent = new Intent();
				intent.setClass(mActivity, AqzxActivity.class);
				startActivity(intent);
				((MainFragment)mTagFragment).closeDrawer();
			}else if ("学情报告".equals(str)){
				intent = new Intent();
				bundle = new Bundle();
				intent.setClass(mActivity, XqbgActivity.class);
				// mMyInfo is passed as a Parcelable and is null if no user info has loaded yet.
				bundle.putParcelable("myInfoData", mMyInfo);
				intent.putExtras(bundle);
				startActivity(intent);
				((MainFragment)mTagFragment).closeDrawer();
			}else if ("我的订单".equals(str)) {
				intent = new Intent();
				intent.setClass(mActivity, MyOrderActivity.class);
				startActivity(intent);
				((MainFragment)mTagFragment).closeDrawer();
			}else if ("我的账单".equals(str)) {
				intent = new Intent();
				intent.setClass(mActivity, MyZdActivity.class);
				startActivity(intent);
				((MainFragment)mTagFragment).closeDrawer();
			}else if ("我的孩子".equals(str)) {
				intent = new Intent();
				intent.setClass(mActivity, WdhzActivity.class);
				startActivity(intent);
				((MainFragment)mTagFragment).closeDrawer();
			}else if ("消息中心".equals(str)) {
				intent = new Intent();
				intent.setClass(mActivity, MessageActivity.class);
				startActivity(intent);
				((MainFragment)mTagFragment).closeDrawer();
			}else{
				ToastUtils.getToastUtils().showToast(mActivity, "列表数据异常");
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
	
	@Override
	public boolean onBackPressed() {
		return false;
	}

	
	/**
	 * Closes the drawer through the target; does nothing when the fragment is not added or the
	 * target is not a MainFragment.
	 */
	public void closeDraw(){
		if(!isAdded())return;
		Fragment frag = mTagFragment;
		if(frag != null){
			if(frag instanceof MainFragment)
				((MainFragment)frag).closeDrawer();
		}
	}
}
