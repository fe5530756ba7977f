/*
 * Shows the introduction page of one class room: title, remaining seats, schedule, cover image,
 * HTML synopsis, an optional intro video, a course plan list, a price line, the latest
 * announcement and the list of users who booked. Room data, the manager flag and the joined flag
 * are read from the parent ClassSpaceFragment (held in mTag) in onAttach, so they exist before
 * onCreateView builds and fills the views. Discounts, the viewer's own booking, the booking list
 * and announcements are fetched asynchronously; their callbacks write into shared fields
 * (disCount, totalCount, IsAppiontmentClass) and then redraw the affected views. The top tab bar
 * and button clicks come back through the listener interfaces this class implements, and refresh
 * lets the parent reapply visibility after its state changes.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.SendAnnouncementActivity;
import com.easemob.xxdd.activity.ViewBaseActivity;
import com.easemob.xxdd.adapter.ClassCourseAdapter;
import com.easemob.xxdd.adapter.HeadAdapter;
import com.easemob.xxdd.controller.Controller;
import com.easemob.xxdd.data.RoomData;
import com.easemob.xxdd.model.data.AnnouncementData;
import com.easemob.xxdd.model.data.AppointmentInfoData;
import com.easemob.xxdd.model.data.CoursePlanData;
import com.easemob.xxdd.model.data.DisCountData;
import com.easemob.xxdd.model.data.HeadBean;
import com.easemob.xxdd.model.data.RoomInfoData2;
import com.easemob.xxdd.rx.Model;
import com.easemob.xxdd.rx.http.CallBack;
import com.easemob.xxdd.rx.network2.HttpUtil2;
import com.easemob.xxdd.rx.parcelabledata.ParcelablePoolObject;
import com.easemob.xxdd.util.DoubleCalculatorUtil;
import com.easemob.xxdd.util.GlideHelper;
import com.easemob.xxdd.util.ToastUtils;
import com.easemob.xxdd.utils.SpannableUtil;
import com.easemob.xxdd.view.ClassSpaceTopLayout;
import com.easemob.xxdd.view.URLImageGetter;
import com.easemob.xxdd.view.URLTagHandler;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClassIntroduceFragment extends BaseOprationFragmentV4 implements ClassSpaceTopLayout.OnClassSpaceTopListen, View.OnClickListener, ClassSpaceFragment.Refresh {
    private ClassSpaceTopLayout topLayout;
    private View mContentView;
    private RecyclerView rv_head;
    private HeadAdapter mAdapter;
    private ListView lv_course;

    private VideoView mVideoView;
    private View mVideoPlay;

    private List<HeadBean> headBeans = new ArrayList<>();
    private ClassCourseAdapter courseAdapter;
    private ClassCourseAdapter outLineAdapter;
    private RoomInfoData2 roomInfoData;
    /**
     * Views found once in initViews; callbacks that may run before the view exists, such as
     * serPrice and checkMeIsAppiontmentClass, test them for null first.
     */
    private TextView gg_content,send_gg,class_time,class_title,class_has_time,class_price_last,class_price,class_count,baoming,baoming2,class_info_context,tag,yueke_count,yueke_button;
    private ImageView class_image;
    private MediaController mediaController;
    private FrameLayout class_info_context_so;
    /**
     * Discount tiers for this room's tag: getDiscount appends server results to this list, while
     * its error path replaces the list with the controller's cached tier list, so it may end up as
     * a shared list or null.
     */
    private List<DisCountData> disCount = new ArrayList<>();
    /**
     * Whether the current user has already joined the room; read from the parent in onAttach and
     * refresh, and used by initViewForJionRoom to hide the sign-up buttons.
     */
    private boolean isJoinRoom;
    List<CoursePlanData> stringList = new ArrayList<>();
    List<String> stringOutLine = new ArrayList<>();
    public boolean isManager = false;//默认不是管理者
    /**
     * Number of bookings: set from the server's totalCount and bumped by one locally right after a
     * successful booking so the label updates before the list is fetched again.
     */
    private int totalCount;
    private List<AppointmentInfoData> parseArray;
    /**
     * Set when the server reports the current user has booked this class, cleared after a
     * successful cancellation.
     */
    private boolean IsAppiontmentClass = false;
    /**
     * Paging for getAppointmentInfo: only the first page of up to 50 bookings is ever requested.
     */
    int page = 1;
    int rows = 50;



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        isManager = ((ClassSpaceFragment)mTag).isManager();
        roomInfoData = ((ClassSpaceFragment)mTag).getRoomInfoData();
        isJoinRoom = ((ClassSpaceFragment)mTag).getIsJoinRoom();
        getDiscount();

        if (Controller.peekInstance().getmUserInfoController().getLoginState()){
            checkMeIsAppiontmentClass();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.fragment_class_introduce_, container, false);
            initViews();
            initData();
        } else {
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
        }
        return mContentView;
    }

    /**
     * Looks up every view, applies the role-based button visibility, then fills the static room
     * fields. It also prices the class and loads the booking list, and finally opens the
     * introduction tab. Needs roomInfoData, which onAttach has set by now.
     */
    private void initViews() {
        topLayout = (ClassSpaceTopLayout) mContentView.findViewById(R.id.topLayout);
        topLayout.setListen(this);

        rv_head = (RecyclerView) mContentView.findViewById(R.id.rv_head);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_head.setLayoutManager(linearLayoutManager);


        lv_course = (ListView) mContentView.findViewById(R.id.lv_course);
        gg_content= (TextView) mContentView.findViewById(R.id.gg_content);
        class_image= (ImageView) mContentView.findViewById(R.id.class_image);
        send_gg= (TextView) mContentView.findViewById(R.id.send_gg);
        send_gg.setOnClickListener(this);
        class_time= (TextView) mContentView.findViewById(R.id.class_time);
        class_title= (TextView) mContentView.findViewById(R.id.class_title);
        class_has_time= (TextView) mContentView.findViewById(R.id.class_has_time);
        class_count= (TextView) mContentView.findViewById(R.id.class_count);
        class_price_last= (TextView) mContentView.findViewById(R.id.class_price_last);
        class_price= (TextView) mContentView.findViewById(R.id.class_price);
        baoming= (TextView) mContentView.findViewById(R.id.baoming);
        baoming.setOnClickListener(this);
        baoming2= (TextView) mContentView.findViewById(R.id.baoming2);
        baoming2.setOnClickListener(this);
        class_info_context= (TextView) mContentView.findViewById(R.id.class_info_context);
        class_info_context_so= (FrameLayout) mContentView.findViewById(R.id.class_info_context_so);

        mVideoView = (VideoView) mContentView.findViewById(R.id.video_view);
        mVideoPlay = mContentView.findViewById(R.id.video_play);
        initVideoView(mContentView.findViewById(R.id.video_view_fl));

        yueke_count=(TextView) mContentView.findViewById(R.id.yueke_count);
        yueke_button=(TextView) mContentView.findViewById(R.id.yueke_button);
        yueke_button.setOnClickListener(this);
        tag=(TextView) mContentView.findViewById(R.id.tag);


        // The join-room pass runs after the manager pass, so for non-managers its GONE/INVISIBLE
        // choices win.
        initViewForManage();
        initViewForJionRoom();
        class_title.setText(roomInfoData.roomName);
        String s = "剩余" + roomInfoData.usableNumbers + "个名额";
        // k is the number of digits in the seat count, so the span ranges highlight exactly that
        // number; e.g. 12 seats gives "剩余12个名额" with k = 2, so chars 0–2 are grey, 2–4 blue and 4
        // to the end grey again.
        int k = (roomInfoData.usableNumbers+"").length();
        class_count.setText(roomInfoData.usableNumbers<=0?"已报满":SpannableUtil.getSpannable(s,0,2,mActivity.getResources().getColor(R.color.textgray),2,2+k,mActivity.getResources().getColor(R.color.btn_blue_normal),2+k,s.length(),mActivity.getResources().getColor(R.color.textgray)));
        // Homework tutoring rooms show a daily time range, defaulting to 19:00--21:00 when no
        // start date is set; other rooms show the planned date range, or a "to be decided" text
        // when the start date is missing.
        class_time.setText("作业辅导".equals(roomInfoData.tag) ? ("每日"+ (roomInfoData.planStartDate==null?"19:00--21:00":(roomInfoData.planStartDate + "--" + roomInfoData.planEndDate)))
                : (roomInfoData.planStartDate==null?"开课时间待确定":(roomInfoData.planStartDate + "--" + roomInfoData.planEndDate)));
        // The cover is loaded from the upload folder under the uds_ip host, with imagePath
        // appended as a relative path.
        GlideHelper.peekInstance().getUrlBitmap(this,mActivity.getString(R.string.uds_ip) + "/upload/"+roomInfoData.imagePath,class_image,0,true);
        tag.setText(roomInfoData.tag);
        if (!TextUtils.isEmpty(roomInfoData.roomSynopsis)){
            // The synopsis is HTML; inline images are resolved against base_ip by URLImageGetter
            // and unknown tags go to URLTagHandler.
            class_info_context.setText(Html.fromHtml(roomInfoData.roomSynopsis,new URLImageGetter(mActivity,class_info_context,mActivity.getResources().getString(R.string.base_ip),false),new URLTagHandler(mActivity)));
        }
        serPrice();
        // Fills the booker avatars and count; the result lands in mAdapter, which initData creates
        // after this method returns, so a fast response before that skips the list and only sets
        // the count.
        getAppointmentInfo();


        // Trial and homework tutoring rooms put the top bar into its onlyShow3 mode.
        if ("试听课".equals(roomInfoData.tag) || "作业辅导".equals(roomInfoData.tag)){
            topLayout.onlyShow3();
        }

        //默認进来就选择课程介绍
        setOnClassSpaceTopListen(0);

    }

    /**
     * With an intro video, a tap on the container toggles playback: a stop shows the play icon
     * again, and a start sets the path anew and hides the icon. Without a video, both the video
     * view and the icon are hidden, and the container gets no click handler.
     */
    void initVideoView(View parent) {
        if (!TextUtils.isEmpty(roomInfoData.introVideo)) {
            parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mVideoView.isPlaying()) {
                        mVideoView.stopPlayback();
                        mVideoPlay.setVisibility(View.VISIBLE);
                    } else {
                        mVideoView.setVideoPath(roomInfoData.introVideo);
                        mVideoView.start();
                        mVideoPlay.setVisibility(View.GONE);
                    }
                }
            });
        }
        else {
            mVideoView.setVisibility(View.GONE);
            mVideoPlay.setVisibility(View.GONE);
        }
    }


    /**
     * Managers get the announcement button and no sign-up or booking buttons. Other users get the
     * booking button and see the sign-up button only while seats remain (usableNumbers > 0). The
     * hidden booking button stays INVISIBLE rather than GONE, so it keeps its space in the layout.
     */
    private void initViewForManage() {
        if (isManager){
            baoming.setVisibility(View.GONE);
            send_gg.setVisibility(View.VISIBLE);
            yueke_button.setVisibility(View.INVISIBLE);
            baoming2.setVisibility(View.GONE);
        }
        else {
            if (roomInfoData.usableNumbers > 0) {
                baoming2.setVisibility(View.INVISIBLE);
                baoming.setVisibility(View.VISIBLE);
            } else {
                baoming.setVisibility(View.INVISIBLE);
                baoming2.setVisibility(View.INVISIBLE);
            }
            send_gg.setVisibility(View.GONE);
            yueke_button.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies only to non-managers: a member who has joined loses both sign-up buttons, and a full
     * room hides them with GONE. When seats remain, baoming is shown and baoming2 is kept
     * invisible.
     */
    private void initViewForJionRoom() {
        if (!isManager){
            if (isJoinRoom){
                baoming.setVisibility(View.GONE);
                baoming2.setVisibility(View.GONE);
            }
            else {
                if (roomInfoData.usableNumbers > 0){
                    baoming.setVisibility(View.VISIBLE);
                    baoming2.setVisibility(View.INVISIBLE);
                }
                else {
                    baoming.setVisibility(View.GONE);
                    baoming2.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Chooses the price text by room tag: homework tutoring shows a price per 30 days plus the
     * best known discount, trial classes show "免费", and every other class shows lessons times
     * price. It runs from initViews and again from the discount callbacks, which is why it checks
     * that the views exist.
     */
    private void serPrice() {
        if (class_has_time!=null){
            if ("作业辅导".equals(roomInfoData.tag)){
                String s = "价格" + roomInfoData.money + "星豆/30天";
                // For money 100 the text is "价格100星豆/30天" and the orange span runs from index 2 to
                // 2+3+2 = 7, covering the amount and the 星豆 unit.
                class_has_time.setText(SpannableUtil.getSpannable(s,0,2,mActivity.getResources().getColor(R.color.textgray),2,(roomInfoData.money+"").toString().length()+4,mActivity.getResources().getColor(R.color.orange),(roomInfoData.money+"").toString().length()+4,s.length(),mActivity.getResources().getColor(R.color.textgray)));

                DisCountData d = null;
                // Uses the first fetched tier; when the list is empty or null the exception falls
                // through to the controller's cached homework tiers, and if that fails too no
                // discount line is shown.
                try {
                    d =  disCount.get(0);
                } catch (Exception e) {
                    try {
                        d = Controller.peekInstance().getmDisCountController().getDisCountTag2().get(0);
                    } catch (Exception e1) {
                        d = null;
                    }
                }

                if (d!=null){
                    class_price_last.setVisibility(View.VISIBLE);
                    class_price.setVisibility(View.GONE);

                    // zhe is one minus the discount's share of the undiscounted price for buyCount
                    // days (money per 30 days times buyCount/30); a share of 0.15 gives zhe 0.85,
                    // and the cast of zhe*10 truncates it to 8, giving "8折".
                    double zhe = 1-(d.discountNumber / (roomInfoData.money * (d.buyCount / 30)));
                    class_price_last.setText(d.buyCount+"天以上"
                            + ((int) (zhe * 10)) + "折优惠起"
                            + (d.givenNumber==0?"。":("，另赠送" + d.givenNumber + "天以上辅导天数")));
                    class_price_last.setTextColor(mActivity.getResources().getColor(R.color.orange));
                }else {
                    class_price_last.setVisibility(View.GONE);
                    class_price.setVisibility(View.GONE);
                }
            }else if ("试听课".equals(roomInfoData.tag)){
                class_has_time.setText("免费");
                class_price_last.setVisibility(View.GONE);
                class_price.setVisibility(View.GONE);
            }else {

                // The total class price is passed to getDisCountData; the returned tier is not
                // used here.
                getDisCountData(roomInfoData.money * roomInfoData.coursePlanNumber);

                String s = "共" + roomInfoData.coursePlanNumber + "课时";
                // For 12 lessons the text is "共12课时" and the blue span covers indices 1 to 3, the
                // digits only.
                class_has_time.setText(SpannableUtil.getSpannable(s,0,1,mActivity.getResources().getColor(R.color.textgray),1,(roomInfoData.coursePlanNumber+"").length()+1,mActivity.getResources().getColor(R.color.btn_blue_normal),(roomInfoData.coursePlanNumber+"").length()+1,s.length(),mActivity.getResources().getColor(R.color.textgray)));

                // The total is money times lesson count, multiplied through DoubleCalculatorUtil
                // rather than with a plain product.
                String s1 = "学费" + DoubleCalculatorUtil.mul(roomInfoData.money,roomInfoData.coursePlanNumber) + "星豆";
                class_price_last.setText(s1);
                class_price.setVisibility(View.INVISIBLE);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
       requestData();
    }

    /**
     * Picks a tier for total d from disCount, which is scanned in stored order. With one tier, it
     * is returned only when d exceeds its buyCount. With more, the tier before the first one whose
     * buyCount exceeds d is returned: for buyCounts 100, 300, 500 and d = 350 the loop stops at
     * 500 and returns the 300 tier. Null comes back when d is above every tier or the first tier
     * already exceeds d.
     */
    private DisCountData getDisCountData(Double d) {
        DisCountData disCountData = null;
        for (int i = 0; i < disCount.size(); i++) {
            disCountData = disCount.get(i);
            if (disCount.size() ==1){
                if (d>disCountData.buyCount){
                    return disCountData;
                }
            }
            else {
                if (disCountData.buyCount > d) {
                    if (i > 0) {
                        return disCount.get(i - 1);
                    }
                }
            }
        }

        return null;
    }

    /**
     * Creates the adapters for the booker avatars and the course plan; the course list is filled
     * straight from roomInfoData.coursePlan.
     */
    private void initData() {
        mAdapter = new HeadAdapter(mActivity);
        rv_head.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        courseAdapter = new ClassCourseAdapter(getActivity());
        lv_course.setAdapter(courseAdapter);
        courseAdapter.setData(roomInfoData.coursePlan);
        courseAdapter.notifyDataSetChanged();

    }

    /**
     * Asks the server whether the logged-in user booked this room; code "0" means yes. The button
     * text is changed only if it still reads "约课", because the view may not exist yet or may
     * already show the booked state.
     */
    private void checkMeIsAppiontmentClass() {
        RoomData.findOneAppointmentInfo(roomInfoData.id,Controller.peekInstance().getmUserInfoController().getUserInfo().globalId, new CallBack<JsonElement>() {
            @Override
            public void onCallBack(JsonElement obj) {
                if (obj!=null){
                    try {
                        JSONObject jsonObject = new JSONObject(obj.toString());
                        if (jsonObject!=null && jsonObject.has("code") && "0".equals(jsonObject.getString("code"))){

                            IsAppiontmentClass = true;
                            if (yueke_button!=null &&  "约课".equals(yueke_button.getText().toString())){
                                yueke_button.setText("取消约课");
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
    }

    @Override
    public void setOnClassSpaceTopListen(int type) {
        switch (type){


            case 1:
                if (mVideoView.isPlaying()) {
                    mVideoView.stopPlayback();
                    mVideoPlay.setVisibility(View.VISIBLE);
                }
                class_info_context_so.setVisibility(View.GONE);
                lv_course.setVisibility(View.VISIBLE);
                lv_course.setAdapter(courseAdapter);
                break;

            case 0:
                lv_course.setVisibility(View.GONE);
                class_info_context_so.setVisibility(View.VISIBLE);
                break;
            case 2:

                break;
        }
    }

    @Override
    protected FragmentManager getAvailFragmentManager() {
        return getChildFragmentManager();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Fetches the discount tiers for this room type; the request is identified by the message's
     * what value and carries type 2 or 3 from tagToInt. A JSON object with a body array is parsed
     * tier by tier into disCount, and the price is redrawn. Any other shape goes to onError. Both
     * callbacks do nothing once the fragment is detached.
     */
    public void getDiscount() {
        ParcelablePoolObject parcelablePoolObject = Model.peekInstance().getPoolObject();
        parcelablePoolObject.getData().putString("type",""+tagToInt(roomInfoData.tag));
        Message msg = Message.obtain(null, 262250, parcelablePoolObject);
        HttpUtil2.getInstance().httpRequest(msg, new CallBack<JsonElement>() {
            @Override
            public void onCallBack(JsonElement obj) {
                if (ClassIntroduceFragment.this.isAdded()){
                    boolean b = obj.isJsonObject();
                    if (b){
                        JsonObject json = obj.getAsJsonObject();
                        if (json.has("body")){
                            JsonArray jsonArray = json.get("body").getAsJsonArray();
                            Gson gson = new Gson();
                            for (JsonElement jsonElement : jsonArray) {
                                DisCountData disCountData = gson.fromJson(jsonElement, DisCountData.class);
                                disCount.add(disCountData);
                            }
                            serPrice();
                        }else {
                            onError("");
                        }
                    }else {
                        onError("");
                    }
                }

            }

            @Override
            public void onError(String error) {
                if (ClassIntroduceFragment.this.isAdded()){
                    if ("作业辅导".equals(roomInfoData.tag)){
                        disCount = Controller.peekInstance().getmDisCountController().getDisCountTag2();
                    }else {
                        disCount = Controller.peekInstance().getmDisCountController().getDisCountTag3();
                    }

                    if (disCount!=null && disCount.size()!=0){
                        serPrice();
                    }
                }

            }
        });
    }

    /**
     * Maps the room tag to the discount type sent to the server: 2 for homework tutoring, 3 for
     * everything else.
     */
    public int tagToInt(String tag){
        if (tag.equals("作业辅导")){
            return 2;
        }
        return 3;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.baoming:
                creatApplyDialog();
                break;
            case R.id.baoming2:
                // This button opens the trial sign-up dialog directly, without a login check and
                // without passing the room data.
                ApplyDialogForShiTingFragment baomingDialog = new ApplyDialogForShiTingFragment();
                baomingDialog.setTargetFragment(mTag,0);
                baomingDialog.show(getAvailFragmentManager(), "dialog");
                break;

            // This listener is attached only after an announcement loaded; the "no announcement"
            // case sets its own toast listener instead.
            case R.id.gg_content:
                ((ViewBaseActivity)mActivity).CreateGGinfo(roomInfoData,isManager);
                break;
            case R.id.send_gg:
                Intent intent = new Intent();
                intent.setClass(mActivity, SendAnnouncementActivity.class);
                // The announcement is sent for roomId, or for the room's id when roomId is null.
                intent.putExtra("roomId", roomInfoData.roomId==null? roomInfoData.id:roomInfoData.roomId);
                startActivity(intent);
                break;
            case R.id.yueke_button:
                // Booking needs a user; without one the parent's login dialog is shown and nothing
                // is sent.
                if (Controller.peekInstance().getmUserInfoController().getUserInfo()==null){
                    //如果没有登录去登陆
                    ((ClassSpaceFragment)mTag).CreatLoginDialog();
                    return;
                }
                // The button text decides the action: "约课" books, anything else cancels. Both
                // success handlers flip the text, so it stays the source of truth.
                if ("约课".equals(yueke_button.getText().toString())){
                    RoomData.apptionment(roomInfoData.id,Controller.peekInstance().getmUserInfoController().getUserInfo().globalId,true,new CallBack<JsonElement>() {
                        @Override
                        public void onCallBack(JsonElement obj) {
                            if (obj!=null){
                                try {
                                    JSONObject jsonObject = new JSONObject(obj.toString());
                                    if (jsonObject!=null && jsonObject.has("code") && "0".equals(jsonObject.getString("code"))){
                                        IsAppiontmentClass = true;
                                        yueke_button.setText("取消约课");
                                        // The count is bumped locally for instant feedback; the
                                        // refetch that follows replaces it with the server's
                                        // totalCount.
                                        totalCount +=1;
                                        yueke_count.setText("已约课"+totalCount+"人");
                                        getAppointmentInfo();
                                    }else if (jsonObject!=null&&jsonObject.has("msg")){
                                        // On a non-zero code the server's msg is shown as is; a
                                        // response that cannot be parsed shows a generic failure
                                        // toast.
                                        ToastUtils.getToastUtils().showToast(mActivity,jsonObject.getString("msg"));
                                    }
                                } catch (Exception e) {
                                    ToastUtils.getToastUtils().showToast(mActivity,"约课失败请重新尝试");
                                    e.printStackTrace();
                                }

                            }
                        }

                        @Override
                        public void onError(String error) {

                        }
                    });
                }


                else {
                    RoomData.apptionment(roomInfoData.id,Controller.peekInstance().getmUserInfoController().getUserInfo().globalId,false,new CallBack<JsonElement>() {
                        @Override
                        public void onCallBack(JsonElement obj) {
                            if (obj!=null){
                                try {
                                    JSONObject jsonObject = new JSONObject(obj.toString());
                                    if (jsonObject!=null && jsonObject.has("code") && "0".equals(jsonObject.getString("code"))){
                                        IsAppiontmentClass = false;
                                        yueke_button.setText("约课");
                                        // After a cancel the count is not decremented locally; it
                                        // is refreshed only by this refetch.
                                        getAppointmentInfo();
                                    }else if (jsonObject!=null&&jsonObject.has("msg")){
                                        ToastUtils.getToastUtils().showToast(mActivity,jsonObject.getString("msg"));
                                    }
                                } catch (Exception e) {
                                    ToastUtils.getToastUtils().showToast(mActivity,"取消约课失败请重新尝试");
                                    e.printStackTrace();
                                }

                            }
                        }

                        @Override
                        public void onError(String error) {

                        }
                    });
                }
                break;
        }
    }

    /**
     * Opens the sign-up dialog for a logged-in user: trial classes get the trial dialog with the
     * room data, and other classes get the paid dialog with the room data and the current discount
     * tiers. Dialogs target the parent fragment. A logged-out user gets the parent's login dialog.
     */
    public void creatApplyDialog(){
        if (Controller.peekInstance().getmUserInfoController().getLoginState()){
        if ("试听课".equals(roomInfoData.tag)){
        ApplyDialogForShiTingFragment baomingDialog = new ApplyDialogForShiTingFragment();
        baomingDialog.setTargetFragment(mTag,0);
        baomingDialog.setRoomInfoData2(roomInfoData);
        baomingDialog.show(getAvailFragmentManager(), "dialog");

    }else {
        ApplyDialogFragment baomingDialog = new ApplyDialogFragment();
        baomingDialog.setTargetFragment(mTag,0);
        baomingDialog.setInfo(roomInfoData,disCount);
        baomingDialog.show(getAvailFragmentManager(), "dialog");
    }
    }else {
        ((ClassSpaceFragment)mTag).CreatLoginDialog();
    }
    }

    /**
     * Same as creatApplyDialog, except that a logged-out user gets a "please log in" toast instead
     * of the login dialog.
     */
    public void creatApplyDialog2(){
        if (Controller.peekInstance().getmUserInfoController().getLoginState()){
        if ("试听课".equals(roomInfoData.tag)){
        ApplyDialogForShiTingFragment baomingDialog = new ApplyDialogForShiTingFragment();
        baomingDialog.setTargetFragment(mTag,0);
        baomingDialog.setRoomInfoData2(roomInfoData);
        baomingDialog.show(getAvailFragmentManager(), "dialog");
    }else {
        ApplyDialogFragment baomingDialog = new ApplyDialogFragment();
        baomingDialog.setTargetFragment(mTag,0);
        baomingDialog.setInfo(roomInfoData,disCount);
        baomingDialog.show(getAvailFragmentManager(), "dialog");
    }
    }else {
        ToastUtils.getToastUtils().showToast(mActivity,"请先登录");
    }
    }

    /**
     * Loads the first page of bookings, puts totalCount into the label and the rows into the
     * avatar adapter. Any parse problem is only printed.
     */
    private void getAppointmentInfo() {
        RoomData.findAppointmentInfo(roomInfoData.id, page, rows,new CallBack() {
            @Override
            public void onCallBack(Object obj) {
                if (obj!=null){
                    try {
                        JSONObject jsonObject = new JSONObject(obj.toString());
                        if (jsonObject.has("body")){
                            JSONObject body = jsonObject.getJSONObject("body");
                            if (body.has("totalCount")){
                                totalCount = body.getInt("totalCount");
                                yueke_count.setText("已约课"+totalCount+"人");
                            }
                            if (body.has("rows")){
                                // This local rows (the JSON array) shadows the page-size field of
                                // the same name for the rest of this block.
                                JSONArray rows = body.getJSONArray("rows");
                                if (rows!=null){
                                    parseArray = JSON.parseArray(rows.toString(), AppointmentInfoData.class);
                                    if (mAdapter!=null){
                                        mAdapter.setData(parseArray);
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }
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
    }

    //请求公告通知
    private void requestData() {
        // Requests the announcements for the room, sending an empty id when no room data is
        // present.
        ParcelablePoolObject parcelablePoolObject = Model.peekInstance().getPoolObject();
        parcelablePoolObject.getData().putString("roomId", roomInfoData!=null ? roomInfoData.id:"");
        Message msg = Message.obtain(null, 262272,parcelablePoolObject);
        HttpUtil2.getInstance().httpRequest(msg, new CallBack<JsonElement>() {
            @Override
            public void onCallBack(JsonElement obj) {
                if (ClassIntroduceFragment.this.isAdded()){
                    try {
                        // Only the first announcement is shown. A non-array response, an empty
                        // array or a parse failure all throw and land in the catch, which shows
                        // the "暂无公告" placeholder.
                        JsonArray parent = (JsonArray) obj;
                        JsonElement child = parent.get(0);
                        Gson gson = new Gson();
                        AnnouncementData announcementData = gson.fromJson(child, AnnouncementData.class);
                        gg_content.setText(announcementData.bulletinTitle+"   "+announcementData.bulletinInfo);
                        // A selected TextView is what lets a marquee-ellipsized text scroll.
                        gg_content.setSelected(true);
                        gg_content.setOnClickListener(ClassIntroduceFragment.this);
                    } catch (Exception e) {
                        gg_content.setText("暂无公告");
                        gg_content.setSelected(true);
                        gg_content.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ToastUtils.getToastUtils().showToast(mActivity,"暂无公告详情");
                            }
                        });
                    }
                }

            }

            @Override
            public void onError(String error) {
                ClassIntroduceFragment.this.isAdded();
            }
        });

    }

    @Override
    public void refresh() {
        isManager = ((ClassSpaceFragment)mTag).isManager();
        isJoinRoom = ((ClassSpaceFragment)mTag).getIsJoinRoom();
        initViewForManage();
        initViewForJionRoom();
    }

    /**
     * Stops any playback and brings back the play icon.
     */
    public void tryStopVideo() {
        if (mVideoView != null) {
            mVideoView.stopPlayback();
            // The play icon shows again wherever the video view does (it is hidden without an
            // intro video).
            mVideoPlay.setVisibility(mVideoView.getVisibility());
        }
    }

    /**
     * Re-reads room data from the parent and updates only the seat label, as plain text without
     * the colour spans that initViews applies.
     */
    public void refreshUsableNumbers() {
        roomInfoData = ((ClassSpaceFragment)mTag).getRoomInfoData();
        class_count.setText(roomInfoData.usableNumbers<=0?"已报满":("剩余" + roomInfoData.usableNumbers+"个名额"));
    }

    /**
     * Reloads the announcement line, for example after a new announcement was posted.
     */
    public void refreshAnntop() {
        requestData();
    }
}
