/*
 * Runs a room screen: on creation it reads the stored user identity and the room id from the
 * intent, sends an enter-room request through the dispatcher, and listens on the shared Rx bus for
 * replies. Replies reach accept on the main thread. An error reply shows an ErrorFragment. A
 * successful reply may first trigger a second request for attended classes, and either way the
 * path ends by connecting the chat router to the host:port from the room info and adding the room
 * fragment. Later messages of code 327681 are forwarded to that fragment, while the
 * CourseActionListener methods add, replace, remove, hide or show fragments in the given
 * containers.
 */
package com.easemob.xxdd.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.easemob.xxdd.R;
import com.easemob.xxdd.model.data.EnterRoomInfoData;
import com.easemob.xxdd.model.data.MyAttendClassData;
import com.easemob.xxdd.config.RequestDispatcher;
import com.easemob.xxdd.fragment.CourseActionListener;
import com.easemob.xxdd.fragment.RoomHolder;
import com.easemob.xxdd.rx.Model;
import com.easemob.xxdd.rx.MessageHandler;
import com.easemob.xxdd.rx.BaseRxBus;
import com.easemob.xxdd.rx.fragment.BaseRoomFragment;
import com.easemob.xxdd.rx.fragment.ErrorFragment;
import com.easemob.xxdd.rx.fragment.RxMessageFragment;
import com.easemob.xxdd.rx.parcelabledata.ParcelablePoolObject;
import com.easemob.xxdd.rx.socket.ChatMessageRouter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

public class RoomBasicActivity extends BaseActivity implements CourseActionListener, MessageHandler {

