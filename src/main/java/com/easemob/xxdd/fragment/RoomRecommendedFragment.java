/*
 * Shows up to five recommended rooms inside a room screen and, after the user confirms, opens the
 * chosen room. The list is fetched and parsed in onAttach, and the fragment asks the host activity
 * to remove it when nothing comes back. onCreateView binds five slots (a name and a picture each)
 * from that list, leaving out the room already open. A confirmed tap posts the tapped view's id to
 * roomEnterHandler, which builds an Intent for that slot's room. Building the intent also fetches
 * room details and writes a visit record to the local database.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.RoomMainActivity;
import com.easemob.xxdd.data.RoomData;
import com.easemob.xxdd.model.data.RecommendUserData;
import com.easemob.xxdd.model.data.UserFootPrintData;
import com.easemob.xxdd.rx.http.CallBack;
import com.easemob.xxdd.db.XxddDatabaseHelper;
import com.easemob.xxdd.util.FileUtils;
import com.easemob.xxdd.util.GlideHelper;
import com.easemob.xxdd.util.ToastUtils;
import com.easemob.xxdd.DbConstants;
import com.google.gson.JsonElement;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 房间推荐
 */
public class RoomRecommendedFragment extends BaseOprationFragment implements View.OnClickListener
{
	/**
	 * Host activity cast in onAttach; its userId and roomId drive the fetch, the filtering and
	 * every outgoing Intent.
	 */
	private RoomMainActivity mActivity;
	private String filePath = FileUtils.SDPATH + "files/";
	private String downLoadHead;
	/**
	 * Five picture slots in display order, plus a back image whose taps also go through onClick
	 * and the handler.
	 */
	private ImageView imageV1,imageV2, imageV3, imageV4,imageV5,backImg;
	private TextView textV1,textV2,textV3,textV4,textV5;
	private RelativeLayout rl1,rl2,rl3,rl4,rl5;
	/**
	 * Target width and height in pixels for the slot pictures, read from dimension resources in
	 * onAttach.
	 */
	private int[] whs;
	/**
	 * Recommended rooms. Slot N (1 to 5) maps to index N-1, so the removal in initView shifts
	 * later rooms forward.
	 */
	private List<RecommendUserData> parseArray;
	/**
	 * Set from outside through setCount and passed on in each outgoing Intent. Above 5, entering
	 * another room is delayed.
	 */
	private int count = 0;

	@Override
	protected FragmentManager getAvailFragmentManager() {
		return getChildFragmentManager();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host is not a RoomMainActivity. It must be assigned
		// before requsetRecommend, which reads its userId and roomId.
		mActivity = (RoomMainActivity) activity;
		requsetRecommend();
		downLoadHead = activity.getString(R.string.uds_ip) + "/upload";
		whs = new int[] { (int)activity.getResources().getDimension(R.dimen.room_reconment_width),
				(int)activity.getResources().getDimension(R.dimen.room_reconment_height) };
	}
	
