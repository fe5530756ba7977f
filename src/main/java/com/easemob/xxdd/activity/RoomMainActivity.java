package com.easemob.xxdd.activity;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.adapter.CoursewareListAdapter;
import com.easemob.xxdd.adapter.PmLvAdapter;
import com.easemob.xxdd.adapter.RoleListAdapter;
import com.easemob.xxdd.adapter.YhLvAdapter;
import com.easemob.xxdd.api.GiftApi;
import com.easemob.xxdd.api.RoomApi;
import com.easemob.xxdd.api.RoomAssociationApi;
import com.easemob.xxdd.controller.Controller;
import com.easemob.xxdd.chat.AnnotationRoom;
import com.easemob.xxdd.chat.ChatRoom;
import com.easemob.xxdd.chat.ImgMessage;
import com.easemob.xxdd.chat.MessageBody;
import com.easemob.xxdd.config.RoomStatusFetcher;
import com.easemob.xxdd.event.PayBtnOnclick;
import com.easemob.xxdd.event.RefreshListener;
import com.easemob.xxdd.event.RoomMainPublicOnclick;
import com.easemob.xxdd.event.SharedOnclick;
import com.easemob.xxdd.event.TeacherViewOnclick;
import com.easemob.xxdd.event.UserListBatchOnclick;
import com.easemob.xxdd.fragment.BlackboardWritingFragment;
import com.easemob.xxdd.fragment.EvaluateDialogFragment;
import com.easemob.xxdd.fragment.ExperienceFragment;
import com.easemob.xxdd.fragment.P2pMsgResultFragment;
import com.easemob.xxdd.fragment.PictureSelectFragment;
import com.easemob.xxdd.fragment.RoomRecommendFragment;
import com.easemob.xxdd.glsurface.SCGLSurfaceView;
import com.easemob.xxdd.jni.imp.InitEnvironment;
import com.easemob.xxdd.jni.imp.MediaControlUnit;
import com.easemob.xxdd.jni.imp.StatusCallbackUnit;
import com.easemob.xxdd.jni.imp.StatusControlUnit;
import com.easemob.xxdd.jni.model.MediaType;
import com.easemob.xxdd.jni.model.PduType;
import com.easemob.xxdd.jni.model.UiVideoData;
import com.easemob.xxdd.jni.model.UserMedia;
import com.easemob.xxdd.media.CameraPreview;
import com.easemob.xxdd.media.SurfaceHolderCallback;
import com.easemob.xxdd.model.data.ClassAnnouncementData;
import com.easemob.xxdd.model.data.MessageResultData;
import com.easemob.xxdd.model.data.RoomInfoData2;
import com.easemob.xxdd.model.data.UserFootPrintData;
import com.easemob.xxdd.rx.EventType;
import com.easemob.xxdd.rx.Model;
import com.easemob.xxdd.rx.network2.HttpUtil2;
import com.easemob.xxdd.rx.parcelabledata.ParcelablePoolObject;
import com.easemob.xxdd.share.CustomShareListener;
import com.easemob.xxdd.transfer.DownloadRequest;
import com.easemob.xxdd.transfer.FileDownController;
import com.easemob.xxdd.transfer.FileUploadController;
import com.easemob.xxdd.transfer.ImageLoader2;
import com.easemob.xxdd.util.FileUtils;
import com.easemob.xxdd.utils.ImageUtil;
import com.easemob.xxdd.view.CoursewareItemOnclick;
import com.easemob.xxdd.view.CustomerSpinner;
import com.easemob.xxdd.view.GiftViewOnclick;
import com.easemob.xxdd.view.ListItem;
import com.easemob.xxdd.view.ScollViewImageLayout;
import com.easemob.xxdd.view.SubImageView;
import com.easemob.xxdd.view.ToastCommom;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课堂: the live classroom. Started with the room id, the user id and the room's footprint
 * ("UserFootPrintData"); the experience fragment checks the user's access first, then
 * initRoomLayout joins the room (RoomJoinRunnable reads bss room/userJoinRoom) and, once the
 * servers are known, recordStart connects the media and status units, the chat and the
 * annotation rooms. The native side reaches the room through the static units below.
 */
public class RoomMainActivity extends BaseActivity implements View.OnClickListener, PayBtnOnclick {
	private static final String TAG = "RoomMainActivity";

	/** The room's media unit, under the names its users read it by. */
	public static MediaControlUnit mediaControl, mcu, roomController, mediaControlUnit;
	/** The room's status callbacks, under the names their users read them by. */
	public static StatusCallbackUnit statusCallback, classStatus, roomInfo, classControl, statusCallbackUnit;
	public static SharedPreferences userPrefs, userInfoPrefs;
	public static boolean allowSpeech = true;
	public static boolean sendDisabled = false;
	public static boolean allowMessages = true;
	/** The gift chosen to send (its id). */
	public static String sessionKey;
	public static String selectedGiftPic, selectedGiftId;
	public static JSONArray giftList = new JSONArray();

	public SharedOnclick sharedOnclick, sk;
	public TeacherViewOnclick teacherViewClick, tvo;
	public StatusControlUnit statusControl;
	public AnnotationRoom annotationRoom, ar;
	public RoomMainPublicOnclick publicOnclick;
	public ChatRoom chatRoom;
	public ImageLoader2 channelController;
	public FileDownController mediaSession;
	public FileUploadController statusSession;
	public View.OnClickListener bottomClick;
	public Fragment recordFragment;
	public FragmentManager fragmentManager;
	/** The local camera: its preview and H.264 encoding. */
	public CameraPreview videoSession, h264ChuLiActivity;
	public SurfaceHolderCallback shc;
	public RoomStatusFetcher screenObserver;
	public UMShareListener shareListener;
	public SCGLSurfaceView scgl;
	public ScollViewImageLayout scrollImageLayout;
	public SubImageView mSubImageView;

	public String userIdText, roomId, teacherId, userId, roleId, globalId, roomOwnerId, roomOwnerName, roomName,
			chatRoomId, fileUploaderUserId, teacherName, openStyle, authCode, roomGlobalId, currentGlobalId, mKinsfolkId,
			myRoleText, currentStatusInfo, unusedStrC, currentFilePath, currentFileBase, currentFileExtra,
			selectedFilePath, selectedFileName;
	public String mcuIpAddress, mcuPort, ssServerIp, ssServerPort, chatServer, annotationServer, chatFileServer,
			sharingServer, coursewareFileServer, fileServer;
	public int currentPage, totalPageCount, currentRotation, userIdNumber, currentClassStatus;
	public boolean isAssistant, hasRoleAccess, giftReady = true, drawerSliding, drawerOpened, resumeAllowed,
			chatHistoryPending = true, vibrateAllowed, roomReady, flagReady;
	public Bitmap currentBitmap;
	public Context context;
	public Object selectedItem;
	public ListItem.CItem teacherItem;

	/** The room's UI codes (RoomMainHandler), under the names its users post to. */
	public Handler handler, UIHandler;
	/** The share tools' codes: RoomMainHandler's, but 8 carries the shared bitmap to show. */
	public Handler mainHandler;
	/** Chat list scrolling and courseware row removal. */
	public Handler messageHandler, roomHandler;
	/** Chat, status and annotation messages of the room (RoomMessageHandler). */
	public Handler textMessageHandler, cp;
	/** Picks of the photo album to send to the chat. */
	public Handler pickHandler;
	Handler stateHandler;

	/** The room's members, teacher first: one list under the names its users read it by. */
	public List<Map<String, String>> allUsers, userList, memberList, roomMemberList, yhList, userInfoList, roomUsers;
	public List<Map<String, String>> teacherUsers = new ArrayList<Map<String, String>>();
	public List<Map<String, String>> assistantUsers = new ArrayList<Map<String, String>>();
	public List<Map<String, String>> studentUsers = new ArrayList<Map<String, String>>();
	public List<Map<String, String>> parentUsers = new ArrayList<Map<String, String>>();
	public List<Map<String, String>> auditorUsers = new ArrayList<Map<String, String>>();
	public List<Map<String, String>> handRaiseList = new ArrayList<Map<String, String>>();
	public List<Map<String, String>> tempUserList = new ArrayList<Map<String, String>>();
	public List<Map<String, String>> coursewareList = new ArrayList<Map<String, String>>();
	public List<Map<String, String>> teacherUserList = new ArrayList<Map<String, String>>();
	public List<Map<String, String>> pmList = new ArrayList<Map<String, String>>();
	public List<MessageBody> allMessages = new ArrayList<MessageBody>();
	public List<MessageBody> teacherMessages = new ArrayList<MessageBody>();
	public List<MessageResultData> resultMessages = new ArrayList<MessageResultData>();
	public List<ClassAnnouncementData> announcements, noticeList;
	public ArrayList<ListItem.CItem> memberItems = new ArrayList<ListItem.CItem>();
	public List<Integer> numberList = new ArrayList<Integer>();
	public Map<String, String> roleMap = new HashMap<String, String>();

