/*
 * Shows one room's detail screen, built from a room record that onCreate fetches once with
 * RoomApi.findRoomByRoomId and keeps in json. A frozen room or a null record closes the screen. A
 * room whose openStyle is "2" first shows RoomAuthFragment and starts two check threads, and the
 * screen is built only when removeFragment runs. Any other room is built at once by CreateInit,
 * which inflates four tab pages (home, topics, photo album, courseware), wires their lists and
 * starts loader threads. initData fills the home tab and decides teacher or visitor mode into
 * isTeacher, and initViewPage puts the pages into the ViewPager. A single onClick switch handles
 * the buttons, and onActivityResult reloads topics, photos or courseware after child screens
 * return.
 */
package com.easemob.xxdd.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.easemob.xxdd.R;
import com.easemob.xxdd.adapter.AppointmentAdapter;
import com.easemob.xxdd.adapter.CourwareForRoomAdapter;
import com.easemob.xxdd.adapter.PhotoAlbumAdapter;
import com.easemob.xxdd.adapter.TopicAdapter;
import com.easemob.xxdd.api.RoomApi;
import com.easemob.xxdd.config.ServiceManager;
import com.easemob.xxdd.event.OpenRoomClickListener;
import com.easemob.xxdd.fragment.DateRangeDialog;
import com.easemob.xxdd.fragment.RoomAuthFragment;
import com.easemob.xxdd.model.data.AppointmentInfoData;
import com.easemob.xxdd.model.data.CourwareForRoomInfoData;
import com.easemob.xxdd.model.data.ImageInfoData;
import com.easemob.xxdd.model.data.PhotoAlbumData;
import com.easemob.xxdd.model.data.TopicData;
import com.easemob.xxdd.util.GlideHelper;
import com.easemob.xxdd.view.CustomImageView;
import com.easemob.xxdd.view.HorizontalListView;
import com.easemob.xxdd.view.ToastCommom;
import com.easemob.xxdd.view.URLImageGetter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomInfoActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private static final String TAG = "RoomInfoActivity";
	/**
	 * Room record from findRoomByRoomId, read by initData and the enter-class button; json.get on
	 * it throws JSONException for absent keys.
	 */
	JSONObject json;
	CustomImageView image;
	TextView roomName;
	TextView nickName;
	TextView level;
	TextView count;
	TextView money;
	TextView openStyle;
	LinearLayout announcementInfo;
	Button sendAnnouncementBtn;

	TextView roomGg;
	Context context;
	public String roomId;
	String globalId;
	/**
	 * Current user's id from the "userinfo" preferences; the appointment requests fall back to
	 * re-reading the preference when this is empty.
	 */
	String myGlobalId;
	ViewPager mViewPager;
	TopicAdapter topicAdapter;
	PhotoAlbumAdapter photoAlbumAdapter;
	private PagerAdapter mPagerAdapter;
	/**
	 * Pages in ViewPager order; initViewPage appends to it, so the page indexes used by onClick
	 * depend on which tabs were added.
	 */
	List<View> mViews = new ArrayList<View>();
	private SharedPreferences sharedPreferences;
	Button mMakeAppointmentBT;
	TextView mAppointmentCount;
	private HorizontalListView mAppointmentHS;
	Button mStartClassTimeBt;
	TextView mStartClassTimeTxt;
	private Button mEnterClass;
	private String mStartTime;
	AppointmentAdapter mHorAdapter;
	List<AppointmentInfoData> parseArray;
	Handler handler = new RoomInfoHandler(this);
	WebView wv;
	WebView wv1;
	TextView tab02tv;
	private ListView tab02List;
	private ListView tab03List;
	private ImageView photo_photo;
	/**
	 * Set by initData: true for the room owner or an assistant; it selects the announcement, topic
	 * dialog and photo-upload behaviour.
	 */
	boolean isTeacher = false;
	/**
	 * Mirrors the appointment state only for the initial button label; after that onClick reads
	 * the button text itself to choose between booking and cancelling.
	 */
	boolean IsAppiontmentClass = false;
	int page = 1;
	int rows = 50;
	/**
	 * Index of the album currently stepped to by the previous/next arrows; onItemClick resets it
	 * to 0.
	 */
	int nowCountPhoto = 0;
	/**
	 * Album id to JSON array of that album's image objects, each with an "imagePath"; onItemClick
	 * reads it to build the preview's file list.
	 */
	public Map<String, JSONArray> picInfoMap = new HashMap<String, JSONArray>();
	boolean TopicTopFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xxdd_room_layout);
		// The "userinfo" preferences supply globalId and roleName, which decide ownership and
		// whether topic and album pages are shown.
		sharedPreferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		context = this;
		roomId = getIntent().getStringExtra("roomId");
		globalId = getIntent().getStringExtra("globalId");
		myGlobalId = sharedPreferences.getString("globalId", "");
		// The room record is loaded before any view is bound; every later step reads from it, so a
		// null result closes the screen below.
		json = RoomApi.findRoomByRoomId(roomId, context);
		if(json != null){
			try {
					// A status of "1" ends the screen with a frozen-room toast. onCreate returns
					// right after finish(), so the openStyle branch below is skipped.
					if(json.has("status") && "1".equals(json.getString("status"))){
					Toast.makeText(this, "房间已被冻结", Toast.LENGTH_SHORT).show();
					finish();
					return;
				}
			} catch (JSONException e) {
			    e.printStackTrace();
			}
			// Any exception while reading openStyle falls back to the normal build, so only an
			// explicit "2" goes through the authorisation fragment.
			try {
				if (json.has("openStyle")) {
					if ("2".equals(json.getString("openStyle"))) {
						getIsAuth();
						
					} else {
						CreateInit();
					}
					
				} else {
					CreateInit();
				}
			} catch (Exception e) {
				CreateInit();
			}
		}else{
			Toast.makeText(this, "房间数据异常，请退出重试", Toast.LENGTH_SHORT).show();
			finish();
		}
		
		
	}
	
	private void getIsAuth() {
		// commitAllowingStateLoss lets the transaction go through even if state was already saved;
		// the fragment sits in room_info_auth over the unbuilt screen until removeFragment runs.
		RoomAuthFragment fragment = new RoomAuthFragment();
		getFragmentManager().beginTransaction().replace(R.id.room_info_auth, fragment).commitAllowingStateLoss();
		checkIsManageById2();
		checkIsTeacherForRoom2();
	}

	public void CreateInit() {
		// initView must run first because initEvent and the tab handlers use mViewPager and the
		// four tab labels it binds.
		initView();
		LayoutInflater dflater = LayoutInflater.from(this);
		if (ServiceManager.getInstance().isTablet(this)) {
			// Tablets get a separate home-tab layout; both variants must contain the ids initData
			// looks up.
			tab01 = dflater.inflate(R.layout.xxdd_room_index_layout_tablet, null);
		} else {
			tab01 = dflater.inflate(R.layout.xxdd_room_index_layout, null);
		}
		tab02 = (LinearLayout) dflater.inflate(R.layout.room_topic_layout, null);
		tab03 = (LinearLayout) dflater.inflate(R.layout.room_photo_album_layout, null);
		tab04 = dflater.inflate(R.layout.xxdd_empty_layout, null);
		
		// The init calls need tab02, tab03 and tab04 inflated above, since each looks up its list
		// inside them.
		initTab02();
		initTab03();
		initTab04();
		checkIsManageById();
		checkMeIsAppiontmentClass();
	}
	
	private void initTab04() {
		ListView courwareList = (ListView) tab04.findViewById(R.id.courware_roominfo_lv);
		courwareList.setOnItemClickListener(new CoursewareItemClickListener(this));
		courwareList.setOnItemLongClickListener(new CoursewareItemLongClickListener(this));
		// The adapter is created before getRoomData so the loaded rows can be pushed into it
		// straight away.
		mAdapter = new CourwareForRoomAdapter(3);
		courwareList.setAdapter(mAdapter);
		getRoomData();
	}
	
	private void getRoomData() {
		try {
			// Synchronous courseware request; the result replaces list and refreshes the adapter.
			JSONObject json = RoomApi.findCoursewareByRoomId(this, "20",
					"1", "", roomId, globalId);
			if (json != null) {
				// A missing or "0" code counts as success; any other code shows a no-data toast
				// and keeps the old list.
				if (json.isNull("code")
						|| json.get("code").toString().equals("0")) {
					if (json.has("rows")) {
						list = JSON.parseArray(
								json.getString("rows"),
								CourwareForRoomInfoData.class);
						if (mAdapter != null) {
							mAdapter.setCourwares(list);
							mAdapter.notifyDataSetChanged();
						}
					}
				}else{
					ToastCommom.createToastConfig().ToastShow(this, "没有数据啦！1~~");
				}
			}
		} catch (Exception e) {
			// Any exception is caught here and dropped, leaving the list and adapter as they were.
			e.getMessage();
		}
	}
	
	private void checkMeIsAppiontmentClass() {
		// Each check method below only starts a worker that holds this activity and returns at
		// once, so whatever the worker finds is not ready when the caller continues.
		new AppointmentStatusThread(this).start();
	}
	
	
	private void checkIsManageById() {
		new AssistantCheckThread(this).start();
	}

	public void checkIsTeacherForRoom() {
		new RoomStatusThread(this).start();
	}
	
	private void checkIsManageById2() {
		new AssistantStatusThread(this).start();
	}

	public void checkIsTeacherForRoom2() {
		new RoomJoinCheckThread(this).start();
	}

	final void initData(View tab){
		//编辑房间信息的button
		edit = (TextView) tab.findViewById(R.id.edit);
		// With no room record only a toast is shown and none of the home-tab views are bound.
		if(json == null){
			ToastCommom.createToastConfig().ToastShow(context, "房间不存在");
		}else{
			try {
				//公告信息
				roomGg = (TextView) tab.findViewById(R.id.roomGg);
				announcementInfo = (LinearLayout) tab.findViewById(R.id.announcementInfo);
				sendAnnouncementBtn = (Button) tab.findViewById(R.id.sendAnnouncementBtn);
				image = (CustomImageView) tab.findViewById(R.id.image);
				// Cover URL is the uds_ip string resource plus "/upload/" plus the record's
				// imagePath; for imagePath "a.jpg" it is "<uds_ip>/upload/a.jpg". The topic
				// adapter also gets it when that adapter already exists.
				imagePath = context.getString(R.string.uds_ip) + "/upload/" + json.get("imagePath").toString();
				if (topicAdapter != null) {
					topicAdapter.updateImageUrl(imagePath);
				}
				GlideHelper.peekInstance().getFileBitmap(this, imagePath, image, R.drawable.jx_img);
				roomName = (TextView) tab.findViewById(R.id.roomName);
				nickName = (TextView) tab.findViewById(R.id.nickName);
				level = (TextView) tab.findViewById(R.id.level);
				count = (TextView) tab.findViewById(R.id.count);
				money = (TextView) tab.findViewById(R.id.money);
				sutdentType = (TextView) tab.findViewById(R.id.sutdent_type);
				mAppointmentCount = (TextView) tab.findViewById(R.id.room_info_make_2);
				// Count starts at "0" and getAppointmentInfo fills in the real value later on its
				// worker thread; the booking click parses this text as an integer.
				mAppointmentCount.setText("0");
				mMakeAppointmentBT = (Button) tab.findViewById(R.id.room_info_appointment_bt);
				mMakeAppointmentBT.setOnClickListener(this);
				if (IsAppiontmentClass) {
					mMakeAppointmentBT.setText("取消约课");
				}else{
					mMakeAppointmentBT.setText("约课");
				}
				mAppointmentHS = (HorizontalListView) tab.findViewById(R.id.room_info_appointment_hs);
				mHorAdapter = new AppointmentAdapter(this);
				mAppointmentHS.setAdapter(mHorAdapter);
				getAppointmentInfo();
				openStyle = (TextView) tab.findViewById(R.id.openStyle);
				mEnterClass = (Button) tab.findViewById(R.id.room_info_enter_class);
				mEnterClass.setOnClickListener(this);
				mStartClassTimeTxt = (TextView) tab.findViewById(R.id.room_info_start_class_txt);
				// Without startTime only a hint is shown, leaving the text empty, which the
				// start-time save step treats as nothing to send.
				if (json.has("startTime")) {
					mStartTime = json.getString("startTime");
					mStartClassTimeTxt.setText(mStartTime);
				}else{
					mStartClassTimeTxt.setHint("未获取到开课时间");
				}
				// The time field cannot be typed into; it changes only through the date dialog and
				// the server reply.
				mStartClassTimeTxt.setFocusable(false);
				mStartClassTimeTxt.setFocusableInTouchMode(false);
				mStartClassTimeBt = (Button) tab.findViewById(R.id.room_info_start_class_bt);
				mStartClassTimeBt.setOnClickListener(this);
				// A price of 0 marks a free course (mPrivilegesClass), which hides the join and
				// renew buttons further down.
				if (json.has("money")) {
					int money =  json.getInt("money");
					mPrivilegesClass = money == 0;
				}
				// Each json.get here throws JSONException for an absent key, so a missing field
				// ends the whole setup at the catch below with later views left unset.
				roomName.setText(json.get("roomName").toString());
				nickName.setText("老师:" + json.get("nickName").toString());
				level.setText(json.get("level").toString()+"级");
				count.setText("参加人数:" + json.get("count").toString());
				String moeny = json.get("money").toString();
				money.setText("课程价格: " + moeny + " 星豆/30天");
				// Only the values "0", "1" and "2" set a label; any other openStyle leaves the
				// layout's default text.
				if (json.get("openStyle").toString().equals("0")) {
					openStyle.setText("开放状态：对所有人开放");
				} else if (json.get("openStyle").toString().equals("1")) {
					openStyle.setText("开放状态：对加入成员开放");
				} else if (json.get("openStyle").toString().equals("2")) {
					openStyle.setText("开放状态：不开放");
				}
				// A missing tag shows as empty. The roomSynopsis that follows, if not null, is
				// rendered as HTML with URLImageGetter loading its images and is made scrollable.
				sutdentType.setText(json.has("tag") ? json.getString("tag") : "");
					
				// 房间简述
				if (!json.isNull("roomSynopsis")) {
					((TextView) tab.findViewById(R.id.roomSynopsis))
							.setText(Html.fromHtml(
									json.get("roomSynopsis").toString(),
									new URLImageGetter(context, (TextView) tab.findViewById(R.id.roomSynopsis)), null));
					((TextView) tab.findViewById(R.id.roomSynopsis))
							.setMovementMethod(ScrollingMovementMethod
									.getInstance());
				}

				/**
				 * 判断权限,房间的创建者或者辅导老师
				 */
				
				if (json.get("globalId").toString()
						.equals(sharedPreferences.getString("globalId", ""))
						|| isAssistant) {// 自己的房间
					// Teacher mode applies when the room's globalId equals the stored user id or
					// isAssistant is already true, so isAssistant must be set before initData runs
					// to take effect.
					isTeacher = true;
					mEnterClass.setText("开始上课");
					mMakeAppointmentBT.setVisibility(View.GONE);
					mStartClassTimeBt.setVisibility(View.VISIBLE);
					tab.findViewById(R.id.xfRoom).setVisibility(View.GONE);
					tab.findViewById(R.id.joinRoom).setVisibility(View.GONE);
					edit.setVisibility(View.VISIBLE);
					edit.setOnClickListener(new RoomEditClickListener(this));
				} else {// 不是自己的房间
					// Visitor mode: enter-class reads "进入房间", the booking button shows and the
					// start-time button hides.
					mEnterClass.setText("进入房间");
					isTeacher = false;
					mStartClassTimeBt.setVisibility(View.GONE);
					mMakeAppointmentBT.setVisibility(View.VISIBLE);
					// Membership lookup with the intent's globalId and roomId; its result decides
					// whether the join or the renew button shows.
					JSONObject retJson = RoomApi.findMyJoinRoomsByGlobal(globalId, roomId, context, "1", "1");
					// A null reply shows join, or hides it for a free course, then returns, which
					// skips findAnnouncementTop and the renew listener.
					if (retJson == null) {
						tab.findViewById(R.id.joinRoom).setVisibility(View.VISIBLE);
						tab.findViewById(R.id.xfRoom).setVisibility(View.GONE);
						if (mPrivilegesClass) {// 免费课程
							tab.findViewById(R.id.joinRoom).setVisibility(View.GONE);
						}
						return;
					}
					// A reply without "code" is taken as already joined and shows renew; any code
					// shows join instead.
					if (retJson.isNull("code")) {// 已加入该房间
						tab.findViewById(R.id.joinRoom).setVisibility(View.GONE);
						tab.findViewById(R.id.xfRoom).setVisibility(View.VISIBLE);
					} else {// 未加入该房间
						tab.findViewById(R.id.joinRoom).setVisibility(View.VISIBLE);
						tab.findViewById(R.id.xfRoom).setVisibility(View.GONE);
					}
					if (mPrivilegesClass) {// 免费课程
						tab.findViewById(R.id.joinRoom).setVisibility(View.GONE);
						tab.findViewById(R.id.xfRoom).setVisibility(View.GONE);
					}
					// The renew button pays through the membership reply, so it is attached only
					// when that reply is non-null.
					tab.findViewById(R.id.xfRoom).setOnClickListener(
							new PayOrderClickListener(this, retJson));
				}
				// Reached by teachers and by visitors whose membership reply was non-null; it
				// needs isTeacher and the announcement views bound above.
				findAnnouncementTop();
				
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("RoomInfo", e.getMessage());
			}
		}
	}
	
	private void getAppointmentInfo() {
		// Runs off the main thread; also called after each successful booking or cancellation to
		// refresh the count and list.
		new Thread(
				new AppointmentCountTask(this)
				).start();
	}
	
	protected void queryJoinRoom(){
		new Thread(
				new JoinRoomCheckTask(this)
				).start();
	}
	
	
	private void findAnnouncementTop() {
		try {
			// Only the first entry of the pinned announcements is used; its "title" is shown and
			// tapping it opens the announcement.
			JSONArray arry = RoomApi.findRoomAnnouncementTop(
					RoomInfoActivity.this.roomId,
					RoomInfoActivity.this.context);
			if (arry != null && arry.length() != 0) {
				announcementInfo.setVisibility(LinearLayout.VISIBLE);
				sendAnnouncementBtn.setVisibility(View.GONE);
				JSONObject ggObj = new JSONObject(arry.get(0).toString());
				roomGg.setText(ggObj.get("title") + "");
				roomGg.setOnClickListener(new AnnouncementClickListener(this));
				
			} else if(!isTeacher){
				announcementInfo.setVisibility(LinearLayout.VISIBLE);
				sendAnnouncementBtn.setVisibility(View.GONE);
				roomGg.setText("暂无公告");
			}else{
				announcementInfo.setVisibility(LinearLayout.GONE);
				sendAnnouncementBtn.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 初始化tab点击事件
	final void initEvent() {
		// Needs initView and the inflated tab01 from CreateInit; the four labels route to onClick,
		// and joinRoom in tab01 gets the payment listener.
		sy.setOnClickListener(this);
		dt.setOnClickListener(this);
		xc.setOnClickListener(this);
		kj.setOnClickListener(this);

		mViewPager.setOnPageChangeListener(new TabPageChangeListener(this));
		View viewById = tab01.findViewById(R.id.joinRoom);
		viewById.setOnClickListener(new PayClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 对象初始化
	 */
	List<CourwareForRoomInfoData> list = new ArrayList<CourwareForRoomInfoData>();
	private TextView edit;
	private TextView sutdentType;
	View tab01;
	LinearLayout tab02;
	LinearLayout tab03;
	private View tab04;
	CourwareForRoomAdapter mAdapter;
	TextView sy, dt, xc, kj;

	// 初始化界面
	private void initView() {
		// sy, dt, xc and kj are the labels that onClick maps to pages 0, 1, 2 and the last page.
		mViewPager = (ViewPager) findViewById(R.id.id_viewpage);
		sy = (TextView) findViewById(R.id.sy);
		dt = (TextView) findViewById(R.id.dt);
		xc = (TextView) findViewById(R.id.xc);
		kj = (TextView) findViewById(R.id.kj);
	}

	/**
	 * When true, initData treats the user like the room owner and enables teacher mode.
	 */
	boolean isAssistant = false;

	// 房间简述的img标签转换

	
	boolean isJoinRoom;

	/**
	 * Home is page 0; topics and album become pages 1 and 2 only when isJoinRoom is set or
	 * roleName is "巡管"; courseware is last, giving 4 or 2 pages. Because mViews is appended to
	 * without being cleared, this must run once.
	 */
	@SuppressLint("JavascriptInterface")
	final void initViewPage() {
		mViews.add(tab01);
		// 普通用户不是群成员不能看房间动态和相册
		if (isJoinRoom || sharedPreferences.getString("roleName", "").equals("巡管")) {
			mViews.add(tab02);
			mViews.add(tab03);
			dt.setVisibility(View.VISIBLE);
			xc.setVisibility(View.VISIBLE);
		}else{//非加入房间用户不能看房间动态和相册
			dt.setVisibility(View.GONE);
			xc.setVisibility(View.GONE);
		}
		mViews.add(tab04);
		// 初始化显示内容
		mPagerAdapter = new RoomPagerAdapter(this);
		mViewPager.setAdapter(mPagerAdapter);
	}

	

	class OpenSearchClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Opens SearchActivity with no extras and no result expected.
			Intent it = new Intent();
			it.setClass(context, SearchActivity.class);
			startActivity(it);
		}

	}


	
	// 初始化相册
	private void initTab03() {
		// The album layout reuses the room_topic_list id for its own list inside tab03.
		tab03List = (ListView) tab03.findViewById(R.id.room_topic_list);

		ImageView left = (ImageView) tab03.findViewById(R.id.photo_last);
		ImageView right = (ImageView) tab03.findViewById(R.id.photo_next);
		// Send, previous, next and the photo view all go to this activity's onClick switch.
		tab03.findViewById(R.id.room_photo_send)
				.setOnClickListener(RoomInfoActivity.this);
		left.setOnClickListener(RoomInfoActivity.this);
		right.setOnClickListener(RoomInfoActivity.this);
		photo_photo = (ImageView) tab03.findViewById(R.id.photo_photo);
		photo_photo.setOnClickListener(RoomInfoActivity.this);
		photoAlbumAdapter = new PhotoAlbumAdapter(getLayoutInflater(), this);
		tab03List.setAdapter(photoAlbumAdapter);
		tab03List.setOnItemClickListener(RoomInfoActivity.this);
		tab03List.setOnItemLongClickListener(new PhotoAlbumLongClickListener(
				this));
		getPhotoData();
	}

	// 加入相册的元素的长按事件对话框
	final void creatTab03Dialog(PhotoAlbumData info, View view, int position) {
		String[] Items = { "编辑", "删除" };
		
		
		// Its two options are handled by PhotoDialogClickListener with the album, position and
		// item view, which can then call editPhoto or deletPhoto.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);// 自定义对话框
		builder.setItems(Items, new PhotoDialogClickListener(this,info,position,view));
		builder.create();
		builder.show();

	}

	// 编辑相册
	final void editPhoto(int postion,View currentView) {
		// Editing only reveals the item's edit row; the change is sent later through
		// ChangePhotoAlbum.
		currentView.findViewById(R.id.edit_bt_ll).setVisibility(View.VISIBLE);
	}

	// 提交图片修改
	public void ChangePhotoAlbum(PhotoAlbumData info,String Description) {
		// A null album or empty description returns without any request.
		if(info == null || TextUtils.isEmpty(Description)){
			return;
		}
		
		new PhotoEditTask(this,info,Description).start();
	
	}

	// 删除相册
	final void deletPhoto(PhotoAlbumData info) {
		new PhotoDeleteTask(this,info).start();
	}

	private ArrayList<ImageInfoData> mImageInfoDataList;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Clicking an album resets the arrow position so stepping restarts from the first album.
		nowCountPhoto = 0;
		if (photoAlbumAdapter == null) {
			return;
		}
		PhotoAlbumData info = photoAlbumAdapter.getAlbum(position);
		Intent intent = new Intent();
		intent.setClass(this, PicturesPreviewActivity.class);
		intent.putExtra("picId", info.id);
		String[] urls = new String[] {};
		mImageInfoDataList = new ArrayList<ImageInfoData>();
		
		// Looks up the clicked album's images in picInfoMap; if the id is absent or its array is
		// empty, the preview opens with empty urls and an empty list. For album "7" holding 3
		// images, urls gets 3 paths and the list up to 3 ImageInfoData.
		try {
			for (String key : picInfoMap.keySet()) {
				if (key.equals(info.id)) {
					if (picInfoMap.get(key).length() == 0) {
						break;
					} 
					urls = new String[picInfoMap.get(key).length()];
					for (int i = 0; i < picInfoMap.get(key).length(); i++) {
						urls[i] = picInfoMap.get(key).getJSONObject(i)
								.getString("imagePath");
						ImageInfoData pd = JSON.parseObject(
								picInfoMap.get(key).getJSONObject(i)
										.toString(), ImageInfoData.class);
						if (pd != null) {
							mImageInfoDataList.add(pd);
						}
					}
					break;
				}
			}
			Bundle extra = new Bundle();
			extra.putParcelableArrayList("mImageInfoDataList",
					mImageInfoDataList);
			
			intent.putExtras(extra);
			intent.putExtra("isteacher", this.isTeacher);
			intent.putExtra("fileNames", urls);
			// Request code 4 makes onActivityResult reload the albums after the preview closes; a
			// JSONException above skips the launch.
			startActivityForResult(intent, 4);
		
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	// 获取相册数据
	final void getPhotoData() {
		new PhotoAlbumLoadTask(this).start();
	}

	private void initTab02() {
		tab02tv = ((TextView) tab02.findViewById(R.id.topic_edit));
		// The topic edit entry is shown to everyone here; onClick lets it through only when the
		// join button is hidden.
		tab02tv.setVisibility(View.VISIBLE);
		tab02List = (ListView) tab02.findViewById(R.id.room_topic_list);
		topicAdapter = new TopicAdapter(getLayoutInflater(), this);
		tab02List.setAdapter(topicAdapter);
		getTopicData();
		// 对动态列表的每项设置点击监听事件
		tab02List.setOnItemClickListener(new TopicItemClickListener(this));
		// 长按内容删除
		tab02List.setOnItemLongClickListener(new TopicItemLongClickListener(
				this));
	}

	// 长按直接弹出对话框
	final void creatDialog(TopicData info, int postion) {
		// For a teacher the first item is treated as the pinned one, so position 0 offers
		// unpinning and any other position offers pinning; everyone else can only delete.
		String[] stringItems1 = { "取消置顶", "删除" };
		String[] stringItems = { "置顶", "删除" };
		String[] stringItems3 = { "删除" };

		AlertDialog.Builder builder = new AlertDialog.Builder(this);// 自定义对话框
		if (isTeacher) {
			String[] stringItems2 = stringItems;
			if (postion == 0) {
				stringItems2 = stringItems1;
			}
			builder.setItems(stringItems2, new TopicDialogClickListener(this, info,postion));
		} else {
			builder.setItems(stringItems3, new TopicDeleteClickListener(this, info));
		}
		builder.create();
		builder.show();
	}

	// 是否取消置顶
	final void isCancleTopic(TopicData info, int postion) {
		// The pin toggle runs on a worker with the item's position and data.
		new TopicTopToggleTask(this, postion, info).start();
	}

	// 删除某个内容
	final void deletTopic(TopicData info) {
		new TopicDeleteTask(this,info).start();
	}

	// 获取动态列表的内容
	final void getTopicData() {
		new TopicLoadTask(this).start();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Refreshes the pinned announcement when the screen comes back, which covers
		// SendAnnouncementActivity since it is not started for a result.
		findAnnouncementTop();
	}

	// 点击事件
	@Override
	public void onClick(View view) {
		int viewID = view.getId();
		switch (viewID) {
		case R.id.room_info_enter_class:
			try {
				// Needs an openStyle to open the classroom; if RoomMainActivity.mediaControl is
				// set, this screen just finishes instead of opening another one.
				if (json != null && !json.isNull("openStyle")) {
					if (RoomMainActivity.mediaControl == null)
						new OpenRoomClickListener(context, roomId, json.get("openStyle").toString(), globalId,"").onClick(null);
					else
						finish();
				}
			} catch (Exception e) {
				ToastCommom.createToastConfig().ToastShowE(context, "打开教室失败");
			}
			break;
		case R.id.room_info_appointment_bt:
			// The label decides the action: "约课" books, any other text cancels.
			String txt = mMakeAppointmentBT.getText().toString();
			if ("约课".equals(txt)) {
				try {
					// Uses the stored user id, re-reading preferences when myGlobalId is empty;
					// only code "0" counts as success.
					JSONObject  res = RoomApi.changeAppointCourse(roomId,TextUtils.isEmpty(myGlobalId)?sharedPreferences.getString("globalId", ""):myGlobalId, true, context);
					if (res != null && res.has("code") && "0".equals(res.getString("code"))) {
						IsAppiontmentClass = true;
						mMakeAppointmentBT.setText("取消约课");
						// The count goes up locally at once, "3" becoming "4", before
						// getAppointmentInfo reloads it; the break leaves the whole switch.
						mAppointmentCount.setText(Integer.parseInt(mAppointmentCount.getText().toString()) + 1 + "");
						getAppointmentInfo();
						break;
					}
					if (res != null && res.has("msg")) {
						Toast.makeText(context, res.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(context, "约课失败请重新尝试", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}else{
				//取消约课成功与失败提示
				try {
					// Cancelling does not lower the count locally; the refresh from
					// getAppointmentInfo sets it.
					JSONObject res = RoomApi.changeAppointCourse(roomId, TextUtils.isEmpty(myGlobalId)?sharedPreferences.getString("globalId", ""):myGlobalId, false, context);
					if (res != null && res.has("code") && "0".equals(res.getString("code"))) {
						IsAppiontmentClass = false;
						mMakeAppointmentBT.setText("约课");
						getAppointmentInfo();
						break;
					} 
					if (res != null && res.has("msg")) {
						Toast.makeText(context, res.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(context, "取消约课失败请重新尝试", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
			break;
		case R.id.room_info_start_class_bt:
			String text = mStartClassTimeBt.getText().toString();
			// Two-step button: "更新" turns it into "保存" and opens the date dialog; any other label
			// saves the chosen time.
			if ("更新".equals(text)) {
				mStartClassTimeBt.setText("保存");
				creatSetTimeDialog();
				break;
			}
			
			// A non-empty time resets the label to "更新", whether or not the save below succeeds.
			String startTime = mStartClassTimeTxt.getText().toString();
			//更新开始时间
			if (!TextUtils.isEmpty(startTime)) {
				mStartClassTimeBt.setText("更新");
			}
			// The room is updated only when the shown time differs from mStartTime; every other
			// field is sent empty.
			if (!mStartClassTimeTxt.getText().toString().equals(mStartTime)) {
				JSONObject jsonObj = RoomApi.updateRoom(roomId, "", "", "", "", "", "", "", startTime, this);
				if (jsonObj != null) {
					if (jsonObj.has("body")) {
						try {
							// On a reply the server's startTime replaces the shown one and
							// mStartTime, so a later save of the same value is skipped.
							JSONObject bodyJson = jsonObj.getJSONObject("body");
							if (bodyJson.has("startTime")) {
								mStartTime = bodyJson.getString("startTime");
								mStartClassTimeTxt.setText(mStartTime);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					Toast.makeText(this, "开课时间更新成功", Toast.LENGTH_SHORT).show();
				}else{
					// On failure the field is cleared while mStartTime keeps the old value.
					mStartClassTimeTxt.setText("");
					Toast.makeText(this, "开课时间更新失败请重试", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.dt:
			mViewPager.setCurrentItem(1);
			resetImg();
			dt.setTextColor(getResources()
					.getColor(R.color.btn2));
			break;
		case R.id.topic_edit:
			// joinRoom is searched in the whole window; posting is allowed only while that button
			// is hidden, which covers members, teachers and free courses.
			if (findViewById(R.id.joinRoom).getVisibility() == View.GONE) {
				sendDynamic();
			} else {
				Toast.makeText(RoomInfoActivity.this, "您尚未购买该服务",Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.sy:
			mViewPager.setCurrentItem(0);
			resetImg();
			sy.setTextColor(getResources()
					.getColor(R.color.btn2));
			break;
		case R.id.xc:
			mViewPager.setCurrentItem(2);
			resetImg();
			xc.setTextColor(getResources()
					.getColor(R.color.btn2));
			break;
		case R.id.kj:
			// Courseware is the last page, at index 3 with four pages or 1 with two, so the index
			// comes from mViews' size.
			mViewPager.setCurrentItem(mViews.size()-1);
			resetImg();
			kj.setTextColor(getResources()
					.getColor(R.color.btn2));
			break;
		case R.id.room_photo_send:
			// Only teacher mode may upload to the album.
			if (isTeacher) {
				sendPic();
			}else{
				Toast.makeText(this, "只有老师才能发送相册", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.photo_last:
			if (photoAlbumAdapter == null) {
				break;
			}
			// Wraps around: with 5 albums, going back from 0 gives 4 and going forward from 4
			// gives 0.
			if (nowCountPhoto == 0) {
				nowCountPhoto = photoAlbumAdapter.getCount() - 1;
			} else {
				nowCountPhoto--;
			}
			photoAlbumAdapter.getAlbum(nowCountPhoto);
			break;
		case R.id.photo_next:
			if (photoAlbumAdapter == null) {
				break;
			}
			if (nowCountPhoto == photoAlbumAdapter.getCount() - 1) {
				nowCountPhoto = 0;
			} else {
				nowCountPhoto++;
			}
			photoAlbumAdapter.getAlbum(nowCountPhoto);
			break;
		default:
			break;
		}
	}

	private void creatSetTimeDialog() {
		// Offers times from now to one year later in "yyyy-MM-dd HH:mm"; a now of 09:30 on some
		// day gives an end of 09:30 on the same day a year on.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.CHINA);
        Date date = new Date();
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        calendar.add(Calendar.YEAR, 1);
        Date endDays = calendar.getTime();
        String endTime = dateFormat.format(endDays);
		String startTime = dateFormat.format(date);
		DateRangeDialog dateRangeDialog = new DateRangeDialog();
		// StartClassTimeListener receives the chosen time for the next "保存" press.
		dateRangeDialog.setTimeRange(new StartClassTimeListener(this),startTime, endTime);
		dateRangeDialog.setCancelEnabled(true);
		dateRangeDialog.setCanceledOnTouchOutside(true);
		dateRangeDialog.show(getFragmentManager(), "dialogFragment");
	}

	final void resetImg() {
		// Every tab label goes back to the btn1 colour so that onClick can highlight only the
		// selected one with btn2.
		sy.setTextColor(getResources().getColor(
				R.color.btn1));
		dt.setTextColor(getResources()
				.getColor(R.color.btn1));
		xc.setTextColor(getResources().getColor(
				R.color.btn1));
		kj.setTextColor(getResources()
				.getColor(R.color.btn1));
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Codes 1 and 3 reload topics and codes 2 and 4 reload albums, whatever resultCode is.
		switch (requestCode) {
		case 1://发送房间动态
		case 3:
			getTopicData();
			break;
		case 2://发送房间照片
		case 4://查看房间照片
			getPhotoData();
			break;
		default:
			break;
		}
		if(resultCode == 119){
			// resultCode 119 shows courseware and reloads it; ViewPager clamps index 4 to the last
			// page, which is courseware with four or two pages.
			mViewPager.setCurrentItem(4);
			getRoomData();
		}
	}

	/**
	 * 房间信息和按钮点击事件
	 */

	public void back(View view) { // 返回
		finish();
	}

	public void sendDynamic() { // 发布动态
		Intent it = new Intent();
		it.setClass(context, SendDynamicActivity.class);
		it.putExtra("globalId", globalId);
		it.putExtra("roomId", roomId);
		// Request code 1 reloads the topic list when the composer returns.
		startActivityForResult(it, 1);
	}

	public void sendPic() { // 发布照片
		Intent it = new Intent();
		it.setClass(context, SendPicActivity.class);
		it.putExtra("globalId", globalId);
		it.putExtra("roomId", roomId);
		// Request code 2 reloads the albums when the upload screen returns.
		startActivityForResult(it, 2);
	}

	public void dynamicInfo(String id) { // 动态详情
		Intent it = new Intent();
		// Opened without a result, so topics are not reloaded on return.
		it.setClass(context, DynamicInfoActivity2.class);
		it.putExtra("id", id);
		it.putExtra("globalId", globalId);
		startActivity(it);
	}

	public void sendAnnouncement(View view) { // 发布公告
		Intent it = new Intent();
		it.setClass(context, SendAnnouncementActivity.class);
		it.putExtra("roomId", roomId);
		startActivity(it);
	}
	
	/**
	 * 移除Fragment（RoomAuth）
	 */
	public void removeFragment() {
		// Removes the authorisation fragment if present and then builds the screen, finishing the
		// openStyle "2" path that getIsAuth started.
		Fragment fragment = getFragmentManager().findFragmentById(R.id.room_info_auth);
		if (fragment != null) {
			getFragmentManager().beginTransaction().remove(fragment)
			.commitAllowingStateLoss();
		}
		CreateInit();
	}
	
	/**
	 * True when the room's money is 0; initData uses it to hide join and renew for free courses.
	 */
	private boolean mPrivilegesClass = false;
	String imagePath = "";
	
}
