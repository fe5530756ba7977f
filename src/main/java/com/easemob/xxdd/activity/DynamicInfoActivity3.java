/*
 * Shows one forum topic with its paged replies: the topic fills a list header, replies fill the
 * list, and a tappable footer asks for the next page. Every page request goes through initData.
 * Its response refreshes the header through initTitle and hands the reply rows to the adapter,
 * while pages and totalPages carry the paging state between calls. The right and globalId extras
 * decide which buttons appear and whether topic or reply deletes are sent. Images pulled from the
 * topic's HTML appear in a horizontal strip, and tapping one opens a preview fragment in the
 * dynamic_fl container.
 */
package com.easemob.xxdd.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.R;
import com.easemob.xxdd.adapter.DynamicAdapter2;
import com.easemob.xxdd.adapter.ImageAdapter;
import com.easemob.xxdd.controller.Controller;
import com.easemob.xxdd.data.ForumData;
import com.easemob.xxdd.data.RoomData;
import com.easemob.xxdd.fragment.LoadingFragment2;
import com.easemob.xxdd.fragment.PicturesPreviewFragment;
import com.easemob.xxdd.util.ScreenUtils;
import com.easemob.xxdd.model.data.ReplyMessageData;
import com.easemob.xxdd.model.data.ReplyResultMessageData;
import com.easemob.xxdd.rx.http.CallBack;
import com.easemob.xxdd.util.GlideHelper;
import com.easemob.xxdd.util.HtmlStringUtils;
import com.easemob.xxdd.util.ToastUtils;
import com.easemob.xxdd.utils.IMEUtil;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for the reply and delete buttons and for ImageAdapter clicks,
 * so those events arrive in onClick and onItemClick.
 */
