/*
 * Drives the "my class" page, which holds an auto-advancing four-image banner, one featured room
 * card and a paged list of joined rooms, all inside one scroll view. The card depends on the
 * stored roleId. For "4", isTeacher is set and the card binds the user's own room from loadMyRoom;
 * any other role gets a random schoolmate room from loadRandomRoom. refreshData runs on each
 * resume and then every two minutes through RefreshHandler; it reloads the card and appends the
 * next page of joined rooms. The listener and handler classes in this package keep a reference to
 * this fragment and read or write its package-private fields, such as currentPage, touchStartY and
 * the two room models.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.AnnouncementActivity;
import com.easemob.xxdd.activity.DlsqActivity;
import com.easemob.xxdd.activity.JssqActivity;
import com.easemob.xxdd.activity.LssqActivity;
import com.easemob.xxdd.activity.MainActivity2;
import com.easemob.xxdd.activity.RoomMainActivity;
import com.easemob.xxdd.adapter.ImagePagerAdapter;
import com.easemob.xxdd.adapter.RoomListAdapter;
import com.easemob.xxdd.api.RoomApi;
import com.easemob.xxdd.callback.IntCallback;
import com.easemob.xxdd.callback.PlaybackCallback;
import com.easemob.xxdd.config.ServiceManager;
import com.easemob.xxdd.model.data.MyRoomInfoData;
import com.easemob.xxdd.model.data.RoomInfoData;
import com.easemob.xxdd.model.data.UserFootPrintData;
import com.easemob.xxdd.util.GlideHelper;
import com.easemob.xxdd.view.ScollViewForListView;
import com.easemob.xxdd.view.ToastCommom;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

/**我的班级   学生的报班信息,老师的创建房间信息
 *
 */

public class MyClassFragment extends BaseSupportOperationFragment implements PlaybackCallback,IntCallback {

    /**
     * PageSwitchHandler switches on this value; onResume sends the same value as the literal 1.
     */
    public static final int PAGE_SWITCH_MSG = 1;

	ViewPager viewPager;
    private ScollViewForListView listView;
    private RoomListAdapter roomAdapter;
    private List<RoomInfoData> roomList = new ArrayList<RoomInfoData>();
	private ImagePagerAdapter bannerAdapter;
    /**
     * Banner pages keyed 0 to 3, filled by initPageViews and handed to ImagePagerAdapter.
     */
    public SparseArrayCompat<ImageView> pageViews= new SparseArrayCompat<ImageView>();
	ScrollView scrollView;
	private Resources resources;
    /**
     * Index of the banner page on screen. PageChangeListener writes it, and PageSwitchHandler
     * reads it to pick the next page.
     */
    public int currentPage = 0;
    /**
     * Y of the last ACTION_DOWN, kept by ScrollTouchListener to measure a swipe and reset to 0 on
     * ACTION_UP.
     */
    float touchStartY = 0;
    /**
     * Runs the banner auto-advance. Its messages are removed in onPause, and by PageChangeListener
     * while the user drags.
     */
    Handler pageHandler = new PageSwitchHandler(this);
    /**
     * Carries message 3, which triggers the periodic refreshData.
     */
    private Handler refreshHandler = new RefreshHandler(this);
    private SharedPreferences preferences;
    private Random random;
    /**
     * Width and height for the recommended room image; both are the my_class_image dimension, so
     * the request is square.
     */
    private int[] imageSize;
    /**
     * Starts at 1 so the first nextInt(1) gives 0, which is page 1. After that it takes the
     * server's totalPages, kept at 1 or more so nextInt always gets a positive bound.
     */
    private int randomPageCount = 1;
    /**
     * Set to true by refreshData when roleId is "4"; nothing in this class sets it back to false.
     */
    private boolean isTeacher;
    /**
     * The teacher's own room, loaded for teachers only; MyRoomClickListener and
     * EnterMyRoomClickListener read it.
     */
    MyRoomInfoData myRoomInfo;
    /**
     * First row of a random schoolmate-room page. It is replaced only when a fetch returns at
     * least one row, so a refresh that yields nothing keeps the last room.
     */
    RoomInfoData recommendedRoom;
    /**
     * Holds -1 until the first joined-rooms response arrives; loadMoreRooms reads -1 as no limit
     * yet.
     */
    private int totalPages;
    /**
     * The 1-based page number that the next loadMoreRooms call asks for.
     */
    private int nextPageNo;
    private int pageSize;
    private View classItemView;
    private TextView titleText;
    MainActivity2 activity;
    /**
     * Captured once in onAttach; onStart and refreshData act on it only when it is a
     * MainPagerFragment.
     */
    private Fragment targetFragment;

