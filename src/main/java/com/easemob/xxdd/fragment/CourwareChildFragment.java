/*
 * Loads a paged list of courseware items into a ListView, choosing one of three RoomData requests
 * by the tag value, and appends each page's parsed rows to one list that backs a CourwareAdapter.
 * Paging state (nowPage, totalPage, requestedPage) is reset by onRefresh, advanced from each
 * response's pageNo, and guarded so a page isn't requested again while its request is pending.
 * onResume starts a refresh that repeats every two minutes, and onPause cancels it. The target
 * fragment read in onAttach is told to stop its refresh indicator and to enable or disable
 * swiping, and it decides whether toasts show. With tag 3, a user whose globalId matches the
 * room's globalId can delete an item by long-pressing it and confirming.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.CoursewarePlayActivity;
import com.easemob.xxdd.adapter.CourwareAdapter;
import com.easemob.xxdd.data.CoursewareData;
import com.easemob.xxdd.data.RoomData;
import com.easemob.xxdd.model.data.CourwareData;
import com.easemob.xxdd.rx.http.CallBack;
import com.easemob.xxdd.util.ToastUtils;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CourwareChildFragment extends BaseOprationFragmentV4 implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener, AdapterView.OnItemLongClickListener {

	private Activity mActivity;
	/**
	 * Selects which request getRoomData sends (1, 2 or 3) and is passed to the CourwareAdapter in
	 * onCreateView, so SetTag must run before the view is created for the adapter to use the same
	 * value.
	 */
	private int tag = 1;
	/**
	 * Accumulates rows across pages; the adapter is handed this same list and notified after each
	 * change.
	 */
	private List<CourwareData> list = new ArrayList<CourwareData>();
	private ListView mLv;
	private CourwareAdapter mAdapter;
	private String mRoomId;
	private String globalId;
	/**
	 * Set true only by the room lookup that onCreateView starts when tag is 3; it gates deletion
	 * in onItemLongClick.
	 */
	private boolean isTeacher = false;
	/**
	 * Captured in onAttach; only CourwareFormClassFragment and CourwareFragment instances are
	 * acted on, so any other value, null included, makes the stopRefresh and setSwipeEnabled calls
	 * no-ops.
	 */
	private Fragment mTag;

	@Override
	protected FragmentManager getAvailFragmentManager() {
		return getChildFragmentManager();
	}

	public void SetTag(int tag) {
		this.tag = tag;
	}

	/**
	 * Message 3 is the scheduled refresh; handling it calls onRefresh, which queues another
	 * message 3, so refreshes repeat until onPause clears the queue.
	 */
	private Handler refreshHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 3) {
				onRefresh();
			}
		};
	};

	int scrollState;
	
	public void onRefresh() {
		// Clearing pending messages first leaves at most one scheduled refresh, whether onRefresh
		// was called from onResume or from the handler.
		refreshHandler.removeCallbacksAndMessages(null);
		list.clear();
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		// A totalPage of -1 means the page count is unknown, so the end-of-data check in
		// getRoomData is skipped for the first request; a requestedPage of -1 means no request is
		// pending.
		totalPage = -1;
		nowPage = 1;
		requestedPage = -1;
		getRoomData();
		// 2 * 60 * 1000 = 120000 ms, so the list is rebuilt from page 1 every two minutes while
		// the handler keeps its message.
		refreshHandler.sendEmptyMessageDelayed(3, 2 * 60 * 1000);
	}
	
	private int nowPage;
	private int totalPage;
	/**
	 * Holds the page number of the request in flight; every success and error callback resets it
	 * to -1.
	 */
	private int requestedPage = -1;

	private void getRoomData() {
		try {
			// Example: after a response with totalPages 3 and pageNo 3, nowPage becomes 4, so the
			// next call ends here with a toast instead of requesting page 4.
			if (totalPage != -1 && totalPage < nowPage) {
				if (mTag instanceof CourwareFormClassFragment) {
					((CourwareFormClassFragment) mTag).stopRefresh();
				} else if (mTag instanceof CourwareFragment) {
					((CourwareFragment) mTag).stopRefresh();
				}
				if(isToast()){
					ToastUtils.getToastUtils().showToast(mActivity, "没有数据啦！");
				}
				return;
			}
			// Drops a repeated call for the page already in flight, such as a second scroll to the
			// bottom before that page returns.
			if (requestedPage == nowPage) {
				return;
			}
			requestedPage = nowPage;
			if (tag == 1) {
				// The page size "8" and the page number are both passed as strings.
				RoomData.getCourwareRecommend("8", "" + nowPage, globalId, new CallBack<JsonElement>() {
					
					@Override
					public void onCallBack(JsonElement result) {
						// Cleared before parsing, so a failed parse doesn't leave the
						// duplicate-request guard set.
						requestedPage = -1;
						
						try {
							JSONObject obj = new JSONObject(result.toString());
							if (obj == null) {
								if (mTag instanceof CourwareFormClassFragment) {
									((CourwareFormClassFragment) mTag).stopRefresh();
								} else if (mTag instanceof CourwareFragment) {
									((CourwareFragment) mTag).stopRefresh();
								}
								return;
							}
							// A present code other than "0" shows the end-of-data toast and stops
							// the refresh indicator without touching the list or paging state.
							if(!obj.isNull("code") && !obj.get("code").toString().equals("0")){
								if(isToast()){
									ToastUtils.getToastUtils().showToast(mActivity, "没有数据啦！");
								}
								if (mTag instanceof CourwareFormClassFragment) {
									((CourwareFormClassFragment) mTag).stopRefresh();
								} else if (mTag instanceof CourwareFragment) {
									((CourwareFragment) mTag).stopRefresh();
								}
								return;
							}
							if(obj.has("totalPages")){
								totalPage = obj.getInt("totalPages");
							}
							if(obj.has("pageNo")){
								// The next page to request is the server's pageNo plus one, e.g.
								// pageNo 2 gives nowPage 3; without pageNo, nowPage keeps its
								// value.
								nowPage = obj.getInt("pageNo") + 1;
							}
							
							if(obj.has("rows")){
								JSONArray array = obj.getJSONArray("rows");
								if(array != null){
									for(int i = 0; i < array.length(); i ++){
										JSONObject rows = (JSONObject) array.get(i);
										CourwareData data = new CourwareData();
										// Each row is parsed by CourwareData.format and appended,
										// and the adapter is then given the whole accumulated
										// list.
										data.format(rows);
										list.add(data);
									}
								}
								if(mAdapter != null){
									mAdapter.setCourwares(list);
									mAdapter.notifyDataSetChanged();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void onError(String error) {
						requestedPage = -1;
					}
				});
			} else if (tag == 2) {
				RoomData.findMyCourware(globalId, "" + nowPage, "8", new CallBack<JsonElement>() {
					
					@Override
					public void onCallBack(JsonElement result) {
						requestedPage = -1;
						try {
							JSONObject obj = new JSONObject(result.toString());
							if (obj == null) {
								if (mTag instanceof CourwareFormClassFragment) {
									((CourwareFormClassFragment) mTag).stopRefresh();
								} else if (mTag instanceof CourwareFragment) {
									((CourwareFragment) mTag).stopRefresh();
								}
								return;
							}
							if(!obj.isNull("code") && !obj.get("code").toString().equals("0")){
								if(isToast()){
									ToastUtils.getToastUtils().showToast(mActivity, "没有数据啦！");
								}
								if (mTag instanceof CourwareFormClassFragment) {
									((CourwareFormClassFragment) mTag).stopRefresh();
								} else if (mTag instanceof CourwareFragment) {
									((CourwareFragment) mTag).stopRefresh();
								}
								return;
							}
							if(obj.has("totalPages")){
								totalPage = obj.getInt("totalPages");
							}
							if(obj.has("pageNo")){
								nowPage = obj.getInt("pageNo") + 1;
							}
							if(obj.has("rows")){
								JSONArray array = obj.getJSONArray("rows");
								if(array != null){
									for(int i = 0; i < array.length(); i ++){
										JSONObject rows = (JSONObject) array.get(i);
										CourwareData data = new CourwareData();
										data.format(rows);
										// Items from this request are marked purchased after
										// formatting, whatever the row holds.
										data.purchase = true;
										list.add(data);
									}
								}
								if(mAdapter != null){
									mAdapter.setCourwares(list);
									mAdapter.notifyDataSetChanged();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void onError(String error) {
						requestedPage = -1;
					}
				});
			} else if (tag == 3) {
				// Unlike the other two requests, this one uses a raw CallBack, sends an empty
				// string as its third argument and null-checks the result.
				RoomData.findCourwareByRoom("8", "" + nowPage, "", mRoomId, globalId, new CallBack() {
					
					@Override
					public void onCallBack(Object result) {
						requestedPage = -1;
						if(result != null){
							try {
								JSONObject obj = new JSONObject(result.toString());
								// A non-zero code shows the server's msg text through the
								// application context and returns before any paging state changes.
								if(!obj.isNull("code") && !obj.get("code").toString().equals("0")){
									if(isToast()){
										ToastUtils.getToastUtils().showToast(PublicApplication.getInstance(), obj.getString("msg"));
									}
									return;
								}
								if(obj == null){
									return;
								}
								if(!obj.isNull("code") && !obj.get("code").toString().equals("0")){
									if(isToast()){
										ToastUtils.getToastUtils().showToast(mActivity, "没有数据啦！");
									}
									return;
								}
								if(obj.has("totalPages")){
									totalPage = obj.getInt("totalPages");
								}
								if(obj.has("pageNo")){
									nowPage = obj.getInt("pageNo") + 1;
								}
								if(obj.has("rows")){
									JSONArray array = obj.getJSONArray("rows");
									if(array != null){
										for(int i = 0; i < array.length(); i ++){
											JSONObject rows = (JSONObject) array.get(i);
											CourwareData data = new CourwareData();
											data.format(rows);
											list.add(data);
										}
									}
									if(mAdapter != null){
										mAdapter.setCourwares(list);
										mAdapter.notifyDataSetChanged();
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onError(String error) {
						requestedPage = -1;
					}
				});
			}
			// Runs as soon as the request is issued, before any callback, so the target's
			// indicator stops without waiting for the data.
			if (mTag instanceof CourwareFormClassFragment) {
				((CourwareFormClassFragment) mTag).stopRefresh();
			} else if (mTag instanceof CourwareFragment) {
				((CourwareFragment) mTag).stopRefresh();
			}
		} catch (Exception e) {
			if (mTag instanceof CourwareFormClassFragment) {
				((CourwareFormClassFragment) mTag).stopRefresh();
			} else if (mTag instanceof CourwareFragment) {
				((CourwareFragment) mTag).stopRefresh();
			}
			e.getMessage();
		}
	}

	public void onResume() {
		super.onResume();
		// Each resume clears the list, reloads from page 1 and restarts the two-minute cycle.
		onRefresh();
	};
	
	@Override
	public void onPause() {
		super.onPause();
		// Only queued refresh messages are removed; a request already sent still calls back and
		// updates the list.
		refreshHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = activity;
		// getTargetFragment returns whatever was set with setTargetFragment and may be null.
		mTag = getTargetFragment();
		// Read from the "userinfo" preferences, defaulting to an empty string; it is sent with
		// every request and compared with the room owner's globalId.
		globalId = PublicApplication.getInstance().getSharedPreferences("userinfo", Context.MODE_PRIVATE)
				.getString("globalId", "");
	}

	public void SetRoomId(String roomId) {
		this.mRoomId = roomId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.courware_child_layout, null);
		mLv = (ListView) v.findViewById(R.id.courware_child_lv);
		mLv.setOnItemClickListener(this);
		mLv.setOnScrollListener(this);
		// The adapter takes tag at this moment, so later SetTag calls change only the requests,
		// not the adapter.
		mAdapter = new CourwareAdapter(tag);
		mLv.setAdapter(mAdapter);
		if (tag == 3) {
			mLv.setOnItemLongClickListener(this);
			try {
				// The lookup is asynchronous, so until it answers, isTeacher stays false and long
				// presses show the no-permission toast.
				RoomData.findRoomByRoomId(mRoomId, new CallBack<JsonElement>() {
					
					@Override
					public void onCallBack(JsonElement result) {
						if(result != null){
							try {
								JSONObject obj = new JSONObject(result.toString());
								if(!obj.isNull("code") && !obj.get("code").toString().equals("0")){
									if(isToast()){
										ToastUtils.getToastUtils().showToast(PublicApplication.getInstance(), obj.getString("msg"));
									}
									return;
								}
								if(obj != null && obj.has("globalId")){
									if(globalId.equals(obj.getString("globalId"))){
										isTeacher = true;
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onError(String error) {
						
					}
					
				});
			} catch (Exception e) {
				e.getMessage();
			}
		}
		return v;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item is fetched from the adapter by position and passed to CoursewarePlayActivity as
		// a Parcelable under "CoursewareInfo".
		CourwareData item = ((CourwareAdapter) parent.getAdapter()).getCourwareAt(position);
		Intent intentModuleList = new Intent();
		Bundle bundle = new Bundle();
		bundle.putParcelable("CoursewareInfo", item);
		intentModuleList.putExtras(bundle);
		intentModuleList.setClass(mActivity, CoursewarePlayActivity.class);
		startActivity(intentModuleList);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		View firstView = view.getChildAt(firstVisibleItem);
		// Swiping is enabled only when the first row is at the very top (no child or top of 0),
		// and disabled for any other scroll position.
		if (firstVisibleItem == 0 && (firstView == null || firstView.getTop() == 0)) {
			if (mTag instanceof CourwareFormClassFragment) {
				((CourwareFormClassFragment) mTag).setSwipeEnabled(true);
			} else if (mTag instanceof CourwareFragment) {
				((CourwareFragment) mTag).setSwipeEnabled(true);
			}
		} else {
			if (mTag instanceof CourwareFormClassFragment) {
				((CourwareFormClassFragment) mTag).setSwipeEnabled(false);
			} else if (mTag instanceof CourwareFragment) {
				((CourwareFragment) mTag).setSwipeEnabled(false);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// Loads the next page when scrolling stops with the last item visible; getRoomData's
			// guards drop the call if a request is pending or pages are exhausted. With an empty
			// list both sides are -1, so this also fires.
			if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
				getRoomData();
			}
		}
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the room owner, as found by the lookup in onCreateView, may delete; everyone else
		// gets a toast.
		if(isTeacher){
			final CourwareData item = ((CourwareAdapter) parent.getAdapter()).getCourwareAt(position);
			if(item != null){
				final AlertDialog dlg = new AlertDialog.Builder(mActivity).show();
				dlg.setCancelable(false);
				Window window = dlg.getWindow();
				window.setContentView(R.layout.xxdd_shrew_dialog);
				((TextView)window.findViewById(R.id.title)).setText("确定删除此课件？");
				window.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// deleteCourseware runs on the click itself; a non-null result counts as
						// success and removes the item locally without reloading the page.
						if(CoursewareData.deleteCourseware(mActivity, item.id) != null){
							list.remove(item);
							if(mAdapter != null){
								mAdapter.setCourwares(list);
								mAdapter.notifyDataSetChanged();
							}
						}else{
							if(isToast()){
								ToastUtils.getToastUtils().showToast(mActivity, "网络异常,删除失败,请检查网络");
							}
						}
						dlg.dismiss();
					}
				});
				window.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dlg.dismiss();
					}
				});
			}else{
				if(isToast()){
					ToastUtils.getToastUtils().showToast(mActivity, "网络异常，请检查网络");
				}
			}
		}else{
			if(isToast()){
				ToastUtils.getToastUtils().showToast(mActivity, "无权限操作");
			}
		}
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
	
	public boolean isToast(){
		// Toasts show unless the target is a CourwareFragment that reports false; any other
		// target, or none, always allows them.
		boolean isToast = true;
		if (mTag instanceof CourwareFragment) {
			isToast = ((CourwareFragment) mTag).isToast();
		}
		return isToast;
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}
}