public class DynamicInfoActivity3 extends BaseActivity implements View.OnClickListener, ImageAdapter.Listener {
    private ListView dy_lv;
    private DynamicAdapter2 adapter;
    /**
     * Topic id from the "id" extra, used to load replies, add a reply and delete the topic.
     */
    private String topicId;
    private String roomId;
    /**
     * Current user's id; an empty value keeps the send box hidden, and deleteThis compares it with
     * each reply's globalId.
     */
    private String globalId;
    /**
     * Permission code from the extras: "0" and "2" allow deleting the topic, "3" hides the reply
     * button, and "0" also allows deleting any reply.
     */
    private String right;
    private ImageView dyImage;
    private TextView nickName;
    private TextView dyTitle;
    private TextView dyTime;
    private TextView dyContext;
    private LinearLayout mFooterParent;
    private TextView dyDelet;
    private TextView dyReply;
    /**
     * Next page to request, starting at 1; it rises after each parsed response and goes back to 1
     * after a reply is posted.
     */
    private int pages = 1;// 当前页数
    /**
     * Page count from the last response; 0 means not yet known, which lets initData request
     * without the end-of-list check.
     */
    private int totalPages = 0;// 总页数
    private ReplyMessageData replyMessageData;
    private List<ReplyResultMessageData> parseArray;
    private LinearLayout layout;
    /**
     * Avatar width and height in pixels, both taken from the same dimension, so the avatar is
     * square.
     */
    private int[] wh;
    private List<String> mImageList = new ArrayList<>();
    private RecyclerView dyImagelist;
    /**
     * Image sources found in the topic HTML; set only inside initTitle after replyMessageData is
     * known to be non-null, so onItemClick can read the title whenever this list is non-empty.
     */
    private List<String> imgSrc;
    /**
     * One instance reused for every page load: it is placed in R.id.loading before a request and
     * removed when the request answers.
     */
    private LoadingFragment2 loadingFragment2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Controller.peekInstance().isHoneycombTablet(this))
            setContentView(R.layout.xxdd_room_forum_layout1);
        else {
            setContentView(R.layout.xxdd_room_forum_layout1_phone);
        }
        // getExtras() is read without a null check, so the screen has to be started with these
        // extras.
        right = getIntent().getExtras().getString("right");
        topicId = getIntent().getExtras().getString("id");// id
        roomId = getIntent().getExtras().getString("roomId");// 房间id
        globalId = getIntent().getExtras().getString("globalId");// 用户id
        dy_lv = (ListView) findViewById(R.id.dy_lv);

        adapter = new DynamicAdapter2(this);
        // The adapter receives right and globalId before any rows arrive.
        adapter.setIsdelet(right, globalId);
        // Header and footer are added before setAdapter, which ListView required on older platform
        // versions; initHeard also creates dyDelet and dyReply, which the visibility code below
        // uses.
        initFooter();
        initHeard();
        dy_lv.setAdapter(adapter);
        // Right "0" (a manager) and "2" (the topic's author) show the topic delete button, as the
        // click handler accepts them.
        if ("0".equals(right) || "2".equals(right)) {
            dyDelet.setVisibility(View.VISIBLE);
        } else {
            dyDelet.setVisibility(View.GONE);
        }
        // Right "3" hides the reply button, so that user cannot open the send box.
        if ("3".equals(right)) {
            dyReply.setVisibility(View.GONE);
        } else {
            dyReply.setVisibility(View.VISIBLE);
        }
        dyDelet.setOnClickListener(this);
        dyReply.setOnClickListener(this);
        // Send box from the activity layout; onClick shows it and a successful send hides it
        // again.
        layout = (LinearLayout) findViewById(R.id.sendLayot);

        //头像大小
        wh = new int[]{getResources().getDimensionPixelSize(R.dimen.title_user_image_wh), getResources().getDimensionPixelSize(R.dimen.title_user_image_wh)};
        loadingFragment2 = new LoadingFragment2();
        // Starts the first page request; the initTitle call after it fills the header only if
        // replyMessageData has already been set.
        initData();
        initTitle();
    }


    private void initHeard() {
        View view = LayoutInflater.from(this).inflate(R.layout.dynamicinfo_heard_layout, null);
        dyImage = view.findViewById(R.id.dy_image_user);
        nickName = view.findViewById(R.id.dy_user_nick_name);
        dyTitle = view.findViewById(R.id.dy_title);
        dyTime = view.findViewById(R.id.dy_time);
        dyReply = view.findViewById(R.id.dy_reply);
        dyDelet = view.findViewById(R.id.dy_delet);
        dyContext = view.findViewById(R.id.dy_context);
        dyImagelist = view.findViewById(R.id.dy_imagelist);
        // LinkMovementMethod makes links inside the HTML text tappable.
        dyContext.setMovementMethod(LinkMovementMethod.getInstance());
        dy_lv.addHeaderView(view);
    }

    /**
     * commitAllowingStateLoss does not throw once state is saved; the cost is that the change can
     * be lost if the activity is restored.
     */
    private void replace(PicturesPreviewFragment fragment, int int2) {
        getSupportFragmentManager().beginTransaction().replace(int2, fragment).commitAllowingStateLoss();
    }

    private void initTitle() {
        // Does nothing until a response has filled replyMessageData; each page response calls it
        // again and redraws the whole header.
        if (replyMessageData != null) {
            // Avatar address is uploadUrl followed by userImg, with default1 as the fallback
            // image.
            GlideHelper.peekInstance().getUrlBitmap2(this, PublicApplication.getInstance().uploadUrl + replyMessageData.userImg, wh, dyImage, R.drawable.default1, true);
            nickName.setText(replyMessageData.nickName);
            dyTime.setText("发布时间：" + replyMessageData.validTime());
            // One replyMessage feeds two views: the output of deletImg is rendered as HTML in
            // dyContext, and the list from getImgSrc drives the image strip.
            String replyText = HtmlStringUtils.deletImg(replyMessageData.replyMessage);
            dyContext.setText(Html.fromHtml(replyText));
            imgSrc = HtmlStringUtils.getImgSrc(replyMessageData.replyMessage);
            if (imgSrc != null && imgSrc.size() > 0) {
                dyImagelist.setVisibility(View.VISIBLE);
                initImageList(dyImagelist, imgSrc);
            } else {
                dyImagelist.setVisibility(View.GONE);
            }
            // Fixed 14sp text with a line-spacing multiplier of 1 and no extra spacing.
            dyContext.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            dyContext.setLineSpacing(0, 1);
            dyTitle.setText(replyMessageData.title);
        }
    }

    /*
    设置图片
     */
    private void initImageList(RecyclerView imagelist, List<String> list) {
        // A new layout manager and adapter are built on every call, so each header refresh
        // replaces the strip's contents.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imagelist.setLayoutManager(linearLayoutManager);
        ImageAdapter imageAdapter = new ImageAdapter(this, list);
        // Image taps come back to this activity's onItemClick.
        imageAdapter.setClick(this);
        imagelist.setAdapter(imageAdapter);
    }


    /**
     * 设置footerview
     */

    public void initFooter() {
        // The footer TextView is wrapped in a LinearLayout, and that wrapper is what gets added as
        // the list footer.
        mFooterParent = new LinearLayout(this);
        TextView footer = new TextView(this);
        footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        footer.setGravity(Gravity.CENTER_HORIZONTAL); // 居中显示
        footer.setBackground(getResources().getDrawable(R.drawable.selector_white_gray_bg));
        footer.setPadding(ScreenUtils.dip2px(this, 10), ScreenUtils.dip2px(this, 10), ScreenUtils.dip2px(this, 10), ScreenUtils.dip2px(this, 10));
        footer.setText("点击加载更多...");
        footer.setTextColor(getResources().getColor(R.color.black));

        footer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Requests the page after the last one received.
                initData();
            }
        });
        mFooterParent.addView(footer);
        dy_lv.addFooterView(mFooterParent);
    }

    private void initData() {
        // End-of-list check: with totalPages 3, loading page 3 leaves pages at 4, and 4 > 3 shows
        // the toast without a request; while totalPages is 0 the check never stops a request.
        if (pages > totalPages && totalPages != 0) {
            ToastUtils.getToastUtils().showToast(this, "无更多数据！！！");
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.loading, loadingFragment2).commitAllowingStateLoss();
            //获取评论列表
            RoomData.getDynamicInfo(globalId, roomId, topicId, "8", pages + "", new CallBack<JsonElement>() {
                @Override
                public void onCallBack(JsonElement callback) {
                    // The response can arrive after the screen has closed, so all fragment and
                    // view work is skipped then.
                    if (isDestroyed()) {
                        return;
                    }
                    // The loading fragment is removed before parsing, so it disappears even when
                    // parsing fails.
                    getSupportFragmentManager().beginTransaction().remove(loadingFragment2).commitAllowingStateLoss();
                    if (callback != null) {
                        try {
                            JSONObject json = new JSONObject(callback.toString());
                            if (json != null) {
                                // pages advances on any parsed response, even one without rows, so
                                // the next request asks for the following page.
                                pages++;
                                if (json.has("roomForum")) {
                                    String s = json.getString("roomForum");
                                    // The topic comes back with every page; fastjson parses it
                                    // into ReplyMessageData before the header is redrawn.
                                    replyMessageData = JSON.parseObject(s, ReplyMessageData.class);
                                    initTitle();
                                }
                                if (json.has("roomReplys")) {
                                    String roomReplys = json.getString("roomReplys");
                                    // roomReplys is a nested object that holds totalPages and a
                                    // rows array.
                                    JSONObject rj = new JSONObject(roomReplys);
                                    if (rj.has("totalPages")) {
                                        totalPages = rj.getInt("totalPages");
                                    }
                                    if (rj.has("rows")) {
                                        String rows = rj.getString("rows");
                                        parseArray = JSON.parseArray(rows, ReplyResultMessageData.class);
                                        if (parseArray.size() > 0) {
                                            if (adapter != null) {
                                                // setData receives only this page's rows, and
                                                // notifyDataSetChanged redraws the list.
                                                adapter.setData(parseArray);
                                                adapter.notifyDataSetChanged();
                                            }
                                        } else {
                                            ToastUtils.getToastUtils().showToast(DynamicInfoActivity3.this, "暂无更多数据！！！");
                                        }
                                    } else {
                                        ToastUtils.getToastUtils().showToast(DynamicInfoActivity3.this, "无更多数据！！！");
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    if (isDestroyed()) {
                        return;
                    }
                    // On error, pages is unchanged, so the next footer tap asks for the same page
                    // again.
                    getSupportFragmentManager().beginTransaction().remove(loadingFragment2).commitAllowingStateLoss();
                }
            });
        }

    }

    public void back(View v) {
        // Result code 3 goes back to the caller, both when this is called directly and after a
        // successful topic delete.
        setResult(3);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(final View v) {
        try {

            if (v.getId() == R.id.dy_reply)// 留言
            {

                // Without a user id, the send box stays hidden.
                if (!TextUtils.isEmpty(globalId)) {
                    layout.setVisibility(View.VISIBLE);
                }

            } else if (v.getId() == R.id.dy_delet)// 删除
            {

                // The permission is checked again here, not only through the button's visibility.
                if ("0".equals(right) || "2".equals(right)) {
                    ForumData.DeletTitleDynamicInfo(topicId, new CallBack<JsonElement>() {
                        @Override
                        public void onCallBack(JsonElement callback) {
                            if (isDestroyed()) {
                                return;
                            }
                            if (callback != null) {

                                try {
                                    JSONObject json = new JSONObject(callback.toString());
                                    // Only a code of "0" counts as success; the screen then closes
                                    // through back with result 3.
                                    if (json != null && json.has("code") && "0".equals(json.getString("code"))) {
                                        back(v);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(String errorMsg) {
                        }
                    });

                } else {
                    ToastUtils.getToastUtils().showToast(this, "您暂无权限如此操作");
                }

            }
        } catch (Exception e) {
            // Any exception thrown in the handler is caught and dropped.
            e.getMessage();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mImageList.clear();
    }

    public void send(View view)// 留言板
    {
        TextView message = (TextView) findViewById(R.id.message);
        String argString = message.getText().toString();
        // Empty input only shows a toast, and no request is sent.
        if (argString == null || argString.equals("")) {
            ToastUtils.getToastUtils().showToast(this, "请输入内容。");
        } else {
            if (argString != null && !argString.equals("")) {
                ForumData.addReply(globalId, topicId, argString, new CallBack<JsonElement>() {

                    @Override
                    public void onCallBack(JsonElement callback) {
                        if (callback != null)
                            try {
                                JSONObject json = new JSONObject(callback.toString());
                                // A missing or null code, or a code of 0, is treated as success.
                                if (json.isNull("code") || json.getInt("code") == 0) {
                                    ((TextView) findViewById(R.id.message)).setText("");// 清除文本框内容
                                    layout.setVisibility(View.GONE);
                                    if (json != null) {
                                        // Posting resets paging: pages goes back to 1, the adapter
                                        // is emptied, and initData reloads from the first page.
                                        pages = 1;
                                        if (adapter != null) {
                                            adapter.clearData();
                                            adapter.notifyDataSetChanged();
                                        }
                                        initData();
                                    }
                                } else {
                                    // Any other code shows the server's msg text instead.
                                    ToastUtils.getToastUtils().showToast(DynamicInfoActivity3.this, json.getString("msg"));
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                    }

                    @Override
                    public void onError(String errorMsg) {
                    }
                });
            }
            // The keyboard is hidden as soon as the request is sent, before any answer arrives.
            IMEUtil.hideIme(this);
        }

    }

    /**
     * Deletes one reply when right is "0" or the reply's globalId matches the user's; on success
     * the item is removed from the adapter without a reload, so paging state is unchanged.
     */
    public void deleteThis(final ReplyResultMessageData item) {

        try {
            if ("0".equals(right) || globalId.equals(item.globalId)) {
                // The numeric reply id is sent as a string.
                ForumData.DeletTitleDynamicInfoReply(item.id + "", new CallBack<JsonElement>() {
                    @Override
                    public void onCallBack(JsonElement callback) {
                        if (isDestroyed()) {
                            return;
                        }
                        if (callback != null) {
                            try {
                                JSONObject json = new JSONObject(callback.toString());
                                if (json != null && json.has("code") && "0".equals(json.getString("code"))) {
                                    adapter.deletData(item);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                    }
                });
            } else {
                ToastUtils.getToastUtils().showToast(this, "您暂无权限如此操作");
            }
        } catch (Exception e) {
            e.getMessage();
        }


    }

    /**
     * Removes whatever fragment sits in dynamic_fl, such as the picture preview opened by
     * onItemClick; nothing happens when the container is empty.
     */
    public void removeFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.dynamic_fl);
        if (fragment != null) {
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onItemClick() {
        if (imgSrc != null && imgSrc.size() > 0) {
            PicturesPreviewFragment picturesPreviewFragment = new PicturesPreviewFragment();
            picturesPreviewFragment.setImages(imgSrc);
            picturesPreviewFragment.setTitle(replyMessageData.title);
            replace(picturesPreviewFragment, R.id.dynamic_fl);
        }
    }
}