    private SharedPreferences prefs;
    private FragmentManager fragmentManager;
    private RequestDispatcher messageSender;
    CompositeDisposable disposables;
    private String globalId;
    private EnterRoomInfoData roomInfo;
    /**
     * Set only by showBasicFragment; case 327681 in accept forwards to it, so that fragment must
     * exist before such messages arrive.
     */
    private RxMessageFragment basicFragment;
    private ChatMessageRouter chatClient;
    private String roleId;
    /**
     * The room id taken from the intent; it is sent with both the enter-room and the
     * attended-class request.
     */
    private String connectChat;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.room_basic_layout);
        fragmentManager = getSupportFragmentManager();
        messageSender = new RequestDispatcher();
        disposables = new CompositeDisposable();
        // The router is keyed with the same type id that tags this activity's requests.
        chatClient = new ChatMessageRouter(getTypeId());
        prefs = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        // Missing values default to the empty string, which enterRoom treats as an error and
        // answers with an ErrorFragment instead of a request.
        globalId = prefs.getString("globalId", "");
        roleId = prefs.getString("roleId","");
        // getExtras() is dereferenced directly, so the starting intent must carry extras.
        connectChat = getIntent().getExtras().getString("roomId");
        getFragmentManager();
        enterRoom(globalId, connectChat);
        subscribeToMessages();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.clear();
        // Closes the chat connection opened by connectChat when the activity goes away.
        chatClient.close();
    }

    @Override
    public void subscribeToMessages() {
        // Receives every Message posted to the bus; the observer hands them to this activity, and
        // accept picks out the codes it knows.
        BaseRxBus.getInstance()
                .toObserverable(Message.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxMessageObserver(this));
    }

    @Override
    public int getTypeId() {
        // Sent as arg2 of every request and passed to ErrorFragment and the chat router, so all of
        // them share one id.
        return 196609;
    }

    @Override
    public boolean accept(Message msg) {
        switch (msg.what) {
            // 进入房间的返回结果
            case 262145: {
                ParcelablePoolObject obj = (ParcelablePoolObject) msg.obj;
                Bundle bundle = obj.getData();
                // arg1 of 1 marks a failed reply, whose bundle carries the text under "error_msg".
                if (msg.arg1 == 1) {
                    String error_msg = bundle.getString("error_msg");
                    onRoomDeselected(
                            ErrorFragment.newInstance(getTypeId(), 0, error_msg), R.id.error_fl);
                } else {
                    roomInfo = bundle.getParcelable("room_enter_user_info");
                    // openStyle 为 "1"、当前用户不是房主且角色不是 "7" 时，先请求已加入的课程
                    if (!"0".equals(roomInfo.openStyle) && !"7".equals(roleId) && !globalId.equals(roomInfo.globalId)
                            && "1".equals(roomInfo.openStyle)) {
                        requestRoomPage(globalId, connectChat, "1", "1");
                    } else {
                        connectChat();
                        showBasicFragment();
                    }

                }
                // Returns the pooled object taken in enterRoom on both branches, so the bundle
                // must not be read after this line.
                Model.peekInstance().freePoolObject(obj);
            } break;
            // 已加入课程的返回结果
            case 262146: {
                ParcelablePoolObject obj = (ParcelablePoolObject) msg.obj;
                Bundle bundle = obj.getData();
                if (msg.arg1 == 1) {
                    String error_msg = bundle.getString("error_msg");
                    onRoomDeselected(
                            ErrorFragment.newInstance(getTypeId(), 0, error_msg), R.id.error_fl);
                } else {
                    MyAttendClassData classData = bundle.getParcelable("my_join_room");
                    connectChat();
                    showBasicFragment();
                }
                Model.peekInstance().freePoolObject(obj);
            } break;
            // 转交给房间页面处理
            case 327681: {
                // Only these four arg1 values reach the room fragment; any other value is dropped.
                switch (msg.arg1) {
                    case 327682:
                    case 327683:
                    case 327684:
                    case 327685: {
                        basicFragment.accept(msg);
                    } break;
                }
            }break;
        }
        return false;
    }

    private void connectChat() {
        if (roomInfo != null && !TextUtils.isEmpty(roomInfo.chat_server)) {
            try {
                // chat_server must be "host:port"; for example "host:9000" gives host "host" and
                // port 9000. A missing port or non-numeric port throws, and the catch turns that
                // into an error fragment.
                String[] chatServer = roomInfo.chat_server.split(":");
                chatClient.connect(chatServer[0], Integer.parseInt(chatServer[1]));
            } catch (Exception e) {
                onRoomDeselected(ErrorFragment.newInstance(getTypeId(), 0, ""), R.id.error_fl);
            }
        } else {
            // Reached when no enter-room reply has set roomInfo or it names no chat server.
            onRoomDeselected(ErrorFragment.newInstance(getTypeId(), 0, ""), R.id.error_fl);
        }
    }


    private void showBasicFragment() {
        // A new fragment is made on each call, and the field then points at the latest one.
        basicFragment = new RxMessageFragment();
        onRoomSelected(basicFragment, R.id.room_basic_fl);
    }

    private void enterRoom(String globalId, String roomId) {
        if (TextUtils.isEmpty(roomId) || TextUtils.isEmpty(globalId)) {
            // Passes -1 as the second argument, unlike the 0 used for failed replies.
            onRoomDeselected(ErrorFragment.newInstance(getTypeId(), -1, ""), R.id.error_fl);
            return;
        }
        // Borrowed from the pool here; accept frees it when the 262145 reply arrives.
        ParcelablePoolObject obj = Model.peekInstance().getPoolObject();
        Bundle bundle = obj.getData();
        bundle.putString("roomId", roomId);
        bundle.putString("globalId", globalId);
        // The what value 262145 is the one accept matches, arg1 is -7, arg2 is this activity's
        // type id, and obj carries the bundle.
        messageSender.enterRoom(Message.obtain(null, 262145,
                -7, getTypeId(), obj));
    }

    private void requestRoomPage(String globalId, String roomId, String rows, String page) {
        ParcelablePoolObject obj = Model.peekInstance().getPoolObject();
        Bundle bundle = obj.getData();
        bundle.putString("roomId", roomId);
        bundle.putString("globalId", globalId);
        bundle.putString("rows", rows);
        bundle.putString("page", page);
        // Same layout as enterRoom, but with code 262146, which accept handles as the
        // attended-class reply.
        messageSender.fetchMyAttendClass(Message.obtain(null, 262146,
                -7, getTypeId(), obj));
    }

    @Override
    public void onRoomSelected(RoomHolder fragment, int roomContainer) {
        // Adding onto the back stack lets the back key pop the fragment. commitAllowingStateLoss
        // keeps the commit from throwing after the state is saved, at the cost of possibly losing
        // it on restore.
        fragmentManager.beginTransaction()
                .add(roomContainer, (Fragment)fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    @Override
    public void onRoomRangeSelected(RoomHolder fragment, int roomContainer, int start, int end) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setCustomAnimations(start, end);
        ft.add(roomContainer, (Fragment) fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    @Override
    public void onRoomDeselected(RoomHolder fragment, int roomContainer) {
        // Replacing without a back-stack entry means the back key does not bring back the previous
        // fragment.
        fragmentManager.beginTransaction()
                .replace(roomContainer, (Fragment)fragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onRoomRangeDeselected(RoomHolder fragment, int roomContainer, int start, int end) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setCustomAnimations(start, end);
        ft.replace(roomContainer, (Fragment)fragment).commitAllowingStateLoss();
    }

    @Override
    public void onIndexSelected(int roomContainer) {
        Fragment f = fragmentManager.findFragmentById(roomContainer);
        // Only a BaseRoomFragment is removed; an empty container or any other fragment type is
        // left alone.
        if (f instanceof BaseRoomFragment) {
            fragmentManager.beginTransaction()
                    .remove(f)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onIndexDeselected(int roomContainer) {
        Fragment f = fragmentManager.findFragmentById(roomContainer);
        if (f instanceof BaseRoomFragment) {
            // Hiding keeps the fragment and its state; onIndexChanged shows it again.
            fragmentManager.beginTransaction().hide(f).commitAllowingStateLoss();
        }
    }

    @Override
    public void onIndexChanged(int roomContainer) {
        Fragment f = fragmentManager.findFragmentById(roomContainer);
        if (f instanceof BaseRoomFragment) {
            fragmentManager.beginTransaction().show(f).commitAllowingStateLoss();
        }
    }
}