	public BaseAdapter userAdapter, handRaiseAdapter, tempAdapter, pmAdapter;
	public com.easemob.xxdd.view.RecorderAdapter allMessageAdapter, teacherMessageAdapter;
	public CoursewareListAdapter coursewareAdapter;
	public ArrayAdapter<Integer> numberAdapter;
	public CustomerSpinner userSpinner;

	public ListView allMessageList, teacherMessageList, userListView, kjListView;
	public Spinner sharingSpinner, giftCountSpinner, numberSpinner;
	public DrawerLayout drawerLayout;
	public PopupWindow popupWindowA, popupWindowB;
	public android.view.SurfaceView parentSurface, studentSurface;
	public EditText coursewareNameEdit, filePathEdit, messageEdit;
	public CompoundButton courseTypeRadio1, courseTypeRadio2;
	public TextView roomTeacherCountText, roomUserCountText, roomMicCountText, costView, totalMoneyText,
			giftNameView, giftNameText, announcementText, haveMoneyText;
	public ImageView anticlockwiseButton, roomSurface;
	public ViewGroup annotationLayout, annotateLayout, shareToolLayout, bzLayout;
	public View mainSurfaceLayout, layoutLeftTop, teacherToolLayout, shareLayout, rootView, popupContent,
			giftPopupContent, fullscreenButton, handLayout, mFullScreen, audioLayout, txtLayout, imgLayout,
			imgOptionMenu, userToolLayout, allUsersLayout, studentsMainLayout, teacherMainLayout, tzbzLayout,
			tzmybzLayout, redDotUser, redDotGift, roomStatusButton, stopLayount, mainViewLayout, timesText,
			surfaceFrame7, layoutRightTop, layoutRightTopTwo, drawerRightLayout, drawerRightYhLayout,
			drawerRightKjLayout, drawerRightFbKjLayout, drawerChild;

