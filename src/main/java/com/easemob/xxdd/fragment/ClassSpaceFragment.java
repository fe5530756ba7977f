/*
 * Hosts a room's class space: four child pages in a pager, a bottom bar that switches between
 * them, and a toolbar action button whose visibility depends on the user's rights. Attaching
 * builds the pages and asks the server whether the user has joined. About 150 ms after the view is
 * created, room info is loaded; that sets the manager flags and either builds the pager or shows
 * an auth fragment in the loading container. The fields isManager, isJoinRoom and roomInfoData are
 * shared by the bottom bar handler, the send actions and refreshChild. Login shows a loading
 * overlay, stores the returned user, then rechecks rights and refreshes every added child page.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.easemob.xxdd.JoinPublicRoomChat;
import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.SendDynamicActivity;
import com.easemob.xxdd.activity.SendPicActivity;
import com.easemob.xxdd.activity.ViewBaseActivity;
import com.easemob.xxdd.chat.ChatRoom;
import com.easemob.xxdd.controller.Controller;
import com.easemob.xxdd.data.RoomData;
import com.easemob.xxdd.maplocationcacl.LocationTools;
import com.easemob.xxdd.model.data.RoomInfoData2;
import com.easemob.xxdd.model.data.UserInfoData;
import com.easemob.xxdd.rx.Model;
import com.easemob.xxdd.rx.http.CallBack;
import com.easemob.xxdd.rx.network2.HttpUtil2;
import com.easemob.xxdd.rx.parcelabledata.ParcelablePoolObject;
import com.easemob.xxdd.util.ToastUtils;
import com.easemob.xxdd.view.ClassSpaceBottomLayout;
import com.easemob.xxdd.view.MyViewPage;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassSpaceFragment extends BaseOprationFragmentV4 implements ClassSpaceBottomLayout.OnClassSpaceBottomListen {
    public String roomId;
    private RoomInfoData2 roomInfoData;
    private ClassSpaceBottomLayout bottomLayout;
    private MyViewPage mViewPage;
    /**
     * Page order here is the pager order: 0 introduction, 1 topics, 2 album, 3 courseware; other
     * methods reach pages by these indexes.
     */
    private List<Fragment> listFragment = new ArrayList<Fragment>(4);
    private MainFragmentViewPageAdapter mAdapter;
    /**
     * Set to true only when the join query returns joinType "0"; nothing shown here sets it back
     * to false.
     */
    private Boolean isJoinRoom = false;
    private RoomInfoAuthFragment2 authFragment;
    private LoadingFragment2 loadingFragment2;
    /**
     * Both flags are set only by CheckIsManager and only ever to true; isNoTeacherManager marks
     * the room's own owner, while isManager also covers listed room managers.
     */
    private boolean isManager = false;
    private boolean isNoTeacherManager = false;
    public static String TAG = "ClassSpaceFragment";
    public ClassSpaceBottomLayout getBottomLayout() {
        return bottomLayout;
    }

    public RoomInfoData2 getRoomInfoData() {
        return roomInfoData;
    }

    public boolean isManager() {
        return isManager;
    }

    public boolean isNoTeacherManager() {
        return isNoTeacherManager;
    }

    public boolean getIsJoinRoom() {
        return isJoinRoom;
    }
    //刷新剩余可用人数
    public void refreshUsableNumbers(){
        // Lowers the local count by one without a new server query, then asks the introduction
        // page, if it is attached, to redraw it.
        roomInfoData.usableNumbers = roomInfoData.usableNumbers - 1;
        Fragment f = listFragment.get(0);
        if(f.isAdded() && f instanceof ClassIntroduceFragment){
            ((ClassIntroduceFragment)f).refreshUsableNumbers();
        }
    }
    public void refreshAnntop() {
        Fragment f = listFragment.get(0);
        if(f.isAdded() && f instanceof ClassIntroduceFragment){
            ((ClassIntroduceFragment)f).refreshAnntop();
        }
    }
    /**
     * Page the pager opens on; setSelect must be called before room info arrives, because
     * initViewPage reads it only once.
     */
    int select = 0;
    public void setSelect(int select){
        this.select = select;
    }
    @Override
    protected FragmentManager getAvailFragmentManager() {
        // Child pages, the loading overlay and the auth fragment all go through the child fragment
        // manager, so they live and die with this fragment.
        return getChildFragmentManager();
    }



    /**
     * Each page gets this fragment as its target so it can call back into it, for example to reach
     * roomInfoData or the login dialog.
     */
    private void initFragment() {

        Fragment f = new ClassIntroduceFragment();
        f.setTargetFragment(this,0);
        listFragment.add(f);

        f = new ClassTopicFragment();
        f.setTargetFragment(this,0);

        listFragment.add(f);

        f = new ClassAlbumFragment();
        f.setTargetFragment(this,0);

        listFragment.add(f);


        f = new ClassCourseFragment();
        f.setTargetFragment(this,0);
        listFragment.add(f);
    }

    /**
     * The loading overlay and the auth fragment share the R.id.loading container, so showing one
     * replaces the other.
     */
    public void loading(){
        replace(loadingFragment2,R.id.loading);
    }
    public void removeloading(){
        remove(loadingFragment2);
    }



    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // roomId must already be set before attach, because the join query below sends it right
        // away.
        loadingFragment2 = new LoadingFragment2();
        IHaveJoinRoom();
        initFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Touches on the root view go to onTouch, which consumes them so they do not reach views
        // behind this fragment.
        View classSpaceFragment = inflater.inflate(R.layout.activity_class_space_,null);
        classSpaceFragment.setOnTouchListener(this);
        bottomLayout = (ClassSpaceBottomLayout)classSpaceFragment.findViewById(R.id.bottomLayout);
        bottomLayout.setListen(this);
        // Kept invisible until room data has been processed in getRoomInfo, so no page can be
        // picked before the pager exists.
        bottomLayout.setVisibility(View.INVISIBLE);
        mViewPage = (MyViewPage)classSpaceFragment.findViewById(R.id.main_viewpage);

        // The Handler is created on the main thread, so getRoomInfo and its UI work start on that
        // thread after the 150 ms delay.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getRoomInfo();
            }
        },150);

        return classSpaceFragment;
    }



    @Override
    public void onDetach() {
        super.onDetach();
        // Leaving the room space tells the activity's MyInfoFragment, if attached, to redraw
        // itself, so profile data changed here shows up there.
        refrshMyInfo();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    private void refrshMyInfo(){
        Fragment f = ((ViewBaseActivity)mActivity).findFragmentForMainGX("MyInfoFragment");
        if(f!=null && f.isAdded() && f instanceof  MyInfoFragment){
            ((MyInfoFragment)f).refreshView();
        }
    }
    public void refreshJoinRoom(){
        refreshChild();
    }
    private void IHaveJoinRoom(){
        if(Controller.peekInstance().getmUserInfoController().getLoginState()){
            // Sends "0" as the user id when the user is logged in but no user info is stored; the
            // "1", "1" arguments are passed as they stand.
            RoomData.findMyJoinRoomById(Controller.peekInstance().getmUserInfoController().getUserInfo() == null ? "0" : Controller.peekInstance().getmUserInfoController().getUserInfo().globalId, roomId, "1", "1", new CallBack<JsonElement>() {
                @Override
                public void onCallBack(JsonElement response) {
                    if(response != null){
                        JSONObject obj = null;
                        try {
                            obj = new JSONObject(response.toString());
                            if(obj != null && obj.has("joinType")){
                                try {
                                    String joinType = obj.get("joinType").toString();
                                    if("0".equals(joinType)){
                                        isJoinRoom = true;
                                        // The toolbar button is shown at once only if the topics
                                        // page (index 1) is current; on other pages the bottom bar
                                        // handler decides later.
                                        if(mViewPage.getCurrentItem()==1){
                                            getTagTextView().setVisibility(View.VISIBLE);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onError(String msg) {

                }
            });
        }
    }
    private void getRoomInfo(){
        RoomData.findRoomByRoomId(roomId,new CallBack<JsonElement>(){

            @Override
            public void onCallBack(JsonElement response) {
                try {

                    // The reply may arrive after the fragment was removed; stopping here avoids
                    // touching mActivity and views that are gone.
                    if(!isAdded()){
                        return;
                    }

                    if (response != null) {
                        JSONObject obj = new JSONObject(response.toString());
                        // A present, non-"0" code shows the server's msg and stops; a missing or
                        // null code is treated as success.
                        if(!obj.isNull("code")  &&  !obj.get("code").toString().equals("0")){
                            ToastUtils.getToastUtils().showToast(mActivity,obj.getString("msg"));
                        }
                        else if(obj!= null){
                            try {
                                if (obj.has("status")){//是否被冻结
                                    // A status of "1" shows a frozen-room toast and goes back.
                                    if ("1".equals(obj.getString("status"))){
                                        ToastUtils.getToastUtils().showToast(mActivity, "房间已被冻结");
                                        mActivity.onBackPressed();
                                    }
                                }
                            }catch (JSONException e){
                                e.printStackTrace();
                            }
                            try {
                                String body = obj.get("body").toString();
                                // body is a JSON array; only its first element is used as the
                                // room. An empty or unparsable array shows an error toast and goes
                                // back.
                                List<RoomInfoData2> list = JSON.parseArray(body, RoomInfoData2.class);
                                if (list != null && list.size() > 0) {
                                    roomInfoData = list.get(0);
                                } else {
                                    ToastUtils.getToastUtils().showToast(mActivity, "房间数据异常，请退出重试");
                                    mActivity.onBackPressed();
                                }
                                // Runs after roomInfoData is set, because the check compares the
                                // user's id with the room owner and its managers.
                                CheckIsManager();
                                if(roomInfoData!=null){
                                    // Open style "2" gates non-managers: a logged-in user with
                                    // roleId "7" still gets the pages, everyone else gets the auth
                                    // fragment first. Example: a plain member in a style "2" room
                                    // sees the auth screen, while the owner goes straight to the
                                    // pager.
                                    if("2".equals(roomInfoData.openStyle)  && !isManager){
                                        if(Controller.peekInstance().getmUserInfoController().getLoginState() && "7".equals(Controller.peekInstance().getmUserInfoController().getUserInfo().roleId))
                                            initView();
                                        else
                                            getIsAuth();
                                    }
                                    else
                                        initView();
                                }
                                else
                                    initView();
                                bottomLayout.setVisibility(View.VISIBLE);
                            }catch (JSONException e){
                                e.printStackTrace();
                                ToastUtils.getToastUtils().showToast(mActivity, "房间数据异常，请退出重试");
                                mActivity.onBackPressed();
                            }

                        }
                        else {
                            ToastUtils.getToastUtils().showToast(mActivity, "房间数据异常，请退出重试");
                            mActivity.onBackPressed();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onError(String msg) {
                if(!isAdded()){
                    return;
                }
                ToastUtils.getToastUtils().showToast(mActivity, "房间数据异常，请退出重试");
                mActivity.onBackPressed();
            }
        });
    }
    /**
     * Example: if the user's globalId equals roomInfoData.globalId, both flags become true; if it
     * only matches an entry in roomManage, only isManager becomes true. Nothing changes with no
     * user info or no room data.
     */
    private void CheckIsManager(){
        UserInfoData data = Controller.peekInstance().getmUserInfoController().getUserInfo();
        if(data!= null && roomInfoData != null){
             String globalId = data.globalId;
            if(globalId.equals(roomInfoData.globalId)){
                isNoTeacherManager = true;
                isManager = true;
                return;
            }
             for(UserInfoData dataM : roomInfoData.roomManage){
                if(globalId.equals(dataM.globalId)){
                    isManager = true;
                    return;
                }
            }
        }
    }
    private void initView(){
        initViewPage();
    }
    /**
     * Only non-managers reach the auth fragment; for managers nothing is added and the pager is
     * not built here.
     */
    private void getIsAuth(){
        if(!isManager)
            addAuthFragment();
    }
    private void addAuthFragment(){

        // The auth fragment receives the roomId and this fragment as target, so it can call
        // removeAuthFragment when it is done.
        authFragment = new RoomInfoAuthFragment2();
        authFragment.setTargetFragment(this,0);
        authFragment.setRoomId(roomId);
        replace(authFragment,R.id.loading,true);
    }
    public Fragment getCurrentItem(){
        // Returns the child page at the pager's current position, taken from listFragment by that
        // index.
        return listFragment.get(mViewPage.getCurrentItem());
    }
    private void initViewPage(){
        mAdapter = new MainFragmentViewPageAdapter(getAvailFragmentManager());
        mViewPage.setAdapter(mAdapter);
        // Page 0 is the default, so the bottom bar is only synced when another page was requested
        // via setSelect.
        mViewPage.setCurrentItem(select);
        if(select!=0)
        {
            bottomLayout.setSelectState(select);
        }
        mViewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    /**
     * The action button belongs to the toolbar fragment held in mTag, which must be a
     * BaseToolbarFragment.
     */
    TextView getTagTextView(){
        return ((BaseToolbarFragment)mTag).click;
    }
    @Override
    public void setOnClassSpaceBottomListen(int position) {
        // Topics page: members who joined and managers see the button and may post; the click
        // handler checks the flags again, so rights gained later by login take effect without
        // re-selecting the page.
        if( position == 1){
            if(this.isManager || isJoinRoom) {
                getTagTextView().setVisibility(View.VISIBLE);
            }else{
                getTagTextView().setVisibility(View.GONE);
            }
            getTagTextView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isManager || isJoinRoom)
                         sendDynamic();
                    else
                        ToastUtils.getToastUtils().showToast(mActivity,"无权限");
                }
            });
        }else if(position == 2){
            if(this.isManager) {
                getTagTextView().setVisibility(View.VISIBLE);
            }else{
                getTagTextView().setVisibility(View.GONE);
            }
            getTagTextView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   if(isManager)
                       sendPic();
                   else
                       ToastUtils.getToastUtils().showToast(mActivity,"无权限");
                }
            });
        }
        else{
            // The introduction and courseware pages have no toolbar action.
            getTagTextView().setVisibility(View.GONE);
        }
        if(listFragment.get(0) instanceof ClassIntroduceFragment){
            ClassIntroduceFragment f = (ClassIntroduceFragment)listFragment.get(0);

            if(f.isAdded()){
                // Any playing video on the introduction page is stopped on every bottom bar
                // switch, including taps on the introduction page itself.
                f.tryStopVideo();
            }
        }
         changeTitle(position);
        mViewPage .setCurrentItem(position);
    }

    private void changeTitle(int position) {
        String title;
        switch (position){
            // default sits with case 0, so an unknown position gets the introduction title.
            default:
            case 0:
                title = "班级介绍";
                break;
            case 1:
                title = "班级话题";
                break;
            case 2:
                title = "班级相册";
                break;
            case 3:
                title = "班级课件";
                break;
        }

        ((BaseToolbarFragment)mTag).changeTitle(title);
    }

    /**
     * With an auth fragment, removing it is followed by building the pager; without one, whatever
     * holds the loading container is simply cleared.
     */
    public void removeAuthFragment(){
        if(authFragment != null){
             remove(authFragment);
            initView();
        }
        else
            remove(R.id.loading);

    }

    public void Login(String username, final String pwd) {



        replace(loadingFragment2,R.id.loading);



        // The request data goes into the bundle of a pooled object, and the message carries that
        // object to HttpUtil2 as its payload.
        ParcelablePoolObject o= Model.peekInstance().getPoolObject();
        Bundle b= o.getData();



        Message msg= Message.obtain(null, 262147,o);
        b.putString("userName", username);
        b.putString("userPwd", pwd);
        b.putString("source", "a");
       try{

           Location location=LocationTools.getLocationTools().getLocation();
           if(location!=null){
               // site is sent as "longitude,latitude"; with no location or any error reading it,
               // an empty string is sent instead.
               b.putString("site",location.getLongitude()+","+location.getLatitude());
           }
           else{
               b.putString("site","");
           }
       }
       catch (Exception e){
           b.putString("site","");
           e.printStackTrace();
       }


        HttpUtil2.getInstance().httpRequest(msg, new CallBack<JsonElement>() {


            @Override
            public void onCallBack(JsonElement response) {
                if(!isAdded()){
                    return;
                }
                // The overlay is removed before the reply is parsed, so it goes away on both the
                // success and the failure path.
                remove(loadingFragment2);

                if(response.isJsonObject()){
                    JsonObject json=response.getAsJsonObject();

                    if(json.has("code")){

                        // Code 0 is success: body is read as the user's info and stored in the
                        // controller before chat login and the refreshes, since they read that
                        // stored user.
                        if(json.get("code").getAsInt()==0){



                            JsonElement body= json.get("body");


                            Gson gson=new Gson();
                            UserInfoData userInfoData=gson.fromJson(body,UserInfoData.class);
                            Controller.peekInstance().getmUserInfoController().setUserInfo(userInfoData);

                            LoginChat(json);



                            tellTagRefresh();

                            // After login the manager and join rights are worked out again for the
                            // new user and all pages are refreshed.
                            refreshChild();

                            return ;
                        }
                        else{
                            // A non-zero code goes to onError with the server's msg, or with an
                            // empty string, which shows the default login-failed toast.
                            if(json.has("msg")){
                                onError(json.get("msg").getAsString());
                            }
                            else{
                                onError("");
                            }
                            return;
                        }
                    }

                }

                // Reached when the reply is not a JSON object or has no code; it is reported
                // through onError like any other failure.
                onError("解析错误");
            }

            @Override
            public void onError(String msg) {
                if(!isAdded()){
                    return;
                }
                remove(loadingFragment2);

                ToastUtils.getToastUtils().showToast(mActivity, TextUtils.isEmpty(msg)?"登录失败，请重试":msg);



            }
        });
    }

    /**
     * Every path that runs the join query ends in RefershF, whether it succeeds, fails to parse or
     * errors, so pages always redraw once the answer is back. A logged-out non-manager gets no
     * refresh.
     */
    private void refreshChild(){
        CheckIsManager();
        if(!isManager) {
            if (Controller.peekInstance().getmUserInfoController().getLoginState()) {
                RoomData.findMyJoinRoomById(Controller.peekInstance().getmUserInfoController().getUserInfo() == null ? "0" : Controller.peekInstance().getmUserInfoController().getUserInfo().globalId, roomId, "1", "1", new CallBack<JsonElement>() {
                    @Override
                    public void onCallBack(JsonElement response) {
                        if (response != null) {
                            JSONObject obj = null;
                            try {
                                obj = new JSONObject(response.toString());
                                if (obj != null && obj.has("joinType")) {
                                    try {
                                        String joinType = obj.get("joinType").toString();
                                        if ("0".equals(joinType)) {
                                            isJoinRoom = true;
                                            if (mViewPage.getCurrentItem() == 1) {
                                                getTagTextView().setVisibility(View.VISIBLE);
                                            }
                                        }
                                        RefershF();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        RefershF();
                                    }
                                } else {
                                    RefershF();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                RefershF();
                            }

                        } else {
                            RefershF();
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        RefershF();
                    }
                });
            }
        }
        else{
            RefershF();
        }
    }
    public interface Refresh{
        void refresh();
    }
    /**
     * Only attached children implementing Refresh are told to refresh; pages the pager has not
     * added yet are skipped.
     */
    private void RefershF(){
        for(Fragment fragment : listFragment){
            if(fragment.isAdded()){
                if(fragment instanceof Refresh){
                    ((Refresh)fragment).refresh();
                }
            }
        }
    }

    /**
     * The dialog is shown with this fragment as target, so it can report back, for example by
     * calling Login.
     */
    public void CreatLoginDialog() {
        LoginDialogFragment f = new LoginDialogFragment();
        f.setTargetFragment(this, 0);
        f.show(getAvailFragmentManager(), "dialog");

    }
    /**
     * Backed by listFragment, so the pager shows the same instances the rest of this class
     * refreshes and queries.
     */
    class MainFragmentViewPageAdapter extends FragmentPagerAdapter {
        public MainFragmentViewPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return listFragment.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            // Fixed at four, the number of pages initFragment adds.
            return 4;
        }
    }
    private void tellTagRefresh(){
        Fragment f = ((ViewBaseActivity)mActivity).findFragmentForMainGX("MyInfoFragment");
        if(f!=null && f.isAdded() && f instanceof  MyInfoFragment){
            ((MyInfoFragment)f).refreshView();
        }
    }
    /**
     * chat_server is "host:port"; example: "host:5000" sets SOCKET_IP to "host" and SOCKET_PORT to
     * 5000, then joins the public room with the stored user's globalId.
     */
    private boolean LoginChat(JsonObject json) {
        if (json.has("chat_server")) {
            try {
                String socketConfig = json.get("chat_server").getAsString();
                String[] temp = socketConfig.split(":");
                ChatRoom.SOCKET_IP = temp[0];
                ChatRoom.SOCKET_PORT = Integer.parseInt(temp[1]);

                JoinPublicRoomChat.getJoinPublicRoomChat().joinPublicRoom(Controller.peekInstance().getmUserInfoController().getUserInfo().globalId);
                return true;
            } catch (Exception e) {


            }
        }

        Log.e(TAG, "单点登录失败");


        return false;
    }

    /**
     * Does nothing when the user is logged out. The room id sent is roomInfoData.roomId, or id
     * when roomId is empty; the result comes back with request code 1.
     */
    public void sendDynamic(){
        if(Controller.peekInstance().getmUserInfoController().getLoginState()){
            Intent intent = new Intent();
            intent.setClass(mActivity, SendDynamicActivity.class);
            intent.putExtra("globalId",Controller.peekInstance().getmUserInfoController().getUserInfo().globalId);
            intent.putExtra("roomId",TextUtils.isEmpty(roomInfoData.roomId)?roomInfoData.id:roomInfoData.roomId );
            startActivityForResult(intent,1);
        }
    }
    /**
     * Like sendDynamic, but it always sends roomInfoData.id and uses request code 2, so the two
     * results can be told apart.
     */
    public void sendPic(){
        if(Controller.peekInstance().getmUserInfoController().getLoginState()){
            Intent intent = new Intent();
            intent.setClass(mActivity, SendPicActivity.class);
            intent.putExtra("globalId",Controller.peekInstance().getmUserInfoController().getUserInfo().globalId);
            intent.putExtra("roomId",roomInfoData.id);
            startActivityForResult(intent,2);
        }
    }

}