    /**
     * Builds four ImageViews with backgrounds image_viewpage0 to image_viewpage3 and stores them
     * under keys 0 to 3, the indices that onIndex and PageSwitchHandler expect. It needs
     * resources, so it must run after onAttach.
     */
    public void initPageViews() {
        for(int i = 0; i < 4; i++) {
            ImageView imageView = new ImageView(getActivity()); //通过ImageView控件装入图片
            if(i==0) {
                imageView.setBackground(resources.getDrawable(R.drawable.image_viewpage0));
            }else if(i==1) {
                imageView.setBackground(resources.getDrawable(R.drawable.image_viewpage1));
            }else if(i==2) {
                imageView.setBackground(resources.getDrawable(R.drawable.image_viewpage2));
            }else if(i==3) {
                imageView.setBackground(resources.getDrawable(R.drawable.image_viewpage3));
            }
            pageViews.put(i, imageView);
        }
    }

    @Override
    protected FragmentManager fragmentManager() {
        return getChildFragmentManager();
    }

    @Override
    public void onAttach(Activity dactivity) {
        super.onAttach(dactivity);
        random = new Random();
        activity = (MainActivity2) dactivity;
        resources = activity.getResources();
        preferences = activity.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        targetFragment = getTargetFragment();
        String roleId = preferences.getString("roleId", "");
        imageSize = new int[]{ resources.getDimensionPixelSize(R.dimen.my_class_image)
                ,resources.getDimensionPixelSize(R.dimen.my_class_image)};
        // The random room loads here, before onCreateView, so that bindClassItem can show it on
        // the first layout. Teachers skip this and get their room from refreshData instead.
        if (!"4".equals(roleId)) {//非老师，想显示其他学生的信息
            loadRandomRoom();
        }
    }