	UserFootPrintData footPrint;
	private View stopClassButton, redDotApply;
	/** The slot labels over the video regions 0 to 5. */
	private TextView[] slotLabels;
	/** Where the local camera shows: 1 the main slot, 2 the student row, -1 off. */
	private int cameraPosition = -1;
	private boolean pendingResume;
	private WifiDisconnectReceiver wifiReceiver;
	private BlackboardWritingFragment blackboardFragment;
	private P2pMsgResultFragment resultFragment;
	private RoomRecommendFragment recommendFragment;
	private PictureSelectFragment imageSelectFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.room_main_layout);
		context = this;
		userPrefs = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		userInfoPrefs = userPrefs;
		fragmentManager = getFragmentManager();
		InitEnvironment.initEnvironment();

		Intent intent = getIntent();
		roomId = intent.getStringExtra("roomId");
		userId = intent.getStringExtra("userId");
		globalId = userPrefs.getString("globalId", "");
		if (TextUtils.isEmpty(userId)) {
			userId = globalId;
		}
		userIdText = userId;
		try {
			userIdNumber = Integer.parseInt(userIdText);
		} catch (NumberFormatException e) {
			userIdNumber = 0;
		}
		mKinsfolkId = Controller.peekInstance().getmUserInfoController().getDataParentsId();
		myRoleText = mKinsfolkId;
		footPrint = footPrintOf(intent.getParcelableExtra("UserFootPrintData"));
		if (footPrint != null) {
			roomName = footPrint.roomName;
			roomOwnerId = footPrint.globalId;
			teacherId = roomOwnerId;
			teacherName = footPrint.teacherName;
			openStyle = footPrint.openstly;
		}

		allUsers = new ArrayList<Map<String, String>>();
		userList = memberList = roomMemberList = yhList = userInfoList = roomUsers = allUsers;
		announcements = noticeList = new ArrayList<ClassAnnouncementData>();
		handler = UIHandler = new RoomMainHandler(this);
		mainHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 8) {
					currentRotation = 0;   // a new share, sent unturned
					showShareBitmap((Bitmap) msg.obj, 0, null);
				} else {
					handler.handleMessage(msg);
				}
			}
		};
		messageHandler = roomHandler = new ChatListRefreshHandler(this);
		textMessageHandler = cp = new RoomMessageHandler(this);
		pickHandler = new ImageUploadHandler(this);
		stateHandler = new RoomStateHandler(this);

		bindViews();
		shareListener = CustomShareListener.getInstance(this);
		screenObserver = new RoomStatusFetcher(this);
		screenObserver.start(new RoomScreenListener(this));
		wifiReceiver = new WifiDisconnectReceiver(this);
		registerReceiver(wifiReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

		if (footPrint == null) {
			ToastCommom.createToastConfig().ToastShow(this, "课程信息错误，请退出!!");
			finish();
			return;
		}
		// The access check: the owner and joined users go in, others join or give the auth code.
		ExperienceFragment experience = new ExperienceFragment();
		Bundle args = new Bundle();
		args.putParcelable("UserFootPrintData", footPrint);
		experience.setArguments(args);
		fragmentManager.beginTransaction().add(R.id.room_fragment_layout, experience, "experience")
				.commitAllowingStateLoss();
	}

	/**
	 * The room lists open it with a footprint, the main screen with the room's data: both give
	 * the footprint the access check reads.
	 */
	private UserFootPrintData footPrintOf(Object extra) {
		if (extra instanceof UserFootPrintData) {
			return (UserFootPrintData) extra;
		}
		if (extra instanceof RoomInfoData2) {
			RoomInfoData2 room = (RoomInfoData2) extra;
			UserFootPrintData data = new UserFootPrintData();
			data.roomId = room.id;
			data.userId = userId;
			data.roomName = room.roomName;
			data.teacherName = !TextUtils.isEmpty(room.teacherNickName) ? room.teacherNickName : room.nickName;
			data.imagePath = room.imagePath;
			data.level = room.level;
			data.count = room.count;
			data.openstly = room.openStyle;
			data.globalId = room.globalId;
			data.type = room.type;
			data.money = (int) room.money;
			return data;
		}
		return null;
	}

	private void bindViews() {
		rootView = findViewById(R.id.room_root);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerChild = findViewById(R.id.drawer_child);
		drawerRightLayout = findViewById(R.id.drawer_right_layout);
		drawerRightYhLayout = findViewById(R.id.drawer_right_yh_layout);
		drawerRightKjLayout = findViewById(R.id.drawer_right_kj_layout);
		drawerRightFbKjLayout = findViewById(R.id.drawer_right_fbkj_layout);
		drawerLayout.setDrawerListener(new DrawerStateListener(this));

		mainViewLayout = findViewById(R.id.main_view_layout);
		mainSurfaceLayout = findViewById(R.id.main_surface_layout);
		mainSurfaceLayout.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels / 3 * 2;   // two thirds, as leaving full screen sizes it
		mainSurfaceLayout.getLayoutParams().height = getResources().getDisplayMetrics().heightPixels / 3 * 2;
		layoutLeftTop = findViewById(R.id.layout_left_top);
		layoutRightTop = findViewById(R.id.layout_right_top);
		layoutRightTopTwo = findViewById(R.id.layout_right_top_two);
		studentsMainLayout = findViewById(R.id.students_main_layout);
		teacherMainLayout = findViewById(R.id.teacher_main_layout);
		surfaceFrame7 = findViewById(R.id.surface_frame7);
		stopLayount = findViewById(R.id.stop_layout);
		timesText = findViewById(R.id.times_text);
		roomSurface = (ImageView) findViewById(R.id.room_surface);
		scgl = (SCGLSurfaceView) findViewById(R.id.scgl);
		parentSurface = (android.view.SurfaceView) findViewById(R.id.parent_surface);
		studentSurface = (android.view.SurfaceView) findViewById(R.id.surfaceview1);
		scrollImageLayout = (ScollViewImageLayout) findViewById(R.id.scroll_image_layout);
		scrollImageLayout.setContext(this);
		mSubImageView = (SubImageView) findViewById(R.id.sub_imageview);
		slotLabels = new TextView[] { (TextView) findViewById(R.id.slot_label0), (TextView) findViewById(R.id.slot_label1),
				(TextView) findViewById(R.id.slot_label2), (TextView) findViewById(R.id.slot_label3),
				(TextView) findViewById(R.id.slot_label4), (TextView) findViewById(R.id.slot_label5) };

		annotationLayout = (ViewGroup) findViewById(R.id.annotation_layout);
		// the annotation (批注) and tool (教具) buttons, and the blackboard (板书) ones
		annotateLayout = (ViewGroup) findViewById(R.id.bzLayout);
		shareToolLayout = (ViewGroup) findViewById(R.id.gxLayout);
		bzLayout = (ViewGroup) findViewById(R.id.blackboard_layout);
		tzbzLayout = findViewById(R.id.tz_blackboard_layout);
		tzmybzLayout = findViewById(R.id.tz_my_blackboard_layout);
		teacherToolLayout = findViewById(R.id.teacher_tool_layout);
		userToolLayout = findViewById(R.id.user_tool_layout);
		shareLayout = findViewById(R.id.share_layout);
		imgOptionMenu = findViewById(R.id.img_optin_menu);
		anticlockwiseButton = (ImageView) findViewById(R.id.iv_video_fullscreen);
		fullscreenButton = findViewById(R.id.bz_qp);
		mFullScreen = findViewById(R.id.tqp);
		handLayout = findViewById(R.id.roomHand);
		allUsersLayout = findViewById(R.id.all_users_layout);
		roomStatusButton = findViewById(R.id.room_status_button);
		stopClassButton = findViewById(R.id.stop_class_button);
		redDotUser = findViewById(R.id.red_dot_user);
		redDotGift = findViewById(R.id.red_dot_chat);
		redDotApply = findViewById(R.id.red_dot_apply);
		announcementText = (TextView) findViewById(R.id.announcement_text);

		txtLayout = findViewById(R.id.txt_layout);
		audioLayout = findViewById(R.id.audio_layout);
		imgLayout = findViewById(R.id.img_layout);
		messageEdit = (EditText) findViewById(R.id.message_edit);
		allMessageList = (ListView) findViewById(R.id.all_message_list);
		teacherMessageList = (ListView) findViewById(R.id.teacher_message_list);
		userListView = (ListView) findViewById(R.id.user_list);
		kjListView = (ListView) findViewById(R.id.kj_list);
		roomUserCountText = (TextView) findViewById(R.id.room_user_count);
		roomTeacherCountText = (TextView) findViewById(R.id.room_hand_count);
		roomMicCountText = (TextView) findViewById(R.id.room_mic_count);
		sharingSpinner = (Spinner) findViewById(R.id.sharing_spinner);
		coursewareNameEdit = (EditText) findViewById(R.id.courseware_name);
		filePathEdit = (EditText) findViewById(R.id.courseware_file);
		courseTypeRadio1 = (CompoundButton) findViewById(R.id.courseware_type_student);
		courseTypeRadio2 = (CompoundButton) findViewById(R.id.courseware_type_teacher);

		allMessageAdapter = new com.easemob.xxdd.view.RecorderAdapter(this, allMessages, globalId);
		teacherMessageAdapter = new com.easemob.xxdd.view.RecorderAdapter(this, teacherMessages, globalId);
		allMessageList.setAdapter(allMessageAdapter);
		teacherMessageList.setAdapter(teacherMessageAdapter);
		userAdapter = new YhLvAdapter(allUsers, this);
		userListView.setAdapter(userAdapter);
		userListView.setOnItemClickListener(new UserListItemClickListener(this));
		handRaiseAdapter = new RoleListAdapter(handRaiseList, this);
		ListView handList = (ListView) findViewById(R.id.hand_raise_list);
		handList.setAdapter(handRaiseAdapter);
		handList.setOnItemClickListener(new ParticipantItemClickListener(this));
		tempAdapter = new RoleListAdapter(tempUserList, this);
		((ListView) findViewById(R.id.mic_user_list)).setAdapter(tempAdapter);
		pmAdapter = new PmLvAdapter(pmList, this);
		((ListView) findViewById(R.id.pm_list)).setAdapter(pmAdapter);
		coursewareAdapter = new CoursewareListAdapter(coursewareList, this);
		kjListView.setAdapter(coursewareAdapter);
		kjListView.setOnItemClickListener(new CoursewareItemOnclick(this));
		numberAdapter = new ArrayAdapter<Integer>(this, android.R.layout.simple_spinner_item, numberList);
		sharingSpinner.setAdapter(numberAdapter);
		((CompoundButton) findViewById(R.id.chat_switch)).setOnCheckedChangeListener(new ChatSwipeCheckListener(this));

		findViewById(R.id.yhLayout).setOnClickListener(new DrawerOpenClickListener(this));
		findViewById(R.id.dyLayout).setOnClickListener(new PayGateClickListener(this, this));
		findViewById(R.id.kjLayout).setOnClickListener(this);
		for (View board : new View[] { bzLayout, tzbzLayout, tzmybzLayout }) {
			board.setOnClickListener(this);
		}
		findViewById(R.id.room_back).setOnClickListener(this);
		roomStatusButton.setOnClickListener(new TeacherActionClickListener(this));
		stopClassButton.setOnClickListener(new StopClassConfirmClickListener(this));
		findViewById(R.id.class_status_button).setOnClickListener(new ShowDialogFragmentClickListener(this));
		stopLayount.setOnTouchListener(new TouchBlockListener(this));
		initMenuPopup();
		initGiftPopup();
	}

	/**
	 * The menu that RoomMainPublicOnclick opens at the top: announcements, follow, share, members,
	 * leave.
	 */
	private void initMenuPopup() {
		popupContent = LayoutInflater.from(this).inflate(R.layout.room_menu_popup, null);
		popupWindowA = new PopupWindow(popupContent, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindowA.setBackgroundDrawable(new ColorDrawable(0));
		popupContent.findViewById(R.id.menu_announcement).setOnClickListener(new ClassAnnouncementClickListener(this));
		popupContent.findViewById(R.id.menu_follow).setOnClickListener(new FollowToggleClickListener(this, popupContent));
		popupContent.findViewById(R.id.menu_members).setOnClickListener(new DrawerOpenClickListener(this));
		popupContent.findViewById(R.id.menu_exit).setOnClickListener(new ExitRoomClickListener(this));
		popupContent.findViewById(R.id.menu_close).setOnClickListener(new ExitClickListener(this));
		ShareClickListener share = new ShareClickListener(this);
		popupContent.findViewById(R.id.teacher_share_wx).setOnClickListener(share);
		popupContent.findViewById(R.id.teacher_share_qq).setOnClickListener(share);
		popupContent.findViewById(R.id.teacher_share_wb).setOnClickListener(share);
	}

	/**
	 * The gift window (popupWindowB): the gifts, the count, the receiver and the balance. Its
	 * receiver list follows the members as they come.
	 */
	private void initGiftPopup() {
		giftPopupContent = LayoutInflater.from(this).inflate(R.layout.room_gift_popup, null);
		popupWindowB = new PopupWindow(giftPopupContent, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindowB.setBackgroundDrawable(new ColorDrawable(0));
		costView = totalMoneyText = (TextView) giftPopupContent.findViewById(R.id.gift_cost);
		giftNameView = giftNameText = (TextView) giftPopupContent.findViewById(R.id.gift_name);
		haveMoneyText = (TextView) giftPopupContent.findViewById(R.id.gift_balance);
		numberSpinner = giftCountSpinner = (Spinner) giftPopupContent.findViewById(R.id.gift_count);
		userSpinner = (CustomerSpinner) giftPopupContent.findViewById(R.id.gift_user);
		giftPopupContent.findViewById(R.id.gift_close).setOnClickListener(new DismissClickListener2(this));
		ArrayList<ListItem.CItem> counts = new ArrayList<ListItem.CItem>();
		ListItem items = new ListItem();
		for (int n : new int[] { 1, 5, 10, 66, 99 }) {
			counts.add(items.new CItem(n, String.valueOf(n), null));
		}
		giftCountSpinner.setAdapter(new ArrayAdapter<ListItem.CItem>(this, android.R.layout.simple_spinner_item, counts));
		userSpinner.setList(memberItems);
		userSpinner.setAdapter(new ArrayAdapter<ListItem.CItem>(this, android.R.layout.simple_spinner_item, memberItems));
	}

	/**
	 * The access check let the user in: the room's own views, then the join (RoomJoinRunnable).
	 */
	public void initRoomLayout() {
		findViewById(R.id.room_content).setVisibility(View.VISIBLE);
		setRoomNames(authCode, openStyle);
		((TextView) findViewById(R.id.room_name_text)).setText(roomName);
		new Thread(new RoomJoinRunnable(this)).start();
	}

	/**
	 * The servers are known (code 16): the status and media units, the chat and annotation rooms
	 * and the file transfers of the room start, and the media session is entered.
	 */
	public void recordStart(Object unused) {
		if (roomReady) {
			return;
		}
		roomOwnerId = roomGlobalId != null ? roomGlobalId : roomOwnerId;
		teacherId = roomOwnerId;
		loadRole();
		statusCallbackUnit = statusCallback = classStatus = roomInfo = classControl = new StatusCallbackUnit(this,
				isCurrentUserTeacher(), teacherId, userIdNumber);
		statusControl = new StatusControlUnit(ssServerIp, 1, 0, parseInt(roomId));
		teacherViewClick = tvo = new TeacherViewOnclick(scgl, (RelativeLayout) rootView, this, (RelativeLayout) mainSurfaceLayout);
		sharedOnclick = sk = new SharedOnclick(this);
		publicOnclick = new RoomMainPublicOnclick(this);
		bindRoomControls();
		if (isCurrentUserTeacher()) {   // the teacher's own tools and board, not a student's requests for them
			((TextView) shareToolLayout.findViewById(R.id.gxTxt)).setText("教学工具");
			((TextView) annotateLayout.findViewById(R.id.bzTxt)).setText("批注");
			((TextView) bzLayout.findViewById(R.id.bzTxt)).setText("板书");
		}
		mediaControl = mcu = roomController = mediaControlUnit = new MediaControlUnit(this, userIdText, scgl);
		videoSession = h264ChuLiActivity = CameraPreview.getInstance(parentSurface, false, new UiVideoData(), mediaControl);
		String fileHost = hostOf(chatFileServer);
		statusSession = new FileUploadController(parseInt(roomId), portOf(chatFileServer), fileHost, 30000, sessionKeyOrTicket());
		mediaSession = new FileDownController(parseInt(roomId), portOf(fileServer), hostOf(fileServer), 30000, sessionKeyOrTicket());
		channelController = new ImageLoader2(mediaSession, this);
		if (!TextUtils.isEmpty(chatServer)) {
			chatRoom = new ChatRoom(roomId, userIdText, this, chatServer);
		}
		initAnnotationRoom();
		resultFragment = new P2pMsgResultFragment();
		recordFragment = resultFragment;
		blackboardFragment = new BlackboardWritingFragment();
		fragmentManager.beginTransaction().add(R.id.record_fragment_layout, resultFragment)
				.hide(resultFragment).add(R.id.black_board_writing, blackboardFragment).hide(blackboardFragment)
				.commitAllowingStateLoss();
		roomReady = true;
		resumeAllowed = isCurrentUserTeacher() || isAssistant;
		mediaControl.create(1, 0, MediaType.COMMON_VIDEO | MediaType.COMMON_AUDIO, roomsJson(),
				(short) (isCurrentUserTeacher() ? 1 : 0), mediaControl);
		statusControl.getClassState();
		loadClassAnnouncement();
		if (RoomAssociationApi.queryRoomAssociation(this, globalId, roomId) != null) {   // followed already
			((ImageView) popupContent.findViewById(R.id.gz)).setImageResource(R.drawable.gz1);
			((TextView) popupContent.findViewById(R.id.gzTxt)).setText("已关注");
			popupContent.findViewById(R.id.gzTxt).setTag("1");
		}
	}

	private String roomsJson() {
		JSONObject rooms = new JSONObject();
		try {
			rooms.put("userId", userIdNumber);
			rooms.put("roomId", roomId);
			rooms.put("mcuIp", mcuIpAddress);
			rooms.put("mcuPort", mcuPort);
			rooms.put("ssIp", ssServerIp);
			rooms.put("ssPort", ssServerPort);
			rooms.put("teacherId", teacherId);
		} catch (JSONException e) {
			Log.e(TAG, e.getMessage());
		}
		return rooms.toString();
	}

	/**
	 * This user's role in the room, as the room's user type gives it: 0 assistant, 1 teacher,
	 * 2 student, 3 parent, 4 auditor, 5 inspector.
	 */
	private void loadRole() {
		String type = RoomApi.getRoomUserType(userIdText, roomId, this);
		String role = "";
		if (type != null) {
			try {
				JSONObject json = new JSONObject(type);
				role = json.optString("role");
				if (json.optBoolean("isAssistant")) {
					isAssistant = true;
				}
			} catch (JSONException e) {
				Log.e(TAG, e.getMessage());
			}
		}
		if (isAssistant) {
			roleId = "0";
		} else if ("老师".equals(role)) {
			roleId = "1";
		} else if ("学生".equals(role)) {
			roleId = "2";
		} else if ("家长".equals(role)) {
			roleId = "3";
		} else if ("巡管".equals(role)) {
			roleId = "5";
		} else {
			roleId = "4";
		}
		hasRoleAccess = isAssistant || "1".equals(roleId);
	}

	private String sessionKeyOrTicket() {
		return userPrefs.getString("ticketId", "");
	}

	private static int parseInt(String s) {
		try {
			return Integer.parseInt(s);
		} catch (Exception e) {
			return 0;
		}
	}

	private static String hostOf(String server) {
		return server == null ? "" : server.split(":")[0];
	}

	private static int portOf(String server) {
		return server != null && server.contains(":") ? parseInt(server.split(":")[1]) : 80;
	}

	/**
	 * The room's buttons go to the click handlers that serve them.
	 */
	public void bindRoomControls() {
		if (sharedOnclick == null) {
			return;
		}
		int[] shared = { R.id.gxLayout, R.id.tzgxLayout, R.id.bzLayout, R.id.tzbzLayput, R.id.tzmybzLayput,
				R.id.roomHand, R.id.fx_layout, R.id.gxsqLayout };
		for (int id : shared) {
			findViewById(id).setOnClickListener(sharedOnclick);
		}
		int[] common = { R.id.gallery, R.id.imgImageView, R.id.txtImg, R.id.audioImg, R.id.photo, R.id.sendMsg,
				R.id.lw, R.id.coursewareSave, R.id.coursewareCancel, R.id.img_optin_menu, R.id.sharing_clockwise,
				R.id.sharing_anticlockwise, R.id.sharing_up, R.id.sharing_down, R.id.room_menu };
		for (int id : common) {
			findViewById(id).setOnClickListener(publicOnclick);
		}
		giftPopupContent.findViewById(R.id.zsBtn).setOnClickListener(publicOnclick);
		giftPopupContent.findViewById(R.id.czBtn).setOnClickListener(publicOnclick);
		findViewById(R.id.bz_qp).setOnClickListener(teacherViewClick);
		findViewById(R.id.qp).setOnClickListener(teacherViewClick);
		findViewById(R.id.tqp).setOnClickListener(teacherViewClick);
		findViewById(R.id.iv_isfullscreen).setOnClickListener(teacherViewClick);
		anticlockwiseButton.setOnClickListener(teacherViewClick);
		UserListBatchOnclick batch = new UserListBatchOnclick(this);
		for (int id : new int[] { R.id.sxt_all, R.id.sxt_g_all, R.id.mkf_all, R.id.mkf_g_all, R.id.jy_all, R.id.hffy_all }) {
			findViewById(id).setOnClickListener(batch);
		}
		SwipeRefreshLayout allSwipe = (SwipeRefreshLayout) findViewById(R.id.all_chat_swipe_layout);
		allSwipe.setOnRefreshListener(new RefreshListener(this, allMessageList, new JSONObject(), roomId, allSwipe, null));
		SwipeRefreshLayout teacherSwipe = (SwipeRefreshLayout) findViewById(R.id.teacher_chat_swipe_layout);
		teacherSwipe.setOnRefreshListener(new RefreshListener(this, teacherMessageList, new JSONObject(), roomId,
				teacherSwipe, parseInt(teacherId)));
	}

	// ------------------------------------------------------------------ roles and state

	/** The user runs the class (or, before it starts, owns the room). */
	public boolean isTeacher() {
		return mediaControl != null ? mediaControl.isTeacher() : isCurrentUserTeacher();
	}

	public boolean isCurrentUserTeacher() {
		return userIdText != null && userIdText.equals(teacherId);
	}

	public String getRoomOwnerId() {
		return roomOwnerId;
	}

	public String getUploaderUserId() {
		return TextUtils.isEmpty(fileUploaderUserId) ? userIdText : fileUploaderUserId;
	}

	/** Teachers, assistants and inspectors manage the members. */
	public boolean hasManagePermission() {
		return isTeacher() || isAssistant || "5".equals(roleId);
	}

	/** Whether this user may drive what is shared (turn pages, take the whitepaper). */
	public boolean canShare() {
		return isTeacher() || isAssistant;
	}

	public boolean hasSharePermission() {
		return canShare();
	}

	public boolean isShareAllowed() {
		return canShare();
	}

	public boolean isCurrentShareUser() {
		return statusCallback != null && userIdText.equals(statusCallback.getCurrShareUserId());
	}

	public boolean isAnnotationHidden() {
		return annotationLayout.getVisibility() != View.VISIBLE;
	}

	/** A 1V1 room (type 2): teacher and student share the main view. */
	public boolean isInteractMode() {
		return footPrint != null && "2".equals(footPrint.type);
	}

	public boolean isChatReady() {
		return chatRoom != null;
	}

	public boolean isMediaAllowed() {
		return hasManagePermission();
	}

	public boolean isChannelReady() {
		return statusCallback != null && statusCallback.isStartClass();
	}

	public boolean isClassStarted() {
		return statusCallback != null && statusCallback.isStartClass();
	}

	public boolean isStudentMode() {
		return "2".equals(roleId);
	}

	/** Where the local camera shows (1 main slot, 2 student row, -1 off); the renderer keeps that slot free. */
	public int getVideoState() {
		return cameraPosition;
	}

	public int getCurrCameraPosition() {
		return cameraPosition;
	}

	/**
	 * Connected to the status server: the class state has come, so the class controls fit it.
	 */
	public void onStatusConnected() {
		setConnectState(true);
		updateMenuVisibility();
		if (statusCallback != null && statusCallback.isStartClass()) {
			requestTeacherShareInfo();
		}
	}

	public void setConnectState(boolean connected) {
		stopLayount.setVisibility(connected ? View.GONE : View.VISIBLE);
		currentClassStatus = connected ? 1 : 2;
	}

	/**
	 * The start and stop buttons and the tools fit the class state and this user's role.
	 */
	public void updateMenuVisibility() {
		boolean started = isClassStarted();
		boolean manager = isCurrentUserTeacher() || isAssistant;
		roomStatusButton.setVisibility(manager && !started ? View.VISIBLE : View.GONE);
		stopClassButton.setVisibility(manager && started && isTeacher() ? View.VISIBLE : View.GONE);
		findViewById(R.id.class_status_button).setVisibility(manager ? View.VISIBLE : View.GONE);
		shareToolLayout.setVisibility(started ? View.VISIBLE : View.GONE);
		annotateLayout.setVisibility(started ? View.VISIBLE : View.GONE);
		handLayout.setVisibility(started || !manager ? handLayout.getVisibility() : View.GONE);
	}

	public void setStopClassVisible(boolean visible) {
		stopClassButton.setVisibility(visible ? View.VISIBLE : View.GONE);
		roomStatusButton.setVisibility(!visible && (isCurrentUserTeacher() || isAssistant) ? View.VISIBLE : View.GONE);
	}

	/**
	 * The class runs: the room is opened on the server (when notify), then the status server is
	 * told; its start_class_ack brings the rest.
	 */
	public void startClass(boolean notify) {
		if (statusControl == null) {
			return;
		}
		if (notify) {
			new Thread(new CallRoomRunnable(this)).start();
		}
		statusControl.startClass();
	}

	public void stopClass() {
		if (statusControl == null) {
			return;
		}
		statusControl.stopClass(userIdNumber);
		resetClassState();
	}

	/**
	 * What the class left: this user's media, the shares, raised hands and pending requests.
	 */
	public void resetClassState() {
		if (mediaControl != null) {
			mediaControl.CloseAllMedia();
			mediaControl.clearForStopClass();
			mediaControl.clearApplist();
		}
		startOrStopCamera(cameraPosition, false);
		resetShareState();
		clearAnnotation();
		handRaiseList.clear();
		handRaiseAdapter.notifyDataSetChanged();
		roomTeacherCountText.setText("0");
		resultMessages.clear();
	}

	/** The teacher's camera and microphone open once the class has started. */
	public void startMediaThread() {
		if (mediaControl == null) {
			return;
		}
		UserMedia um = new UserMedia();
		um._userid = userIdNumber;
		um._mediaType = MediaType.COMMON_VIDEO | MediaType.COMMON_AUDIO;
		if (mediaControl.checkEquipmentSupport(um)) {
			mediaControl.MediaControlUnit_sendMsg(PduType.LIBPDU_OPEN_USER_MEDIA, um);
			startOrStopCamera(1, true);
		}
	}

	/** Code 8: the local video shows again. */
	public void startLocalVideo() {
		if (cameraPosition != -1) {
			startOrStopCamera(cameraPosition, true);
		}
	}

	/**
	 * The class started by this user (start_class_ack): its media channels are opened.
	 */
	public void openMediaChannels() {
		startMediaThread();
	}

	/**
	 * A manager opens a member's camera and/or microphone.
	 */
	public void openMedia(boolean camera, boolean mic, Map<String, String> member) {
		if (mediaControl == null || member == null) {
			return;
		}
		UserMedia um = new UserMedia();
		um._userid = parseInt(member.get("globalId"));
		um._mediaType = (camera ? MediaType.COMMON_VIDEO : 0) | (mic ? MediaType.COMMON_AUDIO : 0);
		mediaControl.MediaControlUnit_sendMsg(PduType.LIBPDU_OPEN_USER_MEDIA, um);
	}

	public void disposeOpenCameraFail() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ToastCommom.createToastConfig().ToastShow(context, "打开摄像头失败，请检查摄像头权限");
				startOrStopCamera(cameraPosition, false);
			}
		});
	}

	/**
	 * The local camera opens at position 1 (the main slot) or 2 (the student row), or closes.
	 */
	public void startOrStopCamera(int position, boolean start) {
		android.view.SurfaceView surface = position == 2 ? studentSurface : parentSurface;
		if (start) {
			if (videoSession != null) {
				videoSession.setSurfaceView(surface);
				videoSession.showPreview();
			}
			cameraPosition = position;
		} else {
			if (videoSession != null) {
				videoSession.stopCapture();
			}
			if (position == cameraPosition || position == -1) {
				parentSurface.setVisibility(View.GONE);
				studentSurface.setVisibility(View.GONE);
				cameraPosition = -1;
			}
		}
	}

	public void setSurfaceState(int position, boolean start) {
		startOrStopCamera(position, start);
	}

	/** The placeholder over the local camera's surface. */
	public void setVideoLayer(int position, boolean show) {
		(position == 2 ? studentSurface : parentSurface).setBackgroundResource(show ? R.drawable.c9 : 0);
	}

	/** Promoted to assistant: the camera moves to the main slot. */
	public void setRoleForUpManage() {
		if (cameraPosition == 2) {
			startOrStopCamera(2, false);
			startOrStopCamera(1, true);
		}
	}

	public void setRoleForDownManage() {
		if (cameraPosition == 1) {
			startOrStopCamera(1, false);
			startOrStopCamera(2, true);
		}
	}

	/** Hides (true) or shows the label of a video slot. */
	public void setLayoutVisible(int slot, boolean hide) {
		if (slot >= 0 && slot < slotLabels.length) {
			slotLabels[slot].setVisibility(hide ? View.GONE : View.VISIBLE);
		}
	}

	public void showOrHideLayout(Integer slot, boolean hide) {
		setLayoutVisible(slot, hide);
	}

	/** The slot shows whose video it is. */
	public void setLayoutUserId(int slot, int uid) {
		if (slot >= 0 && slot < slotLabels.length) {
			String name = mediaControl != null ? mediaControl.findUserNameById(uid) : null;
			slotLabels[slot].setText(name != null ? name : String.valueOf(uid));
		}
	}

	public void onUserStatusChanged(Integer slot, Integer uid) {
		setLayoutUserId(slot, uid);
	}

	public void refreshUpLayout() {
		teacherMainLayout.setVisibility(View.VISIBLE);
		studentsMainLayout.setVisibility(View.GONE);
	}

	public void refreshDownLayout() {
		studentsMainLayout.setVisibility(View.VISIBLE);
		teacherMainLayout.setVisibility(View.GONE);
	}

	/** Full screen: the panels around the main view go. */
	public void hideLayout() {
		hideDataPanels();
	}

	public void showLayout() {
		showDataPanels();
	}

	public void hideDataPanels() {
		layoutRightTop.setVisibility(View.GONE);
		layoutRightTopTwo.setVisibility(View.GONE);
		studentsMainLayout.setVisibility(View.GONE);
	}

	public void showDataPanels() {
		layoutRightTop.setVisibility(View.VISIBLE);
		layoutRightTopTwo.setVisibility(View.VISIBLE);
		studentsMainLayout.setVisibility(View.VISIBLE);
	}

	public void hideSurfaceOverlay() {
		surfaceFrame7.setVisibility(View.GONE);
	}

	public void showSurfaceOverlay() {
		surfaceFrame7.setVisibility(View.VISIBLE);
	}

	public void hideVideoSurface() {
		scgl.setVisibility(View.GONE);
	}

	public void showVideoSurface() {
		scgl.setVisibility(View.VISIBLE);
		mainViewLayout.setVisibility(View.VISIBLE);
	}

	/** Video data came: the video view shows. */
	public void ensureVideoVisible() {
		if (scgl.getVisibility() != View.VISIBLE) {
			showVideoSurface();
		}
	}

	public void invalidateMedia() {
		scgl.requestRender();
	}

	/** The share's tools show (VISIBLE) or go; the shared picture itself stays. */
	public void updateShareLayer(int visibility) {
		shareLayout.setVisibility(visibility);
	}

	/** The video windows beside the share: a shared document or picture hides them, closeShare brings them back. */
	public void setWindowVisible(boolean visible) {
		layoutRightTop.setVisibility(visible ? View.VISIBLE : View.GONE);
		layoutRightTopTwo.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setShareButtonsVisible(boolean visible) {
		int v = visible ? View.VISIBLE : View.GONE;
		findViewById(R.id.sharing_clockwise).setVisibility(v);
		findViewById(R.id.sharing_anticlockwise).setVisibility(v);
	}

	public void showOrHidesharingNameLayout(int visibility, boolean clear) {
		TextView name = (TextView) findViewById(R.id.sharingName);
		name.setVisibility(visibility);
		if (clear) {
			name.setText("");
		}
	}

	public void hideTeacherControls() {
		teacherToolLayout.setVisibility(View.GONE);
	}

	public void showTeacherControls() {
		teacherToolLayout.setVisibility(View.VISIBLE);
	}

	/** The teacher's tools with the page buttons. */
	public void showAllTeacherControls() {
		showTeacherControls();
		findViewById(R.id.sharing_up).setVisibility(View.VISIBLE);
		findViewById(R.id.sharing_down).setVisibility(View.VISIBLE);
	}

	/** The shared picture or document is gone. */
	public void resetShareState() {
		currentFilePath = null;
		currentFileBase = null;
		currentFileExtra = null;
		currentPage = 0;
		totalPageCount = 0;
		currentRotation = 0;
		scrollImageLayout.clearImage();
		scrollImageLayout.setVisibility(View.GONE);
		updateShareLayer(View.GONE);
		showOrHidesharingNameLayout(View.GONE, true);
	}

	public void clearAnnotation() {
		if (statusCallback != null) {
			statusCallback.clearBZ();
		}
	}

	public void initAnnotationRoom() {
		if (annotationRoom == null && !TextUtils.isEmpty(annotationServer) && sharedOnclick != null) {
			annotationRoom = ar = AnnotationRoom.getAnnotationRoom(roomId, userIdText, sharedOnclick, annotationServer, "");
		}
	}

	public void initVMJDraw() {
		initAnnotationRoom();
	}

	/** The class running at entry: the teacher is asked for what is shared now (type 71). */
	public void requestTeacherShareInfo() {
		if (statusCallback == null || statusControl == null || userIdText.equals(teacherId)) {
			return;
		}
		try {
			JSONObject ask = new JSONObject();
			ask.put("typeId", "71");
			ask.put("sendUserId", userIdNumber);
			sendP2pMessage(parseInt(teacherId), ask.toString(), ask.toString().length());
		} catch (JSONException e) {
			Log.e(TAG, e.getMessage());
		}
	}

	// ------------------------------------------------------------------ whiteboard messages

	/** A message of the board from this user, marked "board" so that the board takes it (toBlackboard). */
	private JSONObject boardMessage(Object... namesAndValues) {
		JSONObject j = new JSONObject();
		try {
			j.put("board", 1).put("sendUserId", userIdNumber);
			for (int i = 0; i < namesAndValues.length; i += 2) {
				j.put((String) namesAndValues[i], namesAndValues[i + 1]);
			}
		} catch (JSONException e) {
			Log.e(TAG, e.getMessage());
		}
		return j;
	}

	/** A message of the board to one user or to the room ("*"), through the annotation room. */
	private void boardSend(Object toUser, Object... namesAndValues) {
		initAnnotationRoom();
		if (annotationRoom != null) {
			annotationRoom.sendJson2Single(toUser, boardMessage(namesAndValues));
		}
	}

	/** A pen point (content: down, move, up) at x, y of the board; negative means none. */
	public void format100(int typeId, int content, double x, double y) {
		boardSend("*", "typeId", typeId, "content", content, "x", x < 0 ? null : x, "y", y < 0 ? null : y);
	}

	/** A stop (102) or a tool or clearing (103) with a content code. */
	public void format103And102(int typeId, int content) {
		boardSend("*", "typeId", typeId, "content", content);
	}

	/** The pen colour, to the whole room. */
	public void format104(int typeId, JSONObject color) {
		boardSend("*", "typeId", typeId, "content", color);
	}

	/** The board's history for one user: "-1" when there is none. */
	public void format109(int typeId, int toUser, String content) {
		boardSend(toUser, "typeId", typeId, "content", content);
	}

	/** One shape of the board's history, with the pen it was drawn with, for one user. */
	public void format109(int typeId, int toUser, Object content, Object shapeType, JSONObject color, int width,
			int lineWidth) {
		sendPen(typeId, toUser, content, shapeType, color, width);
	}

	/** The end of the history reply: the sender's pen. */
	public void format111(int typeId, int toUser, Object content, Object shapeType, JSONObject color, int width,
			int lineWidth) {
		sendPen(typeId, toUser, content, shapeType, color, width);
	}

	private void sendPen(int typeId, int toUser, Object content, Object shapeType, JSONObject color, int width) {
		boardSend(toUser, "typeId", typeId, "content", content, "penColor", color, "penShapeType",
				shapeType instanceof Enum ? ((Enum<?>) shapeType).ordinal() : shapeType, "penWidth", width);
	}

	/**
	 * A message of the annotation room, or the status server's 106 or 107 (SharedOnclick): the
	 * board takes its own and says so. The annotation (TagMessageHandler) reads the same typeIds,
	 * so the board marks what it sends; the apply list's answer (107) is the board's while this
	 * user's request for the board waits (its button's tag set), and an entering user's request
	 * for what is drawn (108, sent unmarked) while nothing is shared, as the board is shown then
	 * (not once the room is left and its status gone: the entering user's own 108 may land then).
	 * A start (101: its sender holds the tag), a grant or what a shown board holds (109; "-1" from
	 * a hidden one) shows the board, and a grant's start is told to the room.
	 */
	public boolean toBlackboard(JSONObject json) {
		TextView board = (TextView) bzLayout.findViewById(R.id.bzTxt);
		int typeId = json.optInt("typeId");
		boolean granted = typeId == 107 && json.optInt("content") == 1;
		if (!json.has("board") && !(typeId == 107 && board.getTag() != null)
				&& !(typeId == 108 && statusCallback != null && "-1".equals(statusCallback.getCurrShareUserId()))) {
			return false;
		}
		if (typeId == 101) {
			statusCallback.setCurrTagUserId(json.optString("sendUserId"));
		}
		if (typeId == 101 || granted || typeId == 109 && !"-1".equals(json.optString("content"))) {
			showHideFragment(R.id.black_board_writing, true);
			blackboardFragment.setAccpetFlag(true);
		} else if (typeId == 102) {
			board.setTag(null);   // stopped: a tap asks again
		}
		blackboardFragment.annotationHandler.sendMessage(Message.obtain(null, 0, json));
		if (granted) {
			boardSend("*", "typeId", 101, "content", 0);
		}
		return true;
	}

	// ------------------------------------------------------------------ messages

	/** A status message to the whole room (page turns, rotation, video ...). */
	public void sendAllMessage(String text, int len) {
		if (statusControl != null) {
			statusControl.sendP2allMsg(text, len);
		}
	}

	public void sendP2pMessage(int toUser, String text, int len) {
		if (statusControl != null) {
			statusControl.sendP2pMsg(toUser, text, len);
		}
	}

	public void sendP2pMsg(int toUser, String text, int len) {
		sendP2pMessage(toUser, text, len);
	}

	/** The room's entry rule changed: its members hear of it (type 80). */
	public void sendRoomType(int roomType) {
		try {
			JSONObject j = new JSONObject();
			j.put("typeId", "80");
			j.put("roomType", roomType);
			j.put("sendUserId", userIdNumber);
			ChatRoom.sendChatMsg(userPrefs, "80", j.toString(), roomId, null, null, null, null, roleId);
			sendAllMessage(j.toString(), j.toString().length());
		} catch (JSONException e) {
			Log.e(TAG, e.getMessage());
		}
	}

	public void sendClassStatusMessage(int roomType) {
		sendRoomType(roomType);
	}

	/** The entry rule and code the class status dialog set. */
	public void setRoomNames(String code, String style) {
		authCode = code;
		openStyle = style;
		currentStatusInfo = code;
		roomOwnerName = style;
	}

	public void mAuthCodeOpenStely(String code, String style) {
		setRoomNames(code, style);
	}

	/**
	 * A picked picture, copied into the user's folder: sent to the chat as an image message
	 * (the chat list uploads it and posts type 10).
	 */
	public void sendImageMessage(String fileName) {
		ImgMessage message = new ImgMessage();
		message.flag = "1";
		message.url = fileName;
		message.path = fileName;
		message.userId = userIdText;
		message.roomId = roomId;
		message.nick = userPrefs.getString("nickName", "");
		message.img = userPrefs.getString("imagePath", "");
		message.roleId = roleId;
		message.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		allMessages.add(message);
		allMessageAdapter.notifyDataSetChanged();
		allMessageList.setSelection(allMessages.size() - 1);
	}

	/** The "_lite" copy of a chat image: "a/b.png" gives "a/b_lite.png". */
	public String buildLiteFileName(String path) {
		if (path == null) {
			return null;
		}
		int dot = path.lastIndexOf('.');
		return dot > path.lastIndexOf('/') ? path.substring(0, dot) + "_lite" + path.substring(dot) : path + "_lite";
	}

	/**
	 * A request waits for its answer in the record list (code as in MessageResultData).
	 */
	public void addResultData(String content, int type, int uid) {
		MessageResultData data = MessageResultData.creatMessageResultData(content, type, uid);
		if (data == null || resultFragment == null) {
			return;
		}
		resultMessages.add(data);
		resultFragment.addOrUpdateMessage(data);
		stateHandler.sendEmptyMessage(2);
	}

	/**
	 * The answer to a request came (code 45): it leaves the record list.
	 */
	public void updateResultData(int type, String content, int uid) {
		if (resultFragment == null) {
			return;
		}
		MessageResultData answered = MessageResultData.creatMessageResultData(content, type, uid);
		if (answered != null) {
			resultFragment.removeFailedMessage(answered);
		}
	}

	public void removeResultData(MessageResultData data) {
		resultMessages.remove(data);
	}

	public void forwardMessage(Message msg) {
		if (resultFragment != null) {
			resultFragment.removeMatchingMessage(msg);
		}
	}

	/** An apply that the apply list did not hold: its request leaves the record list. */
	public void handleApplyMessage(Message msg) {
		forwardMessage(msg);
	}

	public void hideRecorderFragment() {
		if (recordFragment != null && !recordFragment.isHidden()) {
			fragmentManager.beginTransaction().hide(recordFragment).commitAllowingStateLoss();
		}
	}

	/**
	 * The chat history of the room's Q&A panel, the first time it opens.
	 */
	public void loadChatHistory() {
		if (chatRoom == null) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				chatRoom.getChatRoomHistory(null, roomId, 1, 10, RoomMainActivity.this);
				messageHandler.sendEmptyMessage(5);
			}
		}).start();
	}

	/**
	 * Code 12: the members online now, each by its room role (the media unit keeps the lists).
	 */
	public void loadRoomMembers() {
		allowSpeech = !sendDisabled;   // the entry says whether this user may speak (a muted one may not)
		if (mediaControl == null) {
			return;
		}
		JSONArray online = RoomApi.getOnlineUsers(roomId, this);
		if (online == null) {
			return;
		}
		for (int i = 0; i < online.length(); i++) {
			JSONObject user = online.optJSONObject(i);
			String id = user == null ? null : user.optString("globalId", user.optString("id"));
			if (!TextUtils.isEmpty(id) && !roleMap.containsKey(id)) {
				mediaControl.getUserInfoByUserId(id);
			}
		}
	}

	/** Code 3: the class announcements, the newest shown. */
	public void loadClassAnnouncement() {
		JSONArray rows = RoomApi.findRoomAnnouncementTop(roomId, this);
		if (rows == null) {
			return;
		}
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.optJSONObject(i);
			ClassAnnouncementData data = row == null ? null : ClassAnnouncementData.creatClassAnnouncementData(row);
			if (data != null) {
				announcements.add(data);
			}
		}
		if (announcements.size() > 0) {
			announcementText.setText("班级公告：" + announcements.get(0).title);
		}
	}

	/** The red dot of a panel's button (members or chat) shows while that panel is closed. */
	public void updateRedDot(int buttonId) {
		if (buttonId == R.id.yhLayout && !(drawerOpened && drawerRightYhLayout.getVisibility() == View.VISIBLE)) {
			redDotUser.setVisibility(View.VISIBLE);
		} else if (buttonId == R.id.dyLayout && !(drawerOpened && drawerRightLayout.getVisibility() == View.VISIBLE)) {
			redDotGift.setVisibility(View.VISIBLE);
		}
	}

	/** Requests (hands, tools) are waiting. */
	public void setRedDotVisible(boolean visible) {
		redDotApply.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void updateApplyTip(boolean visible) {
		setRedDotVisible(visible);
	}

	/** The requests' list (申请列表) holds a request for the board, or none is left. */
	public void changeSqlbImage(boolean waiting) {
		setRedDotVisible(waiting);
	}

	/**
	 * The hand goes down (the class stopped, or the teacher put it down): the hand button and
	 * the hand list forget this user's hand.
	 */
	public void raiseHand() {
		handLayout.setTag(null);
		((ImageView) handLayout.findViewById(R.id.hand)).setImageResource(R.drawable.jsup);
		for (int i = 0; i < handRaiseList.size(); i++) {
			if (userIdText.equals(handRaiseList.get(i).get("globalId"))) {
				handRaiseList.remove(i);
				break;
			}
		}
		handRaiseAdapter.notifyDataSetChanged();
		roomTeacherCountText.setText(String.valueOf(handRaiseList.size()));
	}

	// ------------------------------------------------------------------ files and courseware

	/** A shared document page (fileType 1): its picture, downloaded if needed. */
	public void onFileEvent(String fileName) {
		String folder = roomId + "/" + fileName;
		String path = FileUtils.SDPATH + folder + "/" + fileName + "_" + currentPage + ".png";
		loadImage(parseInt(fileUploaderUserId), scrollImageLayout.mImage, path, fileUploaderUserId, folder, currentRotation);
	}

	/** Courseware playback: pause ("1") or go on ("2"). */
	public void pauseFile(String state) {
		if (mediaControl != null) {
			mediaControl.MediaControlUnit_sendMsg(PduType.LIBPDU_PAUSE_FILE, state);
		}
	}

	public void seekFile(String progress) {
		if (mediaControl != null) {
			mediaControl.MediaControlUnit_sendMsg(PduType.LIBPDU_SEEK_FILE, progress);
		}
	}

	public void endFilePlayback() {
		removeSlippageFragment();
		if (mediaControl != null) {
			mediaControl.stopOrStratFile = false;
		}
	}

	public void setScollViewBitmap(Bitmap bitmap, int rotation, String path) {
		currentRotation = rotation;
		handler.sendMessage(Message.obtain(handler, 14, bitmap));
	}

	/** A shared picture that came down: kept as the picture that a turn (type 73) turns. */
	public void showShareBitmap(Bitmap bitmap, int position, String url) {
		currentBitmap = bitmap;
		scrollImageLayout.setVisibility(View.VISIBLE);
		handler.sendMessage(Message.obtain(handler, 14,
				currentRotation == 0 ? bitmap : ImageUtil.toturn(bitmap, currentRotation)));
	}

	/**
	 * A shared picture: shown when it is here, else downloaded from the uploader's files.
	 */
	public void loadImage(int uploaderId, ImageView view, String path, String uploader, String folder, int rotation) {
		currentRotation = rotation;
		if (new File(path).exists()) {
			handler.sendMessage(Message.obtain(handler, 15, path));
		} else if (channelController != null) {
			channelController.loadImage(view, new DownloadRequest(uploaderId, view.getId(), view.getWidth(),
					view.getHeight(), path));
		}
	}

	public void shareWebLink() {
		popupContent.startAnimation(android.view.animation.AnimationUtils.loadAnimation(this, R.anim.xxdd_activity_translate_in));
		popupWindowA.showAtLocation(rootView, Gravity.TOP, 0, 0);
	}

	/** The Umeng share of this room's page. */
	public void shareWeb(ShareAction action) {
		action.share();
	}

	// ------------------------------------------------------------------ fragments

	/** Shows or hides the room fragment in the given container. */
	public void showHideFragment(int containerId, boolean show) {
		Fragment f = fragmentManager.findFragmentById(containerId);
		if (f != null) {
			if (show) {
				fragmentManager.beginTransaction().show(f).commitAllowingStateLoss();
			} else {
				fragmentManager.beginTransaction().hide(f).commitAllowingStateLoss();
			}
		}
	}

	public void removeAllFragment() {
		Fragment experience = fragmentManager.findFragmentByTag("experience");
		if (experience != null) {
			fragmentManager.beginTransaction().remove(experience).commitAllowingStateLoss();
		}
	}

	public void showImageSelectFragment() {
		imageSelectFragment = new PictureSelectFragment();
		fragmentManager.beginTransaction().add(R.id.room_fragment_layout, imageSelectFragment).commitAllowingStateLoss();
	}

	public void removeImageSelect() {
		if (imageSelectFragment != null) {
			fragmentManager.beginTransaction().remove(imageSelectFragment).commitAllowingStateLoss();
			imageSelectFragment = null;
		}
	}

	public void hideDialogFragment() {
		removeImageSelect();
	}

	/** The courseware playback controls go with the playback. */
	public void removeSlippageFragment() {
		Fragment slippage = fragmentManager.findFragmentByTag("slippage");
		if (slippage != null) {
			fragmentManager.beginTransaction().remove(slippage).commitAllowingStateLoss();
		}
	}

	/** The recommended rooms show while the class has not started. */
	public void showRecommendRegion() {
		if (recommendFragment == null && !isClassStarted()) {
			recommendFragment = new RoomRecommendFragment();
			fragmentManager.beginTransaction().add(R.id.recommend_layout, recommendFragment).commitAllowingStateLoss();
		}
		findViewById(R.id.recommend_layout).setVisibility(View.VISIBLE);
	}

	public void removeRecommendRegion() {
		findViewById(R.id.recommend_layout).setVisibility(View.GONE);
		removeRecommendFragment();
	}

	public void removeRecommendFragment() {
		if (recommendFragment != null) {
			fragmentManager.beginTransaction().remove(recommendFragment).commitAllowingStateLoss();
			recommendFragment = null;
		}
	}

	public void removeRecommedFragment() {
		removeRecommendFragment();
	}

	public void CheckRemoveRecomment() {
		if (isClassStarted()) {
			removeRecommendRegion();
		}
	}

	public void onRecommendEmpty() {
		removeRecommendRegion();
	}

	/** Another room from the recommendations: this one is left for it. */
	public void switchRoom(Intent intent) {
		intent.setClass(this, RoomMainActivity.class);
		startActivity(intent);
		finish();
	}

	public void startIntent(Intent intent) {
		startActivity(intent);
	}

	public void backUp(ImageView view) {
		removeRecommendRegion();
	}

	public void closeDrawer() {
		drawerLayout.closeDrawers();
	}

	// ------------------------------------------------------------------ gifts and payment

	public void openGiftWindow() {
		openGiftWindow(null);
	}

	/**
	 * The gift window: the gifts, the count, the receiver (the given member, else the teacher)
	 * and this user's balance.
	 */
	public void openGiftWindow(Map<String, String> user) {
		if (user != null && user.get("globalId") != null) {
			selectedItem = new ListItem().new CItem(parseInt(user.get("globalId")), user.get("userName"), null);
			memberItems.remove(findItem(user.get("globalId")));
			memberItems.add(0, (ListItem.CItem) selectedItem);
		} else if (teacherItem != null && findItem(String.valueOf(teacherItem.getID())) == null) {
			memberItems.add(0, teacherItem);
		}
		userSpinner.notifyDataSetChanged();
		haveMoneyText.setText("余额：" + userPrefs.getString("money", ""));
		loadGifts();
		popupWindowB.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
	}

	private ListItem.CItem findItem(String id) {
		for (ListItem.CItem item : memberItems) {
			if (String.valueOf(item.getID()).equals(id)) {
				return item;
			}
		}
		return null;
	}

	private void loadGifts() {
		if (giftList.length() == 0) {
			JSONArray gifts = GiftApi.findAllGifts(this);
			if (gifts != null) {
				giftList = gifts;
			}
		}
		LinearLayout row = (LinearLayout) giftPopupContent.findViewById(R.id.gift_row);
		row.removeAllViews();
		GiftViewOnclick onclick = null;
		for (int i = 0; i < giftList.length(); i++) {
			JSONObject gift = giftList.optJSONObject(i);
			View item = LayoutInflater.from(this).inflate(R.layout.room_gift_item, row, false);
			((TextView) item.findViewById(R.id.giftId)).setText(gift.optString("id"));
			((TextView) item.findViewById(R.id.giftName)).setText(gift.optString("name"));
			((TextView) item.findViewById(R.id.giftPic)).setText(gift.optString("money"));
			if (onclick == null) {
				onclick = new GiftViewOnclick(item, this);
				giftCountSpinner.setOnItemSelectedListener(onclick);
			} else {
				new GiftViewOnclick(item, this);
			}
			item.setOnClickListener(onclick);
			row.addView(item);
		}
		giftReady = true;
	}

	/** The gift is the one to send. */
	public void onGiftSelected() {
		sessionKey = selectedGiftId;
	}

	/** The Q&A panel is paid: the pay screen for this room. */
	@Override
	public void pay() {
		Intent intent = new Intent(this, PayActivity.class);
		intent.putExtra("roomId", roomId);
		startActivity(intent);
	}

	/** Recharge from the gift window. */
	public void cz(View v) {
		handler.sendEmptyMessage(5);
	}

	/** Leaving a class with an evaluation to give: the evaluation dialog, else the room closes. */
	public void checkPurchaseAndShow() {
		if (isStudentMode() && isClassStarted()) {
			EvaluateDialogFragment evaluate = new EvaluateDialogFragment();
			evaluate.setTeacherName(teacherName);
			evaluate.show(getSupportFragmentManager(), "evaluate");
		} else {
			finish();
		}
	}

	/**
	 * The evaluation is stored (aas user/saveScores), sent to the teacher's chat, and the room
	 * closes.
	 */
	public void submitEvaluate(int score, String text) {
		ParcelablePoolObject request = Model.peekInstance().getPoolObject();
		try {
			request.getData().putString("param", new JSONObject().put("roomId", roomId).put("globalId", userIdText)
					.put("teacherId", teacherId).put("score", score).put("content", text).toString());
			HttpUtil2.getInstance().httpRequest(Message.obtain(null, EventType.REQUEST_TYPE_USER_EVALUATE, request), null);
		} catch (JSONException e) {
			Log.e(TAG, e.getMessage());
		}
		ChatRoom.sendChatMsg(userPrefs, "52", score + ":" + text, roomId, null, null, teacherId, null, roleId);
		finish();
	}

	/** Back from a share: the local video shows again. */
	public void setPendingResume() {
		pendingResume = false;
		startLocalVideo();
	}

	/** A share leaves the app (true); the room resumes when it comes back. */
	public void setPendingResumeFlag(boolean flag) {
		pendingResume = flag;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (pendingResume) {
			setPendingResume();
		}
	}

	// ------------------------------------------------------------------ navigation

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.room_back:
			back(v);
			break;
		case R.id.blackboard_layout:
			TextView board = (TextView) bzLayout.findViewById(R.id.bzTxt);
			if (!isClassStarted()) {
				break;
			} else if (isTeacher()) {   // the teacher takes the board, as a grant (107) gives it
				toBlackboard(boardMessage("typeId", 107, "content", 1));
			} else {   // a student asks the teacher for it (106: 1 asks, 2 takes the request back)
				boolean ask = board.getTag() == null;
				boardSend(teacherId, "typeId", 106, "content", ask ? 1 : 2);
				board.setText(ask ? "取消申请" : "申请板书");
				board.setTag(ask ? 0 : null);
			}
			break;
		case R.id.tz_blackboard_layout:
		case R.id.tz_my_blackboard_layout:
			format103And102(102, 0);   // the board's stop: each board hides, its holder's tag ends
			break;
		case R.id.kjLayout:
			drawerRightKjLayout.setVisibility(View.VISIBLE);
			drawerRightYhLayout.setVisibility(View.GONE);
			drawerRightLayout.setVisibility(View.GONE);
			drawerRightFbKjLayout.setVisibility(View.GONE);
			drawerLayout.closeDrawers();
			drawerLayout.openDrawer(drawerChild);
			handler.sendEmptyMessage(6);
			break;
		default:
			break;
		}
	}

	/**
	 * Back: an open drawer or popup closes first; else the user is asked whether to leave (the
	 * back key's question may go on to the evaluation).
	 */
	public void back(View v) {
		if (drawerOpened || drawerLayout.isDrawerOpen(drawerChild)) {
			drawerLayout.closeDrawers();
			return;
		}
		if (popupWindowA != null && popupWindowA.isShowing()) {
			popupWindowA.dismiss();
			return;
		}
		if (v != null) {   // the room's back button
			new ExitRoomConfirmClickListener(this).onClick(v);
			return;
		}
		// the back key: leaving may offer the evaluation
		AlertDialog leave = new AlertDialog.Builder(this).show();
		leave.setCancelable(false);
		leave.getWindow().setContentView(R.layout.xxdd_shrew_dialog);
		((TextView) leave.findViewById(R.id.title)).setText("确定要退出房间？");
		leave.findViewById(R.id.btn_ok).setOnClickListener(new LeaveRoomOkClickListener(this, leave));
		leave.findViewById(R.id.btn_cancel).setOnClickListener(new DismissDialogClickListener(this, leave));
	}

	@Override
	public void onBackPressed() {
		back(null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		String path = pathOf(data.getData());
		if (path == null) {
			return;
		}
		// Code 1 is both the chat's camera (a file) and the share dialog's album (a MediaStore
		// image); code 2 is the share dialog's camera. A picture to share is uploaded and announced.
		boolean albumShare = requestCode == 1 && ContentResolver.SCHEME_CONTENT.equals(data.getData().getScheme());
		if ((requestCode == 2 || albumShare) && sharedOnclick != null) {
			sharedOnclick.sendGXImg(path);
		} else if (requestCode == 1) {
			// a photo for the chat: copied into the user's folder, then sent
			File source = new File(path);
			File folder = new File(FileUtils.SDPATH + userPrefs.getString("globalId", ""));
			folder.mkdirs();
			File target = new File(folder, source.getName());
			try {
				if (!target.exists()) {
					FileUtils.copyFile(source, target);
				}
				sendImageMessage(target.getName());
			} catch (Exception e) {
				Log.e(TAG, "photo: " + e.getMessage());
			}
		}
	}

	private String pathOf(Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null) {
			return uri.getPath();
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Leaving: the server hears it (the heartbeat stops), the sessions close and the static units
	 * are let go.
	 */
	@Override
	protected void onDestroy() {
		final String gid = globalId;
		final String rid = roomId;
		new Thread(new Runnable() {
			@Override
			public void run() {
				RoomApi.exitRoom(gid, rid, getApplicationContext());
			}
		}).start();
		if (screenObserver != null) {
			screenObserver.stop();
		}
		if (wifiReceiver != null) {
			unregisterReceiver(wifiReceiver);
		}
		if (videoSession != null) {
			videoSession.stopCapture();
			CameraPreview.resetInstance();
		}
		if (chatRoom != null) {
			chatRoom.closeSocket();
		}
		if (annotationRoom != null) {
			annotationRoom.destory();
		}
		if (publicOnclick != null) {
			publicOnclick.onDestroy();
		}
		if (sharedOnclick != null) {
			sharedOnclick.onDestory();
		}
		// the static units are this room's unless another room has taken their place
		boolean ownUnits = mediaControl != null && mediaControl.con == this;
		if (ownUnits) {
			mediaControl.CloseAllMedia();
			mediaControl.colseRenderer();
			mediaControl.destroy();
			if (statusCallback != null) {
				statusCallback.destroy1();
			}
		}
		if (statusSession != null) {
			statusSession.clear();
		}
		if (mediaSession != null) {
			mediaSession.clear();
		}
		if (ownUnits) {
			mediaControl = mcu = roomController = mediaControlUnit = null;
			statusCallback = classStatus = roomInfo = classControl = statusCallbackUnit = null;
		}
		handler.removeCallbacksAndMessages(null);
		textMessageHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