	/**
	 * Loads recommendations with a synchronous call and asks the host to remove this fragment when
	 * the result is null or parses to an empty list.
	 */
	private void requsetRecommend() {
		
		JSONArray findRecommendRoom = RoomData.findRecommendRoom(mActivity.userId,
				mActivity.roomId, mActivity);
		if (findRecommendRoom != null) {
			// Turns the org.json array into text and has fastjson map each element to
			// RecommendUserData.
			parseArray = JSON.parseArray(""+findRecommendRoom, RecommendUserData.class);
			
			if (parseArray == null || parseArray.size() == 0) {
				mActivity.removeRecommedFragment();
			}
		} else {
			mActivity.removeRecommedFragment();
		}
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View findViewById = inflater.inflate(R.layout.room_recomend_fm, null);
		imageV1 = (ImageView) findViewById.findViewById(R.id.room_recomend_im1);
		imageV2 = (ImageView) findViewById.findViewById(R.id.room_recomend_im2);
		imageV3 = (ImageView) findViewById.findViewById(R.id.room_recomend_im3);
		imageV4 = (ImageView) findViewById.findViewById(R.id.room_recomend_im4);
		imageV5 = (ImageView) findViewById.findViewById(R.id.room_recomend_im5);
		backImg = (ImageView) findViewById.findViewById(R.id.room_recomend_backImg);
		
		textV1 = (TextView) findViewById.findViewById(R.id.room_recomend_tv1);
		textV2 = (TextView) findViewById.findViewById(R.id.room_recomend_tv2);
		textV3 = (TextView) findViewById.findViewById(R.id.room_recomend_tv3);
		textV4 = (TextView) findViewById.findViewById(R.id.room_recomend_tv4);
		textV5 = (TextView) findViewById.findViewById(R.id.room_recomend_tv5);
		
		rl1 = (RelativeLayout) findViewById.findViewById(R.id.room_recomend_rl1);
		rl2 = (RelativeLayout) findViewById.findViewById(R.id.room_recomend_rl2);
		rl3 = (RelativeLayout) findViewById.findViewById(R.id.room_recomend_rl3);
		rl4 = (RelativeLayout) findViewById.findViewById(R.id.room_recomend_rl4);
		rl5 = (RelativeLayout) findViewById.findViewById(R.id.room_recomend_rl5);
		
		backImg.setOnClickListener(this);
		rl1.setOnClickListener(this);
		rl2.setOnClickListener(this);
		rl3.setOnClickListener(this);
		rl4.setOnClickListener(this);
		rl5.setOnClickListener(this);
		initView();
		return findViewById;
	}
	/**
	 * Does nothing when the fetch failed, so the slots keep their layout defaults.
	 */
	private void initView() {
		if (parseArray != null) {
			for (RecommendUserData recommendUserData : parseArray) {
				// Drops the currently open room from the list. Only the first match is removed,
				// and breaking right after the removal keeps the for-each iterator from touching
				// the changed list.
				if (recommendUserData.id.equals(mActivity.roomId)) {
					parseArray.remove(recommendUserData);
					break;
				}
			}
			// Fills min(size, 5) slots. With 8 rooms, slots 1 to 5 get indices 0 to 4. With 3
			// rooms, only slots 1 to 3 are filled.
			for (int i = 0; i < (parseArray.size() > 5 ? 5:parseArray.size()); i++) {
				RecommendUserData recommendUserData = parseArray.get(i);
				setChildView(i,recommendUserData);
			}
			
		}
		
	}

