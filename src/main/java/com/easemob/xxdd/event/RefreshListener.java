/*
 * Loads older chat history when the user pulls to refresh at the top of the room's message list.
 * Each pull waits one second and then asks RoomMainActivity's chatRoom for 10 messages older than
 * the "id" of the last loaded page. The response is kept in jsonObj as the cursor for the next
 * pull, and a message is sent to the activity's messageHandler. haveMoreData stops further loads
 * once no cursor exists or a page comes back short.
 */
package com.easemob.xxdd.event;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.RoomMainActivity;
import com.easemob.xxdd.view.ToastCommom;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 名称：RefreshListener
 * */
public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    ListView mlistview;
    int pageNo = 1;
    JSONObject jsonObj;
    boolean isloading;
    boolean haveMoreData = true;
    Context activityInstance;
    SwipeRefreshLayout swipeRefreshLayout;
    String roomId;
    Integer userId;

    public RefreshListener(Context activityInstance, ListView mlistview, JSONObject jsonObj, String roomId, SwipeRefreshLayout swipeRefreshLayout, Integer userId) {
        this.activityInstance = activityInstance;
        this.mlistview = mlistview;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.jsonObj = jsonObj;
        this.roomId = roomId;
        this.userId = userId;
    }

    /**
     * 描述：刷新列表
     *
     * @see SwipeRefreshLayout.OnRefreshListener
     * */
    @Override
    public void onRefresh() {
        // new Handler() binds to the calling thread's Looper. For a SwipeRefreshLayout callback
        // that is the main thread, so the load runs there after 1000 ms.
        new Handler().postDelayed(new Runnable() {
            @SuppressLint("NewApi")
            @Override
            public void run() {
                if (mlistview.getFirstVisiblePosition() == 0 && !isloading && haveMoreData) {
                    // With a null or empty cursor object there is no id to page from, so loading
                    // is switched off for good.
                    if (jsonObj == null || jsonObj.toString().equals("{}")) {
                        haveMoreData = false;
                        swipeRefreshLayout.setRefreshing(false);//刷新结束
                        return;
                    }
                    try {
                        pageNo++;
                        // activityInstance must be a RoomMainActivity. The returned string is
                        // parsed as the new page and replaces the old cursor.
                        jsonObj = new JSONObject(((RoomMainActivity) activityInstance).chatRoom.getChatRoomHistory(userId, roomId, jsonObj.getInt("id"), 10, activityInstance));
                        swipeRefreshLayout.setRefreshing(false);//刷新结束
                        // A "postion" below 9 is taken as the last page. For example, 4 switches
                        // off further loads and shows the no-more-messages toast.
                        int postion =  jsonObj.getInt("postion");
                        Message msgPostion = Message.obtain();
                        // Message what 5 is posted to the activity's messageHandler after each
                        // loaded page.
                        msgPostion.what = 5;
                        ((RoomMainActivity) activityInstance).messageHandler.sendMessage(msgPostion);
                        //是否还可以下拉刷新
                        if (postion < 9) {
                            haveMoreData = false;
                            ToastCommom.createToastConfig().ToastShow(activityInstance, activityInstance.getResources()
                                    .getString(R.string.no_more_messages));
                        }
                        return;
                    } catch (JSONException e) {
                        // After a parse failure haveMoreData stays as it was, so a later pull can
                        // try again. The spinner is stopped below.
                        e.printStackTrace();
                        isloading = false;
                    }
                } else {
                    // Reached when the list is not scrolled to the top, a load is flagged as
                    // running, or no more data remains.
                    ToastCommom.createToastConfig().ToastShow(activityInstance, activityInstance.getResources()
                            .getString(R.string.no_more_messages));
                }
                swipeRefreshLayout.setRefreshing(false);//刷新结束
            }
        }, 1000);
    }
}
