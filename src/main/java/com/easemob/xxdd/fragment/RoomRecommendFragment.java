/*
 * Shows up to five recommended rooms, leaving out the current one, and switches to a chosen room
 * after the user confirms. onAttach fetches the list and the image size, and onCreateView binds
 * each slot's name and picture. A slot tap opens a confirmation dialog whose OK button goes
 * through sendClickMessage to RecommendMessageHandler, which builds the switch Intent.
 * fetchFootPrint loads the target room, and saveFootPrint records the visit in the local footprint
 * table by either updating an existing record or inserting a new one.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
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
import com.easemob.xxdd.DbConstants;
import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.R;
import com.easemob.xxdd.api.RoomApi;
import com.easemob.xxdd.db.XxddDatabaseHelper;
import com.easemob.xxdd.model.data.RecommendUserData;
import com.easemob.xxdd.model.data.UserFootPrintData;
import com.easemob.xxdd.util.FileUtils;
import com.easemob.xxdd.util.GlideHelper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomRecommendFragment extends BaseOperationFragment implements View.OnClickListener {
	/**
	 * 房间id存储图片的file路径
	 */
	private String filesDir = FileUtils.SDPATH + "files/";
	/**
	 * Parsed in onAttach and stripped of the current room in bindRecommendUsers; the handler reads
	 * slots by index, so this order must match the bound views.
	 */
	List<RecommendUserData> recommendUsers;

	private ImageView recommendImage1, recommendImage2, recommendImage3,
	recommendImage4, recommendImage5;
	ImageView backImage;
	private TextView recommendName1, recommendName2, recommendName3,
	recommendName4, recommendName5;
	private RelativeLayout recommendLayout1, recommendLayout2, recommendLayout3, recommendLayout4, recommendLayout5;

	/**
	 * Width and height in pixels from dimension resources, used as the target size for every slot
	 * image.
	 */
	private int[] imageSize;

	private String uploadUrl;
	Handler handler = new RecommendMessageHandler(this);
	/**
	 * Sent along in each switch Intent; a value above 5 also delays the switch by 5 seconds.
	 */
	int count = 0;
	@Override
	protected FragmentManager fragmentManager() {
		return getChildFragmentManager();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Reports an empty or missing list through onRecommendEmpty; recommendUsers can still be
		// null afterwards.
		loadRecommendUsers();
		uploadUrl = activity.getString(R.string.uds_ip) + "/" + "upload";
		imageSize = new int[2];
		imageSize[0] = (int) activity.getResources().getDimension(R.dimen.room_reconment_width);
		imageSize[1]  = (int) activity.getResources().getDimension(R.dimen.room_reconment_height);
	}

	private void loadRecommendUsers() {
		JSONArray array = RoomApi.recommendRooms(roomActivity.userId, roomActivity.roomId, roomActivity);
		if(array != null){
			recommendUsers = JSON.parseArray(array + "", RecommendUserData.class);
			if(recommendUsers == null || recommendUsers.size() == 0){
				roomActivity.onRecommendEmpty();
			}
		}else{
			roomActivity.onRecommendEmpty();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.room_recomend_fm, null);
		recommendImage1 = (ImageView)view.findViewById(R.id.room_recomend_im1);
		recommendImage2 = (ImageView)view.findViewById(R.id.room_recomend_im2);
		recommendImage3 = (ImageView)view.findViewById(R.id.room_recomend_im3);
		recommendImage4 = (ImageView)view.findViewById(R.id.room_recomend_im4);
		recommendImage5 = (ImageView)view.findViewById(R.id.room_recomend_im5);
		backImage = (ImageView)view.findViewById(R.id.room_recomend_backImg);

		recommendName1  = (TextView)view.findViewById(R.id.room_recomend_tv1);
		recommendName2  = (TextView)view.findViewById(R.id.room_recomend_tv2);
		recommendName3  = (TextView)view.findViewById(R.id.room_recomend_tv3);
		recommendName4  = (TextView)view.findViewById(R.id.room_recomend_tv4);
		recommendName5  = (TextView)view.findViewById(R.id.room_recomend_tv5);

		recommendLayout1  = (RelativeLayout)view.findViewById(R.id.room_recomend_rl1);
		recommendLayout2  = (RelativeLayout)view.findViewById(R.id.room_recomend_rl2);
		recommendLayout3  = (RelativeLayout)view.findViewById(R.id.room_recomend_rl3);
		recommendLayout4  = (RelativeLayout)view.findViewById(R.id.room_recomend_rl4);
		recommendLayout5  = (RelativeLayout)view.findViewById(R.id.room_recomend_rl5);
		//返回按钮
		backImage.setOnClickListener(this);
		recommendLayout1.setOnClickListener(this);
		recommendLayout2.setOnClickListener(this);
		recommendLayout3.setOnClickListener(this);
		recommendLayout4.setOnClickListener(this);
		recommendLayout5.setOnClickListener(this);

		// Runs after every view is found, since bindRecommendItem writes into those fields.
		bindRecommendUsers();
		return view;
	}

	private void bindRecommendUsers() {
		if(recommendUsers != null){
			// 去掉当前所在的教室
			for (RecommendUserData user : recommendUsers) {
				// Only the first entry for the current room is removed, and the loop must stop
				// right after, because continuing a for-each after remove throws
				// ConcurrentModificationException.
				if(user.id.equals(roomActivity.roomId)){
					recommendUsers.remove(user);
					break;
				}
			}
			// Caps binding at five slots: eight users fill slots 0 to 4, while three users fill
			// slots 0 to 2 and the last two slots keep their layout defaults.
			int size = recommendUsers.size() > 5 ? 5 : recommendUsers.size();
			for (int i = 0; i < size; i++) {
				bindRecommendItem(i, recommendUsers.get(i));
			}
		}
	}

	private void bindRecommendItem(int i, RecommendUserData user) {
		// Index 0 to 4 selects the slot and any other index is ignored. The image URL is the
		// application's upload base plus the user's image path, with a default picture shown until
		// it loads.
		switch (i) {
		case 0:
			recommendName1.setText(user.roomName);
			GlideHelper.peekInstance().getUrlBitmap(this,PublicApplication.getInstance().uploadUrl +  user.imagePath, imageSize, recommendImage1, R.drawable.img_default, true);
			break;

		case 1:
			recommendName2.setText(user.roomName);
			GlideHelper.peekInstance().getUrlBitmap(this,PublicApplication.getInstance().uploadUrl +  user.imagePath, imageSize, recommendImage2, R.drawable.img_default, true);
			break;

		case 2:
			recommendName3.setText(user.roomName);
			GlideHelper.peekInstance().getUrlBitmap(this,PublicApplication.getInstance().uploadUrl +  user.imagePath, imageSize, recommendImage3, R.drawable.img_default, true);
			break;

		case 3:
			recommendName4.setText(user.roomName);
			GlideHelper.peekInstance().getUrlBitmap(this,PublicApplication.getInstance().uploadUrl +  user.imagePath, imageSize, recommendImage4, R.drawable.img_default, true);
			break;

		case 4:
			recommendName5.setText(user.roomName);
			GlideHelper.peekInstance().getUrlBitmap(this,PublicApplication.getInstance().uploadUrl +  user.imagePath, imageSize, recommendImage5, R.drawable.img_default, true);
			break;
		}
	}



	@Override
	public boolean handleMessage(Message msg) {
		return false;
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

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

	@Override
	public void onClick(View v) {
		// A slot opens the dialog only if that many users remain; with three users, slots 1 to 3
		// respond and slots 4 and 5 do nothing. Any other view, such as the back image, always
		// passes.
		if(v.getId() == R.id.room_recomend_rl1 ? recommendUsers.size() >= 1 :
			(v.getId() == R.id.room_recomend_rl2 ? recommendUsers.size() >= 2 :
				(v.getId() == R.id.room_recomend_rl3 ? recommendUsers.size() >= 3 :
					(v.getId() == R.id.room_recomend_rl4 ? recommendUsers.size() >= 4 :
						(v.getId() == R.id.room_recomend_rl5 ? recommendUsers.size() >= 5 : true))))){
			// The dialog is shown first, then its window content is replaced with the custom
			// layout and title.
			final AlertDialog dialog = new AlertDialog.Builder(roomActivity).show(); // 初始化AlertDialog
			dialog.setCancelable(false);// 不可以用"返回键"取消
			Window window = dialog.getWindow();
			window.setContentView(R.layout.xxdd_shrew_dialog); // 设置窗口里的布局

			TextView title =(TextView) window.findViewById(R.id.title);
			title.setText("确定前往其他教室？");

			// OK forwards the tapped view, so the handler receives the slot or back id; cancel
			// only closes the dialog.
			window.findViewById(R.id.btn_ok).setOnClickListener(new RecommendConfirmListener(this,v));
			window.findViewById(R.id.btn_cancel).setOnClickListener(new DialogDismissListener(this,dialog));
		}
	}

	void sendClickMessage(View v) {
		// With count 6 or more the message is delayed by 5000 ms; otherwise it is queued at once.
		if(count > 5){
			handler.sendEmptyMessageDelayed(v.getId(), 5000);
		}else{
			handler.sendEmptyMessage(v.getId());
		}
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * 查询切换的教室信息
	 */
	UserFootPrintData fetchFootPrint(String openStyle,String viewId) {
		UserFootPrintData ufp = null;
		try {
			// A null or empty id returns null without a request, and so does a null server reply.
			if (viewId == null || viewId.equals("")) {
				return null;
			}
			JSONObject footObj = RoomApi.findRoomByRoomId(viewId,roomActivity);
			if (footObj != null) {
				ufp = JSON.parseObject(footObj + "", UserFootPrintData.class);
				// openStyle is copied into openstly by hand after parsing; if reading it throws,
				// the exception is printed and the parsed object is returned unsaved.
				ufp.openstly = footObj.getString("openStyle");
				saveFootPrint(ufp);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ufp;
	}

	/**
	 * 保存教室的历史
	 * @param ufp
	 */
	private void saveFootPrint(UserFootPrintData ufp) {
		if(ufp!=null){
			long time = System.currentTimeMillis();
			// The current time in milliseconds, as text, stamps the record together with the
			// current user.
			ufp.time = String.valueOf(time);
			ufp.userId = roomActivity.userId;
			XxddDatabaseHelper db = XxddDatabaseHelper.getInstance(roomActivity);
			// Looks up this user's records for the room with the newest records_day first, so the
			// first row is the latest visit.
			Cursor c = db.queryRecords(
					XxddDatabaseHelper.footTable,DbConstants.classInfoKeys,
					"(records_user_self_id=?) AND (records_room_id=?)", //查询条件
					new String[]{ufp.userId,ufp.roomId} ,"records_day DESC");
			try {
				if (c != null && c.moveToFirst()) { 
					UserFootPrintData f = new UserFootPrintData();
					f.fromCursor(c);

					// The latest record compares days with the new visit and writes through toSql
					// with that flag; with no record, the new visit is written on its own.
					boolean isSameday = f.isSameDay(ufp);
					f.toSql(ufp, isSameday, db);
				} else { // 没有足迹
					ufp.toSql(db);
				}
			} finally {
				// The cursor is closed in every case, including when a write throws.
				if (c != null)c.close();
			}
		}
	}



}
