/*
 * Shows one paged list of courseware in a ListView, and mode picks which of three RoomApi queries
 * fills it. refresh clears the list and loads page 1, then posts message 3 to RefreshHandler4,
 * which calls refresh again two minutes later, so the list keeps reloading while the fragment is
 * resumed; onPause cancels that cycle. Stopping a scroll at the last row calls loadNextPage for
 * the following page, and every load ends by asking the target fragment to stop its swipe spinner.
 * In mode 3 a long press by the room's owner opens a dialog whose buttons, DeleteConfirmListener
 * and CancelListener, read courseList, adapter and activity directly.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.CoursewarePlayActivity;
import com.easemob.xxdd.adapter.CourwareAdapter;
import com.easemob.xxdd.api.RoomApi;
import com.easemob.xxdd.model.data.CourwareData;
import com.easemob.xxdd.view.ToastCommom;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CoursewareListFragment2 extends BaseSupportOperationFragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{

    private ListView courseListView;
    /**
     * Package-private, like courseList and activity, so DeleteConfirmListener can update the rows
     * after a deletion; it is null until onCreateView builds it, which loadNextPage checks.
     */
    CourwareAdapter adapter;
    /**
     * Set in onAttach and passed as the Context to every RoomApi call, toast and dialog here.
     */
    Activity activity;

    /**
     * 1、课件推荐，2、我买的 ,3本班课件
     */
    private int mode = 1;

    /**
     * Read in onAttach from whatever the creator set with setTargetFragment; it is only acted on
     * when it is a CoursewareTabFragment or a CoursewareListFragment.
     */
    private Fragment targetFragment;

    /**
     * Accumulates rows across pages: refresh clears it and each loaded page appends to it, so it
     * holds the adapter's whole data, not one page.
     */
    List<CourwareData> courseList = new ArrayList<CourwareData>();

    /**
     * Page number to request next; refresh resets it to 1 and each successful response sets it to
     * pageNo + 1, so a response with pageNo 2 gives 3.
     */
    private int nextPage;
    /**
     * -1 means no response has reported a page count yet, which lets the first request past the
     * end-of-data check.
     */
    private int totalPages;

    /**
     * Read from the userinfo preferences in onAttach with an empty-string default, so it is
     * non-null by the time onCreateView compares it.
     */
    private String userGlobalId;

    /**
     * 班级id
     */
    private String targetId;

    /**
     * Set only in onCreateView for mode 3, when the room's globalId equals userGlobalId; it gates
     * the delete dialog in onItemLongClick.
     */
    private boolean isOwner = false;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    protected FragmentManager fragmentManager() {
        return getChildFragmentManager();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Cancels any pending reload first, so at most one message 3 is queued; the load runs
     * synchronously, and the next reload is scheduled 120 000 ms after it returns.
     */
    public void refresh() {
        refreshHandler.removeCallbacksAndMessages(null);
        courseList.clear();
        totalPages = -1;
        nextPage = 1;
        loadNextPage();
        refreshHandler.sendEmptyMessageDelayed(3, 120 * 1000);
    }

    /** Stops the refresh spinner of the parent that shows this list. */
    private void stopParentRefresh() {
        if (targetFragment instanceof CoursewareTabFragment) {
            ((CoursewareTabFragment) targetFragment).stopRefresh();
        } else if (targetFragment instanceof CoursewareListFragment) {
            ((CoursewareListFragment) targetFragment).stopRefresh();
        }
    }

    /**
     * Fetches nextPage and appends its rows to courseList. The request runs on the calling thread.
     * Every exit also stops the parent's refresh spinner.
     */
    private void loadNextPage() {
        try {
            /**
             * 若总页数不等于最初始化通知页数，并且当前页数大于总页数，则执行下面操作。
             */
            if (totalPages != -1 && totalPages < nextPage) {
                stopParentRefresh();
                ToastCommom.createToastConfig().ToastShow(activity, "没有数据啦！!!~~");

            } else {
                /**
                 * 如果mode为1、模式1下展示课件列表信息
                 */
                if (mode == 1) {
                    //请求课件数据。
                    JSONObject json = RoomApi.findCoursewaresRecommend(activity, "8", nextPage + "",userGlobalId);
                    // A null response ends the load without a toast, leaving courseList and the
                    // page counters as they were.
                    if (json == null) {
                        stopParentRefresh();
                        return;
                    }
                    // A missing or JSON-null code counts as success, as does a code whose string
                    // form is "0"; any other code shows a toast and stops.
                    if (json.isNull("code") || json.get("code").toString().equals("0")) {
                        if (json.has("totalPages")) {
                            totalPages = json.getInt("totalPages");
                        }
                        if (json.has("pageNo")) {
                            nextPage = json.getInt("pageNo") + 1;
                        }
                        // Without a rows key nothing is appended and the adapter is not notified,
                        // although the page counters above have already moved.
                        if (json.has("rows")) {
                            JSONArray items = json.getJSONArray("rows");
                            if (items != null) {
                                for (int i = 0; i < items.length(); i++) {
                                    // The cast expects every row to be a JSON object; any other
                                    // value throws ClassCastException, which the outer catch turns
                                    // into a stopped spinner, keeping the rows added before it.
                                    JSONObject curJson = (JSONObject) items.get(i);
                                    CourwareData data = new CourwareData();
                                    data.format(curJson);
                                    courseList.add(data);
                                }
                            }
                            if (adapter != null) {
                                // The adapter is handed the whole accumulated list each time and
                                // then notified so the ListView redraws.
                                adapter.setCourwares(courseList);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        ToastCommom.createToastConfig().ToastShow(activity, "没有数据啦！1~~");
                        stopParentRefresh();
                        return;
                    }
                } else if (mode == 2) {
                    // This query takes its arguments in a different order from the other two, with
                    // userGlobalId first and "8" last; the response is handled the same way as in
                    // mode 1.
                    JSONObject json = RoomApi.findOrdersByStatus(activity, userGlobalId, nextPage + "", "8");
                    if (json == null) {
                        stopParentRefresh();
                        return;
                    }
                    if (json.isNull("code") || json.get("code").toString().equals("0")) {
                        if (json.has("totalPages")) {
                            totalPages = json.getInt("totalPages");
                        }
                        if (json.has("pageNo")) {
                            nextPage = json.getInt("pageNo") + 1;
                        }
                        if (json.has("rows")) {
                            JSONArray items = json.getJSONArray("rows");
                            if (items != null) {
                                for (int i = 0; i < items.length(); i++) {
                                    JSONObject curJson = (JSONObject) items.get(i);
                                    CourwareData data = new CourwareData();
                                    data.format(curJson);
                                    courseList.add(data);
                                }
                            }
                            if (adapter != null) {
                                adapter.setCourwares(courseList);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        ToastCommom.createToastConfig().ToastShow(activity, "没有数据啦！1~~");
                        stopParentRefresh();
                        return;
                    }
                } else if (mode == 3) {

                    // Lists the courseware of the room in targetId, so setTargetId must be called
                    // before any load in this mode.
                    JSONObject json = RoomApi.findCoursewareByRoomId(activity, "8", nextPage + "", "", targetId, userGlobalId);
                    if (json == null) {
                        stopParentRefresh();
                        return;
                    }
                    if (json.isNull("code") || json.get("code").toString().equals("0")) {
                        if (json.has("totalPages")) {
                            totalPages = json.getInt("totalPages");
                        }
                        if (json.has("pageNo")) {
                            nextPage = json.getInt("pageNo") + 1;
                        }
                        if (json.has("rows")) {
                            JSONArray items = json.getJSONArray("rows");
                            if (items != null) {
                                for (int i = 0; i < items.length(); i++) {
                                    JSONObject curJson = (JSONObject) items.get(i);
                                    CourwareData data = new CourwareData();
                                    data.format(curJson);
                                    courseList.add(data);
                                }
                            }
                            if (adapter != null) {
                                adapter.setCourwares(courseList);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        ToastCommom.createToastConfig().ToastShow(activity, "没有数据啦！1~~");
                        stopParentRefresh();
                        return;
                    }
                }
                // Reached after a handled response in any mode, and also when mode is not 1, 2 or
                // 3, in which case no request is made.
                stopParentRefresh();
            }
        } catch (Exception e) {
            // Any JSON or network exception stops the spinner; the message is read and discarded,
            // so failures show nothing to the user.
            stopParentRefresh();
            e.getMessage();
        }
    }

    /**
     * Created with the fragment so the first refresh can already cancel and reschedule message 3.
     */
    private Handler refreshHandler = new RefreshHandler4(this);

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from page 1 and restarts the two-minute reload cycle.
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops the pending reload so no request fires while the fragment is not resumed.
        refreshHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // Read here because the tab fragment sets the target right after constructing this
        // fragment, before it is added.
        targetFragment = getTargetFragment();
        userGlobalId = PublicApplication.getInstance().getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("globalId", "");
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.courware_child_layout, null);
        courseListView = (ListView) view.findViewById(R.id.courware_child_lv);
        courseListView.setOnItemClickListener(this);
        courseListView.setOnScrollListener(this);

        // The adapter takes mode at construction, so setMode must be called before the view is
        // created to take effect in the adapter.
        adapter = new CourwareAdapter(mode);
        courseListView.setAdapter(adapter);

        if (mode == 3) {
            courseListView.setOnItemLongClickListener(this);
            /**
             *判断当前用户是否是该班级的创建者
             */
            try {

                // The room lookup runs on the calling thread during view creation; any failure
                // leaves isOwner false, so long presses then only show the no-permission toast.
                JSONObject json = RoomApi.findRoomByRoomId(targetId, activity);
                if (json != null) {
                    if (json.has("globalId")) {
                        if (userGlobalId.equals(json.getString("globalId"))) {
                            isOwner = true;
                        }
                    }
                }

            } catch (Exception e) {
                e.getMessage();
            }
        }
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is read through the AdapterView's own adapter and handed to
        // CoursewarePlayActivity as a Parcelable under the key CoursewareInfo.
        CourwareAdapter adapter = (CourwareAdapter) parent.getAdapter();
        CourwareData data = adapter.getCourwareAt(position);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("CoursewareInfo", data);

        intent.putExtras(bundle);
        intent.setClass(activity, CoursewarePlayActivity.class);
        startActivity(intent);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // getChildAt takes a child index, not an adapter position; the two only match when
        // firstVisibleItem is 0, which the condition below also requires.
        final View firstView = view.getChildAt(firstVisibleItem);
        /**
         * (View为空 或者 左上角点y坐标为0) 且 滑到listView第一条
         */
        boolean enable = (firstView == null || firstView.getTop() == 0) && firstVisibleItem == 0;
        // The parent's pull-to-refresh is allowed only while the list sits at its very top, so
        // dragging down inside a scrolled list scrolls it instead of refreshing.
        if (enable) {
            if (targetFragment instanceof CoursewareTabFragment) {
                ((CoursewareTabFragment) targetFragment).setRefreshEnabled(true);
            } else if (targetFragment instanceof CoursewareListFragment) {
                ((CoursewareListFragment) targetFragment).setRefreshEnabled(true);
            }
        } else {
            if (targetFragment instanceof CoursewareTabFragment) {
                ((CoursewareTabFragment) targetFragment).setRefreshEnabled(false);
            } else if (targetFragment instanceof CoursewareListFragment) {
                ((CoursewareListFragment) targetFragment).setRefreshEnabled(false);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // 当不滚动时
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // Loads more only when a scroll stops with the final row visible; for example,
                // with 8 rows loaded and row 7 the last visible one, 7 == 8 - 1 holds.
                if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                    loadNextPage();
                }
                break;
        }
    }

    @Override
    public boolean canAttach() {
        return false;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the room's owner gets the delete dialog; anyone else gets a toast.
        if (isOwner) {
            CourwareAdapter adapter = (CourwareAdapter) parent.getAdapter();
            final CourwareData data = adapter.getCourwareAt(position);
            if (data != null) {
                // The dialog is shown first and its window content is replaced afterwards;
                // setCancelable(false) means only the two buttons close it.
                final AlertDialog dialog = new AlertDialog.Builder(activity).show();
                dialog.setCancelable(false);
                Window window = dialog.getWindow();
                window.setContentView(R.layout.xxdd_shrew_dialog);
                ((TextView) window.findViewById(R.id.title)).setText("确定删除此课件？");
                window.findViewById(R.id.btn_ok).setOnClickListener(new DeleteConfirmListener(this, data, dialog));
                window.findViewById(R.id.btn_cancel).setOnClickListener(new CancelListener(this, dialog));
            }else{
                // A null row at the pressed position shows a network-error toast instead of a
                // dialog.
                Toast.makeText(activity, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();

            }
        }else{
            Toast.makeText(activity, "无权限操作", Toast.LENGTH_SHORT).show();
        }
        // Always consumes the long press, so onItemClick does not also fire for it.
        return true;
    }
}
