/*
 * Lists up to 150 forum topics of a room inside a parent ClassSpaceFragment, loading them with
 * RoomData.ForumByRoomId and showing them through ClassTopicAdapter. The list reloads on resume,
 * on refresh from the parent, on retry from the no-data child, and after a successful delete or
 * top change. mTag must be the parent ClassSpaceFragment, which supplies the manager flag, room
 * info, join state and header text view. A tap opens DynamicInfoActivity3 with a permission code
 * chosen from the viewer's role, and a long press offers deletion to managers or the topic's
 * author. A failed or empty load puts a RefreshNodataFragment into R.id.refresh_nodata.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.DynamicInfoActivity3;
import com.easemob.xxdd.adapter.ClassTopicAdapter;
import com.easemob.xxdd.controller.Controller;
import com.easemob.xxdd.data.ForumData;
import com.easemob.xxdd.data.RoomData;
import com.easemob.xxdd.model.data.RoomInfoData2;
import com.easemob.xxdd.model.data.TopicData;
import com.easemob.xxdd.rx.http.CallBack;
import com.easemob.xxdd.util.HtmlStringUtils;
import com.easemob.xxdd.util.ToastUtils;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassTopicFragment extends BaseOprationFragmentV4 
	implements ClassSpaceFragment.Refresh, RefreshNodataFragment.RefreshListener
{
	private View				mContentView;
	private ListView			lv_classTopic;
	/**
	 * Backing list for the adapter. getTopicData clears and refills it in place, then passes it to
	 * setData again.
	 */
	private List<TopicData>		classAlbumBeans	= new ArrayList<>();
	private ClassTopicAdapter	classTopicAdapter;
	private RoomInfoData2		roomInfoData;
	/**
	 * Read from the parent in onAttach and refresh. It decides both the permission code on tap and
	 * the delete permission on long press.
	 */
	public boolean					isManager		= false;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// mTag must already hold the parent ClassSpaceFragment when the fragment attaches, or this
		// cast fails.
		isManager = ((ClassSpaceFragment)mTag).isManager();
		roomInfoData = ((ClassSpaceFragment)mTag).getRoomInfoData();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// The inflated view is cached and reused across view recreation. Before returning it, it
		// is removed from its old parent, because adding a view that still has a parent throws
		// IllegalStateException.
		if (mContentView == null) {
			mContentView = inflater.inflate(R.layout.fragment_class_topic_, container, false);
			initViews();
		} else {
			ViewGroup parent = (ViewGroup) mContentView.getParent();
			if (parent != null) {
				parent.removeView(mContentView);
			}
		}
		((ClassSpaceFragment) mTag).getTagTextView().setText("发布");
		return mContentView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Room info is read again before every load, because getTopicData sends roomInfoData.id.
		roomInfoData = ((ClassSpaceFragment)mTag).getRoomInfoData();
		getTopicData();
	}
	
	private void initViews() {
		lv_classTopic = (ListView) mContentView.findViewById(R.id.lv_classTopic);
		lv_classTopic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TopicData classAlbumBean = classTopicAdapter.getItem(position);
				Intent intent = new Intent();
				intent.setClass(mActivity, DynamicInfoActivity3.class);
				intent.putExtra("id", classAlbumBean.id);
				// The order of checks matters: visitor ("3"), then manager ("0"), then author
				// ("2"), else "1". A manager who wrote the topic therefore gets "0". A logged-out
				// user who has joined the room skips "3", and their globalId is compared as "0".
				if(Controller.peekInstance().getmUserInfoController().getUserInfo()==null && !((ClassSpaceFragment)mTag).getIsJoinRoom()){
					// 外部游客
					intent.putExtra("right", "3");
				} else if(isManager){
					// 教室管理人员(老师)
					intent.putExtra("right", "0");
				} else if(classAlbumBean.globalId.equals(Controller.peekInstance().getmUserInfoController().getUserInfo()==null ? "0" : Controller.peekInstance().getmUserInfoController().getUserInfo().globalId)){
					// 发布人
					intent.putExtra("right", "2");
				} else{
					// 普通学生
					intent.putExtra("right", "1");
				}
				intent.putExtra("roomId",roomInfoData.id);
				intent.putExtra("globalId",Controller.peekInstance().getmUserInfoController().getUserInfo()==null ? "0"
						: Controller.peekInstance().getmUserInfoController().getUserInfo().globalId);
				
				// Opens the detail screen with request code 3.
				startActivityForResult(intent, 3);
			}
		});
		lv_classTopic.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				final TopicData topicData = classTopicAdapter.getItem(position);
				// Long presses are ignored when logged out. Returning true in every case stops a
				// normal click from following the long press.
				if(Controller.peekInstance().getmUserInfoController().getLoginState()){
					// Only a manager or the topic's author may delete; anyone else gets a toast.
					if(!isManager && !(topicData.globalId.equals(Controller.peekInstance().getmUserInfoController().getUserInfo().globalId))){
						ToastUtils.getToastUtils().showToast(mActivity, "无权限删除该话题");
					}else{
						createDeletDialog(topicData);
					}
				}
				return true;
			}
		});
		classTopicAdapter = new ClassTopicAdapter(mActivity,this);
		lv_classTopic.setAdapter(classTopicAdapter);
		classTopicAdapter.setData(classAlbumBeans);
	}
	
	/**
	 * 删除某个话题
	 * @param topicData 要删除的话题
	 */
	private void createDeletDialog(final TopicData topicData){
		// On confirm, the delete request is sent and the dialog is closed; on cancel, the dialog
		// is closed only.
		final SureCancleDialogFragment sureCancle = SureCancleDialogFragment.getSureCancle("是否删除该话题？");
		sureCancle.setLis(new SureCancleDialogFragment.DialogLis() {
			@Override
			public void sure() {
				deletTopic(topicData);
				sureCancle.dismissAllowingStateLoss();
			}
			@Override
			public void cancle() {
				sureCancle.dismissAllowingStateLoss();
			}
		});
		sureCancle.show(getAvailFragmentManager(), "");
	}
	
	@Override
	protected FragmentManager getAvailFragmentManager() {
		// Using the child manager makes the delete dialog and the no-data fragment belong to this
		// fragment rather than the activity.
		return getChildFragmentManager();
	}
	
	private void getTopicData(){
		RoomData.ForumByRoomId(Controller.peekInstance().getmUserInfoController().getUserInfo()==null ? "0" : Controller.peekInstance().getmUserInfoController().getUserInfo().globalId, "1", "150", roomInfoData.id, new CallBack<JsonElement>() {
			@Override
			public void onCallBack(JsonElement result) {
				try {
					// The reply can arrive after this fragment is detached. In that case it is
					// dropped so mActivity and child fragments are not touched.
					if (!isAdded()){
						return;
					}
					if(result!=null){
						JSONObject jsonObject = new JSONObject(result.toString());
						// The presence of "sendFlag" marks success. Without it, "msg" goes to this
						// callback's onError, which ignores the text and shows the no-data
						// fragment.
						if(jsonObject.has("sendFlag")) {
							if(jsonObject.has("topFlag")){
								if(classTopicAdapter!=null) {
									classTopicAdapter.setHasTop(jsonObject.getBoolean("topFlag"));
								}
							}
							if(jsonObject.has("body")) {
								String body = jsonObject.getString("body");
								JSONObject bodyobj = new JSONObject(body);
								if(bodyobj.has("rows")){
									// The rows array is turned back into text and parsed by
									// fastjson into TopicData. Each item then gets its image list
									// from the HTML in its message, and its day and month fields
									// are set.
									String data = ""+bodyobj.getJSONArray("rows");
									List<TopicData> datas = JSONArray.parseArray(data, TopicData.class);
									if(datas!=null) {
										for (TopicData topicData : datas) {
											topicData.imageList = HtmlStringUtils.getImgSrc(topicData.message);
											topicData.setDay_month(topicData);
										}
									}
									classAlbumBeans.clear();
									classAlbumBeans.addAll(datas);
									// An empty result still updates the adapter, so old rows
									// disappear, and then shows the no-data fragment. A non-empty
									// result removes that fragment and refreshes the list.
									if(classAlbumBeans.size()==0){
										if (classTopicAdapter != null) {
											classTopicAdapter.notifyDataSetChanged();
										}
										onError("暂无数据");
									}else {
										hideNodataFragment();
										if (classTopicAdapter != null) {
											classTopicAdapter.setData(classAlbumBeans);
											classTopicAdapter.notifyDataSetChanged();
										}
									}
								}
							}
						} else{
							onError(jsonObject.getString("msg"));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onError(String error) {
				if (isAdded()) {
					showNodataFragment();
				}
			}
		});
	}
	
	private void showNodataFragment(){
		Fragment fragment = getAvailFragmentManager().findFragmentById(R.id.refresh_nodata);
		// The fragment is added only when none is present, so repeated failures do not stack
		// copies.
		if (fragment == null){
			fragment = RefreshNodataFragment.newInstance(this);
			replace(fragment,R.id.refresh_nodata);
		}
	}
	private void hideNodataFragment(){
		Fragment fragment = getAvailFragmentManager().findFragmentById(R.id.refresh_nodata);
		if (fragment!=null){
			remove(fragment);
		}
	}

	/**
	 * With flag 1, if the first item has a non-empty topTime, that item is first sent with "1" and
	 * the given topic is handled only after that succeeds. Otherwise the given topic is sent
	 * directly.
	 */
	public void zhiding(TopicData topicData, int position,int flag) {
		if (flag == 1) {
			TopicData topicDatazhiding = classTopicAdapter.getItem(0);
			if(topicDatazhiding!=null && !TextUtils.isEmpty(topicDatazhiding.topTime)){
				isCancleTopic2(topicDatazhiding,topicData, flag);
			}else{
				isCancleTopic(topicData, flag);
			}
		}else{
			isCancleTopic(topicData, flag);
		}
	}
	private void isCancleTopic2(TopicData topicData,final TopicData newtopicData, final int flag) {
		// Sends "1" for the existing top item. Only code 0 continues to isCancleTopic for the new
		// topic. A reply without "code" is ignored silently.
		RoomData.ForumIstop("1", topicData.id, new CallBack<JsonElement>() {
			@Override
			public void onCallBack(JsonElement result) {
				if (result != null) {
					try {
						JSONObject data = new JSONObject(result.toString());
						if (data != null && data.has("code")) {
							try {
								if (data.getInt("code") == 0) {
									isCancleTopic(newtopicData, flag);
								} else {
									ToastUtils.getToastUtils().showToast(mActivity, "话题操作失败");
								}
							} catch (JSONException e) {
								ToastUtils.getToastUtils().showToast(mActivity, "话题操作失败");
								e.printStackTrace();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
			@Override
			public void onError(String error) {
				ToastUtils.getToastUtils().showToast(mActivity, TextUtils.isEmpty(error) ? "话题操作失败" : error);
			}
		});
	}
	private void isCancleTopic(TopicData topicData, int flag) {
		// Flag 0 sends "1" and any other flag sends "0"; for example, flag 1 sends "0". On code 0
		// the user gets a success toast and the list reloads.
		RoomData.ForumIstop(flag == 0 ? "1" : "0", topicData.id, new CallBack<JsonElement>() {
			@Override
			public void onCallBack(JsonElement result) {
				if (result != null) {
					try {
						JSONObject data = new JSONObject(result.toString());
						if (data != null && data.has("code")) {
							try {
								if (data.getInt("code") == 0) {
									ToastUtils.getToastUtils().showToast(mActivity, "话题操作成功");
									getTopicData();
								} else {
									ToastUtils.getToastUtils().showToast(mActivity, "话题操作失败");
								}
							} catch (JSONException e) {
								ToastUtils.getToastUtils().showToast(mActivity, "话题操作失败");
								e.printStackTrace();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
			@Override
			public void onError(String error) {
				ToastUtils.getToastUtils().showToast(mActivity, TextUtils.isEmpty(error) ? "话题操作失败" : error);
			}
		});
	}
	private void deletTopic(TopicData topicData) {

		// On code 0 the list reloads. Any other code, or a parse failure of the code, shows a
		// failure toast.
		ForumData.DeletTitleDynamicInfo(topicData.id, new CallBack<JsonElement>() {
			@Override
			public void onCallBack(JsonElement result) {
				if(result!=null) {
					try {
						JSONObject data = new JSONObject(result.toString());
						if (data != null && data.has("code")) {
							try {
								if(data.getInt("code")== 0){
									ToastUtils.getToastUtils().showToast(mActivity, "删除话题成功");
									getTopicData();
								} else{
										ToastUtils.getToastUtils().showToast(mActivity, "未能删除话题");
								}
							} catch (JSONException e) {
								ToastUtils.getToastUtils().showToast(mActivity, "未能删除话题");
								e.printStackTrace();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onError(String error) {
				ToastUtils.getToastUtils().showToast(mActivity, TextUtils.isEmpty(error) ? "未能删除话题" : error);
			}
		});
	}
	@Override
	public boolean onBackPressed() {
		return false;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
	
	@Override
	public void refresh() {
		// The manager flag is read again first, so permissions match the parent before the list
		// reloads.
		isManager = ((ClassSpaceFragment)mTag).isManager();
		if (classTopicAdapter != null)
			classTopicAdapter.notifyDataSetChanged();
		getTopicData();
	}
	
	@Override
	public void refreshNodata() {
		// Called by the no-data fragment's retry, and runs the same load as onResume.
		getTopicData();
	}
	
}