	/**
	 * Index 0 to 4 picks the slot. The image URL is the application's uploadUrl followed by the
	 * room's imagePath, loaded at the whs size with a default drawable as placeholder.
	 */
	private void setChildView(int index, RecommendUserData userData) {
		switch (index) {
		case 0:
			textV1.setText(userData.roomName);
			GlideHelper.peekInstance().getUrlBitmap(this, PublicApplication.getInstance().uploadUrl+userData.imagePath, whs, imageV1, R.drawable.img_default, true);
			break;
		case 1:
			textV2.setText(userData.roomName);
			GlideHelper.peekInstance().getUrlBitmap(this, PublicApplication.getInstance().uploadUrl+userData.imagePath, whs, imageV2, R.drawable.img_default, true);
			break;
		case 2:
			textV3.setText(userData.roomName);
			GlideHelper.peekInstance().getUrlBitmap(this, PublicApplication.getInstance().uploadUrl+userData.imagePath, whs, imageV3, R.drawable.img_default, true);
			break;
		case 3:
			textV4.setText(userData.roomName);
			GlideHelper.peekInstance().getUrlBitmap(this, PublicApplication.getInstance().uploadUrl+userData.imagePath, whs, imageV4, R.drawable.img_default, true);
			break;
		case 4:
			textV5.setText(userData.roomName);
			GlideHelper.peekInstance().getUrlBitmap(this, PublicApplication.getInstance().uploadUrl+userData.imagePath, whs, imageV5, R.drawable.img_default, true);
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * Returning true reports every touch routed here as consumed.
	 */
	@Override
	public boolean onTouch(View arg0, MotionEvent event) {
		return true;
	}

	@Override
	public boolean handleMessage(Message arg0) {
		return false;
	}
	
	@Override
	public void onClick(final View v) {
			if (v.getId() == R.id.room_recomend_rl1) {
				if (parseArray.size()<1) {
					return;
				}
			} else if (v.getId() == R.id.room_recomend_rl2) {
				if (parseArray.size()<2) {
					return;
				}
			} else if (v.getId() == R.id.room_recomend_rl3) {
				if (parseArray.size()<3) {
					return;
				}
			}else if (v.getId() == R.id.room_recomend_rl4) {
				if (parseArray.size()<4) {
					return;
				}
			}else if (v.getId() == R.id.room_recomend_rl5) {
				if (parseArray.size()<5) {
					return;
				}
			}
			// The dialog cannot be dismissed by back or by touching outside it. Only the OK or
			// Cancel button closes it.
			final AlertDialog dlg =new AlertDialog.Builder(mActivity).show(); 
			dlg.setCancelable(false);
			Window window = dlg.getWindow();
			window.setContentView(R.layout.xxdd_shrew_dialog);
			TextView title=(TextView) window.findViewById(R.id.title);
			title.setText("确定前往其他教室？");
			window.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dlg.dismiss();
					// The original tapped view v is passed on, not the OK button, because its id
					// selects the action in roomEnterHandler.
					enterOtherRoom(v);
				}
			});
			window.findViewById(R.id.btn_cancel).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dlg.dismiss();
						}
					});
				
		
	}

	private void enterOtherRoom(View v) {
		
			// With count 6 the message is posted 5000 ms later; with count 5 or less it is posted
			// at once.
			if (count > 5) {
				roomEnterHandler.sendEmptyMessageDelayed(v.getId(), 5000);
			} else {
				roomEnterHandler.sendEmptyMessage(v.getId());
			}

	}
	/**
	 * Created with the Looper of the thread that constructs the fragment. msg.what carries a view
	 * id from enterOtherRoom.
	 */
	Handler roomEnterHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Intent intent = new Intent();
			// Every case gets this extra, including the back case, which never uses the Intent.
			intent.putExtra("RoomRecommendedFragment_count", count);
			try {
				switch (msg.what) {
				case R.id.room_recomend_backImg:
					mActivity.backUp(backImg);
					break;
				case R.id.room_recomend_rl1:
					// Indices 0 to 4 follow the slot order set in initView, so this is the same
					// room that slot 1 shows.
					RecommendUserData recommendUserData = parseArray.get(0);
					intent.putExtra("roomId", recommendUserData.id);
					intent.putExtra("userId", mActivity.userId);
					// Each room Intent carries roomId, userId, an empty openSource and the result
					// of checkOpenStyle.
					intent.putExtra("openSource", "");
					UserFootPrintData data = checkOpenStyle(recommendUserData.openStyle, recommendUserData.id);
					intent.putExtra("UserFootPrintData", data);
					mActivity.startIntent(intent);
					break;
				case R.id.room_recomend_rl2:
					RecommendUserData recommendUserData2 = parseArray.get(1);
					intent.putExtra("roomId", recommendUserData2.id);
					intent.putExtra("userId", mActivity.userId);
					intent.putExtra("openSource", "");
					intent.putExtra("UserFootPrintData", checkOpenStyle(recommendUserData2.openStyle, recommendUserData2.id));
					mActivity.startIntent(intent);
					break;
				case R.id.room_recomend_rl3:
					RecommendUserData recommendUserData3 = parseArray.get(2);
					intent.putExtra("roomId", recommendUserData3.id);
					intent.putExtra("userId", mActivity.userId);
					intent.putExtra("openSource", "");
					intent.putExtra("UserFootPrintData", checkOpenStyle(recommendUserData3.openStyle, recommendUserData3.id));
					mActivity.startIntent(intent);
					break;
				case R.id.room_recomend_rl4:
					RecommendUserData recommendUserData4 = parseArray.get(3);
					intent.putExtra("roomId", recommendUserData4.id);
					intent.putExtra("userId", mActivity.userId);
					intent.putExtra("openSource", "");
					intent.putExtra("UserFootPrintData", checkOpenStyle(recommendUserData4.openStyle, recommendUserData4.id));
					mActivity.startIntent(intent);
					break;
				case R.id.room_recomend_rl5:
					RecommendUserData recommendUserData5 = parseArray.get(4);
					intent.putExtra("roomId", recommendUserData5.id);
					intent.putExtra("userId", mActivity.userId);
					intent.putExtra("openSource", "");
					intent.putExtra("UserFootPrintData", checkOpenStyle(recommendUserData5.openStyle, recommendUserData5.id));
					mActivity.startIntent(intent);
					break;
				default:
					break;
				}
			} catch (Exception e) {
			}
			
		};
	};
	
	/**
	 * Count value read by enterOtherRoom and forwarded in each Intent.
	 */
	public void setCount(int count) {
		this.count = count;
	}
	/**
	 * Written inside the lookup callback and returned by checkOpenStyle.
	 */
	UserFootPrintData userFootPrintData = null;
	/**
	 * 查询教室信息并保存足迹
	 * 
	 * @param openStyleStr2 教室类型
	 * @param roomId2 教室ID
	 */
	private UserFootPrintData checkOpenStyle(String openStyleStr2, String roomId2) {
		// A one-element array, so the anonymous callback can assign into it.
		final String[] openStyleStr = { openStyleStr2 };
		try {
			// Null or empty room ids skip the lookup, and the current field value is returned
			// unchanged.
			if (roomId2 != null&& !roomId2.equals("")) {
				RoomData.findRoomByRoomId(roomId2, new CallBack<JsonElement>() {
							@Override
							public void onCallBack(JsonElement result) {
								if (result != null) {
									try {
										JSONObject jobj = new JSONObject(result.toString());
										// Any code other than "0" shows the response's msg as a
										// toast. A missing code counts as success, so the whole
										// object is parsed as the visit record.
										if (!jobj.isNull("code")&& !jobj.get("code").toString().equals("0")) {
												ToastUtils.getToastUtils().showToast(mActivity,jobj.getString("msg"));
												
										} else if (jobj != null) {
											userFootPrintData = JSON.parseObject("" + jobj, UserFootPrintData.class);
											openStyleStr[0] = jobj.getString("openStyle");
											// 保存足迹信息
											userFootPrintData.openstly = openStyleStr[0];
											sqlFoot(userFootPrintData);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
							@Override
							public void onError(String exception) {
							}
						});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns whatever the field holds when this line runs. The callback sets it only when it
		// completes.
		return userFootPrintData;
	}
	
	/**
	 * 缓存足迹到本地
	 */
	private void sqlFoot(UserFootPrintData userFootPrintData) {
		// Stamps the record with the current time in milliseconds and the host's user id before
		// the lookup, since that id is one of the query keys.
		if (userFootPrintData == null)
			return;
		userFootPrintData.time = "" + System.currentTimeMillis();
		userFootPrintData.userId = mActivity.userId;

		XxddDatabaseHelper dbHelper = XxddDatabaseHelper.getInstance(mActivity);
		// Finds earlier visits by this user to this room, newest records_day first, so the first
		// row is the latest one.
		Cursor cur = dbHelper.queryRecords(
				XxddDatabaseHelper.footTable,
				DbConstants.classInfoKeys,
				"(records_user_self_id=?) AND (records_room_id=?)",
				new String[] { userFootPrintData.userId ,userFootPrintData.roomId},
				"records_day DESC");
		try {
			if (cur != null && cur.moveToFirst()) {
				UserFootPrintData tempFoot = new UserFootPrintData();
				tempFoot.fromCursor(cur);
				// With an earlier visit, the latest row is updated from the new record, telling
				// toSql whether both fall on the same day. Otherwise the new record is inserted as
				// its own row.
				tempFoot.toSql(userFootPrintData,
						tempFoot.isSameDay(userFootPrintData), dbHelper);
			} else
				userFootPrintData.toSql(dbHelper);
		} finally {
			// Closes the cursor on both paths, even if reading or writing throws.
			if (cur != null)
				cur.close();
		}
	}
}