    /**
     * Fetches a schoolmate-room page of size 1 at a random page number and keeps its first row as
     * recommendedRoom. For example, after a response with totalPages 5, randomPageCount is 5,
     * nextInt(5) yields 0 to 4 and pageNo is 1 to 5. A non-zero code shows the server's msg in a
     * toast, a null response does nothing, and exceptions are printed and leave the old room in
     * place.
     */
    final void loadRandomRoom() {
        try {
            int pageNo = random.nextInt(randomPageCount) + 1;
            JSONObject retJson = RoomApi.findMySchoolmateRooms(preferences.getString("globalId", ""), "1", pageNo + "", activity);
            if (retJson != null) {
                // A missing or null code counts as success, and so does a code whose text is "0".
                if (retJson.isNull("code") || retJson.get("code").toString().equals("0")) {
                    if (retJson.has("body")) {
                        JSONObject bodyJson = retJson.getJSONObject("body");
                        if (bodyJson.has("totalPages")) {
                            // A reported 0 or a negative number is raised to 1, so the next
                            // nextInt call still gets a positive bound.
                            randomPageCount = Math.max(1, bodyJson.getInt("totalPages"));
                        }
                        if (bodyJson.has("rows")) {
                            String rows = bodyJson.getString("rows");
                            List<RoomInfoData> list = JSON.parseArray(rows, RoomInfoData.class);
                            if (list != null && list.size() > 0) {
                                recommendedRoom = list.get(0);
                            }
                        }
                    }
                } else {
                    ToastCommom.createToastConfig().ToastShow(activity, "" + retJson.getString("msg"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the whole response, not a body field, into myRoomInfo. A non-zero code shows msg in a
     * toast. A null response or any exception leaves myRoomInfo unchanged, and exceptions are
     * dropped without a trace.
     */
    private void loadMyRoom() {
        try {
            JSONObject retJson = RoomApi.findRoomByGlobalId(preferences.getString("globalId",""),activity);
            if (retJson != null) {
                if (retJson.isNull("code") || retJson.get("code").toString().equals("0")) {
                    myRoomInfo = JSON.parseObject(retJson.toString(), MyRoomInfoData.class);
                } else {
                    ToastCommom.createToastConfig().ToastShow(activity, "" + retJson.getString("msg"));
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // When the parent pager reports this page as the one in front, the three header callbacks
        // run in a row: left logo and its click, then the right image shown, then the centred
        // title.
        if (targetFragment instanceof MainPagerFragment) {
            if (((MainPagerFragment) targetFragment).isTargetMainFragment()) {
                onStart2();
                onPause2();
                onStop2();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view;
        // Tablets and phones get different layouts, and both must contain every id looked up
        // below.
        if (ServiceManager.getInstance().isTablet(activity)) {
            view = inflater.inflate(R.layout.my_class_fragment_layout, null);
        } else {
            view = inflater.inflate(R.layout.my_class_fragment_layout_phone, null);
        }

        // 数据初始化
        totalPages = -1;
        // Each time the view is rebuilt, paging restarts from page 1 with three rooms per request
        // and an empty list. totalPages back at -1 lets the first loadMoreRooms through.
        nextPageNo = 1;
        pageSize = 3;
        roomList.clear();
        // 控件获取
        scrollView = (ScrollView) view.findViewById(R.id.my_class_scrollview);
        scrollView.smoothScrollTo(0, 0);
        viewPager = (ViewPager) view.findViewById(R.id.myclass_viewpage);
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
        initPageViews();
        bannerAdapter = new ImagePagerAdapter(activity, pageViews);
        // This fragment is the adapter's listener, and onIndex maps a page index to a screen.
        bannerAdapter.setListener(this);
        viewPager.setAdapter(bannerAdapter);
        // Reaching the bottom of the scroll view, or swiping a page too short to scroll, loads
        // more rooms through ScrollTouchListener.
        scrollView.setOnTouchListener(new ScrollTouchListener(this));
        listView = (ScollViewForListView) view.findViewById(R.id.myclass_lv);
        listView.setFocusable(false);
        roomAdapter = new RoomListAdapter(activity);
        listView.setAdapter(roomAdapter);
        titleText = (TextView) view.findViewById(R.id.my_class_class_txt);
        classItemView = view.findViewById(R.id.my_class_item);
        // On the first creation isTeacher is still false and recommendedRoom was never loaded for
        // a teacher. A teacher therefore sees the card hidden until refreshData in onResume loads
        // the own room and binds again.
        bindClassItem();
        return view;
    }

    /**
     * Fills the shared card view from myRoomInfo for teachers or from recommendedRoom for others,
     * and hides the card when that model is null. Both branches set the same fields. They differ
     * in the header text, whether a header tap refreshes, how the image is loaded and which click
     * listeners are attached.
     */
    final void bindClassItem() {
        if (isTeacher) {
            if (myRoomInfo != null) {
                titleText.setText("我创建的房间");
                // The teacher header does nothing on tap.
                titleText.setOnClickListener(null);
                if (classItemView.getVisibility() == View.GONE) {
                    classItemView.setVisibility(View.VISIBLE);
                }
                ImageView imageView = (ImageView) classItemView.findViewById(R.id.my_class_image);
                TextView timeText = (TextView) classItemView.findViewById(R.id.my_class_start_time);
                // This local hides the titleText field; it is the room name view inside the card,
                // not the section header.
                TextView titleText = (TextView) classItemView.findViewById(R.id.myclass_title);
                TextView nameText = (TextView) classItemView.findViewById(R.id.myclass_teacher_name);
                TextView levelText = (TextView) classItemView.findViewById(R.id.myclass_teacher_level);
                TextView typeText = (TextView) classItemView.findViewById(R.id.myclass_class_type);
                TextView countText = (TextView) classItemView.findViewById(R.id.myclass_class_count);
                TextView validText = (TextView) classItemView.findViewById(R.id.myclass_valid_time);
                TextView renewText = (TextView) classItemView.findViewById(R.id.myclass_renew);
                Button spaceBtn = (Button) classItemView.findViewById(R.id.my_class_goto_space);
                Button classBtn = (Button) classItemView.findViewById(R.id.my_class_goto_class);
                // The image path is joined under the uds_ip string resource followed by /upload/.
                GlideHelper.peekInstance().getFileBitmap(PublicApplication.getInstance(),
                        PublicApplication.getInstance().getString(R.string.uds_ip) + "/upload/" + myRoomInfo.imagePath,
                        imageView,
                        R.drawable.jx_img);
                timeText.setText(TextUtils.isEmpty(myRoomInfo.startTime) ? "开课时间待定" : myRoomInfo.startTime);
                titleText.setText(myRoomInfo.roomName);
                nameText.setText(myRoomInfo.nickName);
                levelText.setText(myRoomInfo.level + "级");
                typeText.setText(myRoomInfo.tag);
                // The label and the number are coloured separately. For example, count 12 gives
                // "参加人数:12": the five-character label at indices 0 to 5 is black and "12" at
                // indices 5 to 7 is orange.
                String count = myRoomInfo.count + "";
                SpannableString spannableString = new SpannableString("参加人数:"+count);
                spannableString.setSpan(new ForegroundColorSpan(resources.getColor(R.color.black)),0,5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(resources.getColor(R.color.orange)),5,count.length()+5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                countText.setText(spannableString);
                // The validity and renew texts are not shown on this card.
                validText.setVisibility(View.GONE);
                renewText.setVisibility(View.GONE);
                spaceBtn.setOnClickListener(new MyRoomClickListener(this));
                classBtn.setOnClickListener(new EnterMyRoomClickListener(this));
            }else{
                classItemView.setVisibility(View.GONE);
            }
        } else {
            if (recommendedRoom != null) {
                // The header also works as a shuffle button: each tap fetches another random room
                // and binds the card again.
                titleText.setText("我的同学在哪里学习？             换一换");
                titleText.setOnClickListener(new RefreshClickListener(this));
                if (classItemView.getVisibility() == View.GONE) {
                    classItemView.setVisibility(View.VISIBLE);
                }
                ImageView imageView = (ImageView) classItemView.findViewById(R.id.my_class_image);
                TextView timeText = (TextView) classItemView.findViewById(R.id.my_class_start_time);
                TextView titleText = (TextView) classItemView.findViewById(R.id.myclass_title);
                TextView nameText = (TextView) classItemView.findViewById(R.id.myclass_teacher_name);
                TextView levelText = (TextView) classItemView.findViewById(R.id.myclass_teacher_level);
                TextView typeText = (TextView) classItemView.findViewById(R.id.myclass_class_type);
                TextView countText = (TextView) classItemView.findViewById(R.id.myclass_class_count);
                TextView validText = (TextView) classItemView.findViewById(R.id.myclass_valid_time);
                TextView renewText = (TextView) classItemView.findViewById(R.id.myclass_renew);
                Button spaceBtn = (Button) classItemView.findViewById(R.id.my_class_goto_space);
                Button classBtn = (Button) classItemView.findViewById(R.id.my_class_goto_class);
                // Unlike the teacher branch, this load passes the square imageSize computed in
                // onAttach.
                GlideHelper.peekInstance().getUrlBitmap(activity,
                        PublicApplication.getInstance().getString(R.string.uds_ip) + "/upload/" + recommendedRoom.imagePath,
                        imageSize,
                        imageView,
                        R.drawable.jx_img, false);
                timeText.setText(TextUtils.isEmpty(recommendedRoom.startTime) ? "开课时间待定" : recommendedRoom.startTime);
                titleText.setText(recommendedRoom.roomName);
                nameText.setText(recommendedRoom.nickName);
                levelText.setText(recommendedRoom.level + "级");
                typeText.setText(recommendedRoom.tag);
                String count = recommendedRoom.count + "";
                SpannableString spannableString = new SpannableString("参加人数:"+count);
                spannableString.setSpan(new ForegroundColorSpan(resources.getColor(R.color.black)),0,5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(resources.getColor(R.color.orange)),5,count.length()+5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                countText.setText(spannableString);
                validText.setVisibility(View.GONE);
                renewText.setVisibility(View.GONE);
                spaceBtn.setOnClickListener(new RecommendedRoomClickListener(this));
                classBtn.setOnClickListener(new EnterRecommendedRoomClickListener(this));
            }else{
                classItemView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Looks the room up by id and opens RoomMainActivity for a result with request code 117. It
     * passes the room id, the stored globalId as userId, an empty openSource and the parsed room
     * as UserFootPrintData, with openStyle from the response copied into openstly. A null lookup
     * does nothing; a parse failure or a missing openStyle throws, and the room-data error toast
     * is shown instead.
     */
    protected void enterRoom(String roomId) {
        UserFootPrintData userFootPrintData = null;
        JSONObject single = RoomApi.findRoomByRoomId(roomId, PublicApplication.getInstance());
        if (single != null) {
            try {
                userFootPrintData = JSON.parseObject(single + "", UserFootPrintData.class);
                userFootPrintData.openstly = single.getString("openStyle");
                Intent intent = new Intent();
                intent.setClass(PublicApplication.getInstance(), RoomMainActivity.class);
                intent.putExtra("roomId", roomId);
                intent.putExtra("userId", PublicApplication.getInstance().getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("globalId", ""));
                intent.putExtra("openSource", "");
                intent.putExtra("UserFootPrintData", userFootPrintData);
                activity.startActivityForResult(intent, 117);
            } catch (Exception e) {
                Toast.makeText(PublicApplication.getInstance(),"房间数据异常",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Appends the next page of joined rooms and pushes the whole list to the adapter. Example with
     * totalPages 2: the first call asks for page 1 and sets nextPageNo to 2, and the second asks
     * for page 2 and sets nextPageNo to 3. A third call returns early because 2 < 3. Any exception
     * is dropped without a trace.
     */
    public void loadMoreRooms() {
        try {
            // totalPages -1 means no response has arrived yet, so the first request always goes
            // through.
            if (totalPages < nextPageNo && totalPages != -1) {
                return;
            }
            String userId = preferences.getString("globalId", "");
            JSONObject retJson = RoomApi.findMyJoinRooms(userId, PublicApplication.getInstance(), pageSize + "", nextPageNo + "");
            // This is the same success rule as the other loaders, written as its negation: only a
            // present, non-null code whose text is not "0" is an error.
            if (!retJson.isNull("code") && !retJson.get("code").toString().equals("0")) {
                ToastCommom.createToastConfig().ToastShow(PublicApplication.getInstance(), "" + retJson.getString("msg"));
            } else {
                totalPages = retJson.getInt("totalPages");
                // The next page comes from the server's pageNo rather than a local counter, so
                // paging follows what the server says it returned.
                nextPageNo = retJson.getInt("pageNo") + 1;
                String rows = retJson.getString("rows");
                List<RoomInfoData> rooms = JSON.parseArray(rows, RoomInfoData.class);
                // The list is appended to, not cleared. Only onCreateView empties roomList, so
                // each refresh while the view lives adds the following page.
                roomList.addAll(rooms);
                if (roomAdapter != null) {
                    roomAdapter.setRooms(roomList);
                    roomAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes first, then scrolls to the top and switches the banner at once. Later switches
        // are queued by PageChangeListener each time the pager returns to idle.
        refreshData();
        scrollView.smoothScrollTo(0, 0);
        pageHandler.sendEmptyMessage(1);
    }

    /**
     * Removing any pending message 3 first keeps at most one refresh queued, even when this runs
     * from onResume while a delayed one is waiting. Teachers reload their own room and the card,
     * and everyone gets another page of joined rooms. The next refresh is then queued 120000 ms,
     * two minutes, later.
     */
    public void refreshData() {
        refreshHandler.removeMessages(3);
        String roleId = preferences.getString("roleId", "");
        if ("4".equals(roleId)) {
            isTeacher = true;
            if (targetFragment instanceof MainPagerFragment) {
                ((MainPagerFragment) targetFragment).setTabFlag(true);
            }
            loadMyRoom();
            bindClassItem();
        }
        loadMoreRooms();
        refreshHandler.sendEmptyMessageDelayed(3, 120000L);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both loops stop here, and onResume restarts them.
        pageHandler.removeMessages(1);
        refreshHandler.removeMessages(3);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    /**
     * Maps a banner page index to a screen: 0 opens AnnouncementActivity and 1 opens LssqActivity
     * for non-teachers or shows a toast for teachers. 2 opens JssqActivity and 3 opens
     * DlsqActivity; any other index does nothing.
     */
    @Override
    public void onIndex(int index) {
        if (index == 0) {
            Intent intent = new Intent();
            intent.setClass(PublicApplication.getInstance(), AnnouncementActivity.class);
            startActivity(intent);
        } else if (index == 1) {
            if (!isTeacher) {
                Intent intent = new Intent();
                intent.setClass(PublicApplication.getInstance(), LssqActivity.class);
                startActivity(intent);
            } else {
                Toast.makeText(activity, "请确认您是否已经是老师了", Toast.LENGTH_SHORT).show();
            }
        } else if (index == 2) {
            Intent intent = new Intent();
            intent.setClass(PublicApplication.getInstance(), JssqActivity.class);
            startActivity(intent);
        } else if (index == 3) {
            Intent intent = new Intent();
            intent.setClass(PublicApplication.getInstance(), DlsqActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Sets the activity's left header image from activity.pendingData when that is not empty, and
     * otherwise from the index_logo drawable. It then disables the main fragment and routes
     * left-image clicks to the parent's own target fragment, which must be a MainFragment.
     */
    @Override
    public void onStart2() {
        if (!TextUtils.isEmpty(activity.pendingData)) {
            GlideHelper.peekInstance().getUrlBitmap2(activity,
                    activity.pendingData,
                    activity.imageSize,
                    activity.leftImage,
                    R.drawable.index_logo, true);
        }else {
            GlideHelper.peekInstance().getIdBitmap(activity, R.drawable.index_logo, activity.leftImage, R.drawable.index_logo);
        }
        activity.setMainFragmentEnabled(false);
        activity.leftImage.setOnClickListener((MainFragment) targetFragment.getTargetFragment());
    }

    /**
     * Replaces whatever is in the activity's title bar with one centred, white, 18sp title.
     */
    @Override
    public void onStop2() {
        activity.titleLayout.removeAllViews();
        TextView title = new TextView(activity);
        title.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        title.setTextColor(resources.getColor(R.color.white));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setGravity(Gravity.CENTER);
        title.setText("我的班级");
        activity.titleLayout.addView(title);
    }

    /**
     * Makes the right header image visible if it was hidden.
     */
    @Override
    public void onPause2() {
        if (activity.rightImage.getVisibility() == View.GONE) {
            activity.rightImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean canAttach() {
        return false;
    }
}
