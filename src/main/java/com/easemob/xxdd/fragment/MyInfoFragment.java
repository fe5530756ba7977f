/*
 * Builds the user profile screen: avatar, nickname, phone, four counter rows, a menu list labelled
 * from the my_info string array, and two floating buttons placed on the app bar. Every action
 * reads login state from the Controller singleton's user info controller when it runs. Actions
 * that need a login send a logged-out user to the login screen through mTag, cast to
 * MainfragmentGx. Other screens are opened through the host activity, cast to ViewBaseActivity.
 * Counters arrive asynchronously from UserData.getStatus, and logging out resets the header and
 * counters in place without rebuilding the view.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.xxdd.JoinPublicRoomChat;
import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.ViewBaseActivity;
import com.easemob.xxdd.adapter.UserInfoAdapter;
import com.easemob.xxdd.controller.Controller;
import com.easemob.xxdd.data.UserData;
import com.easemob.xxdd.event.AppBarStateChangeListener;
import com.easemob.xxdd.rx.http.CallBack;
import com.easemob.xxdd.util.GlideHelper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

@SuppressWarnings("StringBufferMayBeStringBuilder")
public class MyInfoFragment extends BaseOprationFragmentV4 implements UserInfoAdapter.OnItemClickListener,View.OnClickListener{
    public static final String TAG = "MyInfoFragment";

    /**
     * Menu labels loaded in onAttach and handed to the adapter. The position of a clicked row is
     * what switchPosition switches on.
     */
    private String[] array;

    private ImageView mUserImage;
    private TextView mUserName, mUserLogin;
    private TextView mUserPhone;
    private TextView mUserMyClass, mUserMyAppoint, mUserMyfollow, mUserMyMsg;

    private RecyclerView mUserInfoRecy;

    private AppBarLayout mAppBar;
    private Toolbar mToolbar;
    private RecyclerView mRecy;
    /**
     * Hidden while the app bar is expanded and shown only once it is fully collapsed; see
     * initEvent().
     */
    private TextView title;     // toolbar上的title

    private UserInfoAdapter userInfoAdapter;
    /**
     * Kept as a field so the same listener instance stays attached to mAppBar after initEvent().
     */
    private AppBarStateChangeListener appBarStateChangeListener;

    @Override
    protected FragmentManager getAvailFragmentManager() {
        return getChildFragmentManager();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Loaded here so the labels already exist when onCreateView builds the adapter.
        array = mActivity.getResources().getStringArray(R.array.my_info);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_info_layout, null);

        mAppBar = (AppBarLayout) view.findViewById(R.id.app_bar);
        mUserImage = (ImageView)view.findViewById(R.id.user_image);
        mUserName = (TextView)view.findViewById(R.id.user_name);
        mUserLogin = (TextView)view.findViewById(R.id.user_login);
        // Acts only when logged out. When logged in, initUserInfo hides this view, so the check is
        // a second guard.
        mUserLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!Controller.peekInstance().getmUserInfoController().getLoginState()){
                    ((MainfragmentGx)mTag).startLoginFramgnt(MyInfoFragment.this);
                }
            }
        });
        mUserPhone = (TextView)view.findViewById(R.id.user_phone);
        mToolbar = (Toolbar) view.findViewById(R.id.tool_bar);
        // Fills the toolbar from toolbar1 first, because the search view and the title are looked
        // up inside that layout on the next lines.
        mActivity.getLayoutInflater().inflate(R.layout.toolbar1, mToolbar);
        mToolbar.findViewById(R.id.tool_bar_search).setVisibility(View.GONE);
        title = (TextView) mToolbar.findViewById(R.id.tool_bar_tv1);
        title.setText("个人中心");
        title.setVisibility(View.GONE);
        mRecy = (RecyclerView) view.findViewById(R.id.user_info_recy);

        mUserMyClass = (TextView)view.findViewById(R.id.user_info_myclass);
        mUserMyAppoint = (TextView)view.findViewById(R.id.user_info_myappointment);
        mUserMyfollow = (TextView)view.findViewById(R.id.user_info_myfollow);
        mUserMyMsg = (TextView)view.findViewById(R.id.user_info_mymsg);

        mUserInfoRecy =(RecyclerView)view.findViewById(R.id.user_info_recy);
        mUserInfoRecy.setLayoutManager(new LinearLayoutManager(mActivity));

        // The adapter reports row clicks to onItemClick through setClickListener.
        // notifyDataSetChanged is called on it whenever login state may have changed.
        userInfoAdapter = new UserInfoAdapter(this,1);
        userInfoAdapter.setData(array);
        userInfoAdapter.setClickListener(this);
        mUserInfoRecy.setAdapter(userInfoAdapter);

        // Order matters: the header is filled first. The floating buttons need the root view to be
        // a CoordinatorLayout. The two initEvent overloads wire the counter rows and the app bar
        // title respectively.
        initUserInfo();
        initFloatingActionButton(view);
        initEvent(view);
        initEvent();
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the menu rows on every resume so they reflect the current login state. The null
        // check covers a resume without a created view.
        if (null != userInfoAdapter)
            userInfoAdapter.notifyDataSetChanged();
    }

    private void initEvent(){

        // Maps app bar offset changes to states. Only COLLAPSED shows the title; any other state
        // hides it.
        appBarStateChangeListener = new AppBarStateChangeListener(mAppBar) {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.COLLAPSED){
                    //  已经折叠，显示toolbar上的title
                    title.setVisibility(View.VISIBLE);
                }else {
                    title.setVisibility(View.GONE);
                }
            }
        };
        mAppBar.addOnOffsetChangedListener(appBarStateChangeListener);
    }

    private void initEvent(View view){
        // All four rows share this fragment's onClick, which checks login once and then dispatches
        // on the view id.
        view.findViewById(R.id.user_info_mymsg_ll).setOnClickListener(this);
        view.findViewById(R.id.user_info_myclass_ll).setOnClickListener(this);
        view.findViewById(R.id.user_info_myappointment_ll).setOnClickListener(this);
        view.findViewById(R.id.user_info_myfollow_ll).setOnClickListener(this);
    }

    private void initFloatingActionButton(View view){
        // Both buttons are built in code and sized square from title_user_image_wh. They are
        // anchored to app_bar and appear only if the root view is a CoordinatorLayout; otherwise
        // they are created but never added.
        FloatingActionButton editFab = new FloatingActionButton(mActivity);
        editFab.setBackgroundTintList(ColorStateList.valueOf(mActivity.getResources().getColor(R.color.btn_blue_normal)));
        editFab.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.edit_my_info));
        CoordinatorLayout.LayoutParams para1 = new CoordinatorLayout.LayoutParams(new ViewGroup.LayoutParams(mActivity.getResources().getDimensionPixelSize(R.dimen.title_user_image_wh), mActivity.getResources().getDimensionPixelSize(R.dimen.title_user_image_wh)));
        para1.setAnchorId(R.id.app_bar);
        editFab.setScaleType(ImageView.ScaleType.CENTER);
        // Elevation is set to zero only on API 21 and above; older versions keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            editFab.setCompatElevation(0.0f);
        // Anchor gravity for the edit button; the log-out button below uses a different value.
        para1.anchorGravity = 13;
        editFab.setLayoutParams(para1);
        if (view instanceof CoordinatorLayout)
            ((CoordinatorLayout) view).addView(editFab);
        editFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged in opens the edit-info screen; otherwise the login screen opens.
                if(Controller.peekInstance().getmUserInfoController().getLoginState()){
                    startEditInfo();
                }else{
                    ((MainfragmentGx)mTag).startLoginFramgnt(MyInfoFragment.this);
                }
            }
        });

        // Same construction as the edit button, but a click asks for log-out confirmation instead.
        FloatingActionButton logOutFab  = new FloatingActionButton(mActivity);
        logOutFab.setBackgroundTintList(ColorStateList.valueOf(mActivity.getResources().getColor(R.color.btn_blue_normal)));
        logOutFab.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.login_out));
        CoordinatorLayout.LayoutParams para2 = new CoordinatorLayout.LayoutParams(new ViewGroup.LayoutParams(mActivity.getResources().getDimensionPixelSize(R.dimen.title_user_image_wh), mActivity.getResources().getDimensionPixelSize(R.dimen.title_user_image_wh)));
        para2.setAnchorId(R.id.app_bar);
        logOutFab.setScaleType(ImageView.ScaleType.CENTER);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            logOutFab.setCompatElevation(0.0f);
        para2.anchorGravity = 11;
        logOutFab.setLayoutParams(para2);
        if (view instanceof CoordinatorLayout)
            ((CoordinatorLayout) view).addView(logOutFab);
        logOutFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Controller.peekInstance().getmUserInfoController().getLoginState()){
                    // Log-out goes through a confirmation dialog and is never immediate.
                    DialogSureLoginOut();
                }else{
                    ((MainfragmentGx)mTag).startLoginFramgnt(MyInfoFragment.this);
                }

            }
        });

    }

    /**
     * The dialog is shown first, and its window content is then replaced with xxdd_shrew_dialog.
     * It is not cancelable, so only the two buttons can close it. The window is sized from
     * dialog_w and dialog_h at the end, after the content is set.
     */
    private void DialogSureLoginOut(){
        final AlertDialog dlg = new AlertDialog.Builder(mActivity).show();
        dlg.setCancelable(false);
        Window window = dlg.getWindow();
        window.setContentView(R.layout.xxdd_shrew_dialog);
        TextView title = (TextView)window.findViewById(R.id.title);
        title.setText("确定要退出登录？");


        window.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses before logging out, so the dialog is gone before the views are reset.
                dlg.dismiss();
                LoginOut();
            }
        });
        window.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();
            }
        });
        window.setLayout(getResources().getDimensionPixelSize(R.dimen.dialog_w), getResources().getDimensionPixelSize(R.dimen.dialog_h));
    }

    /**
     * Clears the session in the controller first, so later login checks already see the logged-out
     * state. It then resets the header, zeroes all four counters, rebinds the menu and destroys
     * the public room chat singleton.
     */
    private void LoginOut(){
        Controller.peekInstance().getmUserInfoController().userLoginOut();

        mUserLogin.setVisibility(View.VISIBLE);

        mUserName.setText("");
        mUserPhone.setText("");
        // The default drawable is passed as the image source as well as the last argument, so a
        // bundled picture is loaded.
        GlideHelper.peekInstance().getUrlCircleBitmap(this,R.drawable.default1,mUserImage,R.drawable.default1);

        // Counters are reset to "0" here. initUserInfo's logged-out branch leaves them unchanged.
        mUserMyClass.setText("0");
        mUserMyAppoint.setText("0");
        mUserMyfollow.setText("0");
        mUserMyMsg.setText("0");

        userInfoAdapter.notifyDataSetChanged();
        JoinPublicRoomChat.getJoinPublicRoomChat().Destory();
    }

    private void startEditInfo(){
        ((MainfragmentGx)mTag).startEditInfoFramgnt(this);
    }

    /**
     * When logged in, it hides the login prompt, fills name and phone from the controller, loads
     * the avatar and requests counters. When logged out, it shows the prompt, blanks the texts and
     * shows the default avatar, and counters keep whatever they held.
     */
    private void initUserInfo(){
        if(Controller.peekInstance().getmUserInfoController().getLoginState()){
            mUserLogin.setVisibility(View.GONE);
            mUserName.setText(Controller.peekInstance().getmUserInfoController().getDataNickName());
            mUserPhone.setText(Controller.peekInstance().getmUserInfoController().getDataphone());
            setUserImage();
            getInfoStatus();
        }else{
            mUserLogin.setVisibility(View.VISIBLE);

            mUserName.setText("");
            mUserPhone.setText("");
            GlideHelper.peekInstance().getUrlCircleBitmap(this,R.drawable.default1,mUserImage,R.drawable.default1);
        }

    }

    /**
     * The URL is the uds_ip string, then "/upload/", then the stored image path. For example, a
     * path "a.jpg" gives "<uds_ip>/upload/a.jpg". The path is appended as returned, with no check.
     */
    public void setUserImage() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(mActivity.getString(R.string.uds_ip));
        buffer.append("/upload/");
        String imgUrl = Controller.peekInstance().getmUserInfoController().getDataImagePath();
        buffer.append(imgUrl);

        String imgUrlAll = buffer.toString();
        GlideHelper.peekInstance().getUrlCircleBitmap(this,imgUrlAll,mUserImage,R.drawable.default1);
    }

    /**
     * Rechecks login, so refalshInfoStatus does nothing for a logged-out user. The request sends
     * the user's globalId with "1".
     */
    private void getInfoStatus(){
        if(Controller.peekInstance().getmUserInfoController().getLoginState()) {
            String uid = Controller.peekInstance().getmUserInfoController().getUserInfo().globalId;
            UserData.getStatus(uid, "1", new CallBack<JsonElement>() {
                @Override
                public void onCallBack(JsonElement data) {
                    // The response can arrive after the fragment is removed. isAdded() stops it
                    // from touching views in that case.
                    if (isAdded()) {
                        int courseNumber ;
                        int appointNumber ;
                        int associatedNumber ;
                        int notificationNumber ;
                        // A response that is not a JSON object is ignored. Each counter is updated
                        // only when its key is present, so a missing key leaves the previous text.
                        // For example, {"courseNumber":3} sets the class counter to "3" and leaves
                        // the other three alone.
                        if (data.isJsonObject()) {
                            JsonObject jsonObject = data.getAsJsonObject();
                            if (jsonObject.has("courseNumber")) {
                                courseNumber = jsonObject.get("courseNumber").getAsInt();
                                mUserMyClass.setText(courseNumber + "");
                            }
                            if (jsonObject.has("appointNumber")) {
                                appointNumber = jsonObject.get("appointNumber").getAsInt();
                                mUserMyAppoint.setText(appointNumber + "");
                            }
                            if (jsonObject.has("associatedNumber")) {
                                associatedNumber = jsonObject.get("associatedNumber").getAsInt();
                                mUserMyfollow.setText(associatedNumber + "");
                            }
                            if (jsonObject.has("notificationNumber")) {
                                notificationNumber = jsonObject.get("notificationNumber").getAsInt();
                                mUserMyMsg.setText(notificationNumber + "");
                            }
                        }
                    }
                }

                // Errors are swallowed, so counters keep their previous values with no message.
                @Override
                public void onError(String message) {

                }
            });

        }
    }

    /**
     * Public entry point that re-requests only the four counters; the header and the menu are not
     * touched.
     */
    public void refalshInfoStatus(){
        getInfoStatus();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onItemClick(View view, int position) {
        // The adapter row position is forwarded unchanged. Positions outside 0 to 7 match no case
        // and do nothing.
        switchPosition(position);

    }

    private void switchPosition(int position) {
        // Positions 0 to 5 need a login and otherwise open the login screen. Position 6 needs no
        // login but requires CheckAllPermissions to pass. Position 7 always opens.
        switch (position) {
            case 0:
                //充值
                if(!Controller.peekInstance().getmUserInfoController().getLoginState()){
                    ((MainfragmentGx)mTag).startLoginFramgnt(this);
                }else {
                    CreatRecharge();
                }

                break;
            case 1:
                //我的学习报告
                if(!Controller.peekInstance().getmUserInfoController().getLoginState()){
                    ((MainfragmentGx)mTag).startLoginFramgnt(this);
                }else {
                    CreatLearningReportFragment();
                }

                break;
            case 2:
                //我的账单
                if(!Controller.peekInstance().getmUserInfoController().getLoginState()){
                    ((MainfragmentGx)mTag).startLoginFramgnt(this);
                }else {
                    CreatMyBillFragment();
                }

                break;
            case 3:
                //我的订单
                if(!Controller.peekInstance().getmUserInfoController().getLoginState()){
                    ((MainfragmentGx)mTag).startLoginFramgnt(this);
                }else {
                    CreatMyOrder();
                }

                break;
            case 4:
                //优惠券
                if(!Controller.peekInstance().getmUserInfoController().getLoginState()){
                    ((MainfragmentGx)mTag).startLoginFramgnt(this);
                }else {
                    CreatMyDisCount();
                }

                break;
            case 5:
                //我的孩子
                if(!Controller.peekInstance().getmUserInfoController().getLoginState()){
                    ((MainfragmentGx)mTag).startLoginFramgnt(this);
                }else {
                    CreatChild();
                }

                break;
            // If the permission check fails, nothing opens here. CreatCheck adds its own
            // one-second throttle.
            case 6:
                //设备检测
                if(mActivity.CheckAllPermissions(mActivity))
                    CreatCheck();

                break;
            case 7:
                //关于我
                CreatAboutme();

                break;
        }
    }

    /**
     * Recharge is handled entirely by the host activity.
     */
    private void CreatRecharge(){
        ((ViewBaseActivity) mActivity).CreatRecharge();
    }

    @Override
    public void onClick(View view) {
        // The login check comes before the switch, so a logged-out tap on any of the four rows
        // opens the login screen.
        if (!Controller.peekInstance().getmUserInfoController().getLoginState()) {
            ((MainfragmentGx) mTag).startLoginFramgnt(MyInfoFragment.this);
            return;
        }
        switch (view.getId()) {
            case R.id.user_info_myclass_ll:
                CreatMyClass();
                break;
            case R.id.user_info_mymsg_ll:
                CreatMessage();
                break;
            case R.id.user_info_myfollow_ll:
                CreatFollow();
                break;
            case R.id.user_info_myappointment_ll:
                CreatAppointment();
                break;
        }


    }


    private void CreatMyClass(){
        // roleId "7" adds RoundTubeClassFragment directly, without the toolbar wrapper. Every
        // other role gets MyHaveClassFragment2 inside a toolbar titled "我的课程".
        String RoleId = Controller.peekInstance().getmUserInfoController().getUserInfo().roleId;

        if(("7").equals(RoleId)){
            RoundTubeClassFragment round = new RoundTubeClassFragment();
            ((ViewBaseActivity) mActivity).add(round, R.id.view_content, true);
        }else {
            CreatToolBarFragment(new MyHaveClassFragment2(), "我的课程");
        }
    }

    /**
     * Passes this fragment to the host activity's CreatMessage.
     */
    private void CreatMessage(){
        ((ViewBaseActivity)mActivity).CreatMessage(this);
    }

    private void CreatFollow(){
        // The follow and appointment screens use the same fragment class. Only the SetTag value (1
        // or 2) and the toolbar title differ.
        FollowFragmentGongxue fragment = new FollowFragmentGongxue();
        fragment.SetTag(1);
        CreatToolBarFragment(fragment, "我关注的");
    }

    private void CreatAppointment(){
        FollowFragmentGongxue fragment = new FollowFragmentGongxue();
        fragment.SetTag(2);
        CreatToolBarFragment(fragment, "我约的课");
    }

    /**
     * Time in milliseconds of the last device-check open; 0 means it has never been opened.
     */
    long checkEquipment = 0;
    private void CreatCheck(){
        long time = System.currentTimeMillis();
        // Taps closer than 1000 ms to the last open are ignored. For example, after an open at
        // t=5000, a tap at 5600 gives 600 and is dropped. A tap at 6200 opens the screen and moves
        // the stamp to 6200.
        if(0 == checkEquipment){
            checkEquipment = time;
            CreatToolBarFragment(new CheckEquipmentFragment(), "设备检测");
        }else {
            long intervel = time - checkEquipment;
            if(intervel >= 1000){
                checkEquipment = time;
                CreatToolBarFragment(new CheckEquipmentFragment(), "设备检测");
            }
        }
    }

    private void CreatAboutme(){
        CreatToolBarFragment(new AboutMeFragment(), "关于我们");
    }

    private void CreatChild(){
        // roleId "5" uses the parent title "我的家长"; any other role, including null, uses "我的孩子".
        // The same fragment opens in both cases.
        String RoleId = Controller.peekInstance().getmUserInfoController().getUserInfo().roleId;
        String ParentOrChild;

        if(("5").equals(RoleId)){
            ParentOrChild = "我的家长";
        }else {
            ParentOrChild = "我的孩子";
        }
        CreatToolBarFragment(new MyChildOrPrentFragment(), ParentOrChild);
    }

    /**
     * Wraps the fragment like CreatToolBarFragment does, but adds it under the tag
     * "MyDiscountFragment".
     */
    private void CreatMyDisCount(){
        MyDiscountFragment fragment = new MyDiscountFragment();
        BaseToolbarFragment layout = new BaseToolbarFragment();
        layout.setContextFragment(fragment,"优惠券");
        ((ViewBaseActivity) mActivity).add(layout, R.id.view_content, true,"MyDiscountFragment");
    }

    /**
     * Package-private helper. It wraps any operation fragment in a BaseToolbarFragment with the
     * given title and adds the wrapper to view_content through the host activity.
     */
    void CreatToolBarFragment(BaseOprationFragmentV4 fragment, String title){
        BaseToolbarFragment layout = new BaseToolbarFragment();
        layout.setContextFragment(fragment,title);
        ((ViewBaseActivity) mActivity).add(layout, R.id.view_content, true);
    }

    private void CreatMyOrder(){
        Intent intent = new Intent();
        intent.setClass(mActivity, com.easemob.xxdd.activity.MyOrderActivity.class);
        // Started from the host activity with request code 0, so any result is delivered to that
        // activity's onActivityResult.
        mActivity.startActivityForResult(intent, 0);
    }

    private void CreatMyBillFragment(){
        // Added without a toolbar wrapper.
        UserBillFragment fragment = new UserBillFragment();
        ((ViewBaseActivity) mActivity).add(fragment, R.id.view_content, true);
    }

    private void CreatLearningReportFragment(){
        // Added without a toolbar wrapper, like the bill screen.
        LearningReportFragment2 fragment = new LearningReportFragment2();
        ((ViewBaseActivity) mActivity).add(fragment, R.id.view_content, true);
    }

    /**
     * Does nothing unless the fragment is attached. Otherwise it re-reads login state into the
     * header, requests counters when logged in and rebinds the menu rows.
     */
    public void refreshView(){
        if(isAdded()) {
            initUserInfo();
            if(null != userInfoAdapter) {
                userInfoAdapter.notifyDataSetChanged();
            }

        }
    }
}
