/*
 * Shows one forum topic with its replies: a header with the poster's avatar, name, time, title and
 * HTML body, a paged reply list, and a footer that loads the next page. onCreateView adds the
 * header and footer to the list and calls initData. initData requests a page, fills the header
 * through initTitle and passes the rows to the adapter. The fields pages, totalPages and loading
 * are shared by initData, the footer click and send, and send resets paging to page 1 after a
 * reply is posted. onClick deletes the whole topic and deleteThis deletes a single reply.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.R;
import com.easemob.xxdd.adapter.DynamicAdapter;
import com.easemob.xxdd.data.ForumData;
import com.easemob.xxdd.data.RoomData;
import com.easemob.xxdd.util.ScreenUtils;
import com.easemob.xxdd.model.data.ReplyMessageData;
import com.easemob.xxdd.model.data.ReplyResultMessageData;
import com.easemob.xxdd.rx.http.CallBack;
import com.easemob.xxdd.util.GlideHelper;
import com.easemob.xxdd.util.ToastUtils;
import com.easemob.xxdd.utils.IMEUtil;
import com.easemob.xxdd.view.URLImageGetter;
import com.easemob.xxdd.view.URLTagHandler;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicInfoFragment extends BaseOprationFragmentV4 implements View.OnClickListener {
    private ImageView dyImage;
    private TextView nickName, dyTitle, dyTime, dyContext, dyDelet, dyReply, messageT;
    private ListView dy_lv;
    /**
     * Next page to request; it is incremented after each response that parses as JSON and reset to
     * 1 after a reply is posted.
     */
    private int pages = 1;//第一页
    /**
     * Stays 0 until a response carries totalPages, and initData treats 0 as unknown so the first
     * request is never blocked.
     */
    private int totalPages = 0;//总的页数
    private ReplyMessageData replyMessageData;
    private DynamicAdapter adapter;
    private List<ReplyResultMessageData> parseArray;
    private LinearLayout mFooterParent;
    /**
     * Guards against overlapping page requests: set just before a request and cleared in both the
     * success and error callbacks.
     */
    private boolean loading;

    /**
     * Trole "0" shows the topic delete link and lets deleteThis remove any reply; onClick accepts
     * "0" or "2" for deleting the topic.
     */
    private String Trole, myGlobalId, roomId, topicId;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.xxdd_room_forum_layout1_phone, null);
        dy_lv = (ListView) v.findViewById(R.id.dy_lv);
        messageT = (TextView) v.findViewById(R.id.message);
        // adapter must already be set before the view is created, since it is dereferenced here
        // without a null check.
        adapter.setIsdelet(Trole, myGlobalId);
        // Footer and header are attached before setAdapter, which older ListView versions require;
        // both methods need dy_lv to be found first.
        initFooter();
        initHeard();
        dy_lv.setAdapter(adapter);
        // Only role "0" gets a visible delete link, although onClick would also accept role "2".
        if ("0".equals(Trole)) {
            dyDelet.setVisibility(View.VISIBLE);
        } else {
            dyDelet.setVisibility(View.GONE);
        }
        dyDelet.setOnClickListener(this);
        dyReply.setOnClickListener(this);
        dyReply.setVisibility(View.VISIBLE);

        // layout is the reply input row: the reply link shows it and a successful send hides it.
        layout = (LinearLayout) v.findViewById(R.id.sendLayot);
        // wh is the avatar width and height (the same dimension twice), read by initTitle, so it
        // must be filled before initData and initTitle run.
        wh[0] = getResources().getDimensionPixelSize(R.dimen.title_user_image_wh);
        wh[1] = getResources().getDimensionPixelSize(R.dimen.title_user_image_wh);

        // initTitle does nothing here while replyMessageData is still null; the load callback
        // calls it again once the roomForum data arrives.
        initData();
        initTitle();
        return v;
    }

    /**
     * Builds the topic header and adds it as a list header, so it scrolls together with the
     * replies.
     */
    private void initHeard() {
        View view2 = LayoutInflater.from(mActivity).inflate(R.layout.dynamicinfo_heard_layout, null);
        dyImage = (ImageView) view2.findViewById(R.id.dy_image_user);
        nickName = (TextView) view2.findViewById(R.id.dy_user_nick_name);
        dyTitle = (TextView) view2.findViewById(R.id.dy_title);
        dyTime = (TextView) view2.findViewById(R.id.dy_time);
        dyReply = (TextView) view2.findViewById(R.id.dy_reply);
        dyDelet = (TextView) view2.findViewById(R.id.dy_delet);
        dyContext = (TextView) view2.findViewById(R.id.dy_context);
        // Lets links inside the HTML body respond to taps.
        dyContext.setMovementMethod(LinkMovementMethod.getInstance()); // 开始响应点击事件
        dy_lv.addHeaderView(view2);
    }

    /**
     * Fills the header from replyMessageData and does nothing while it is null; the avatar URL is
     * the application's uploadUrl followed by userImg.
     */
    private void initTitle() {
        if (replyMessageData != null) {
            GlideHelper.peekInstance().getUrlBitmap2(mActivity, PublicApplication.getInstance().uploadUrl + replyMessageData.userImg, wh, dyImage, R.drawable.default1, true);
            nickName.setText(replyMessageData.nickName);
            dyTime.setText("发布时间：" + replyMessageData.validTime());
            // The body is parsed as HTML, with URLImageGetter supplying inline images and
            // URLTagHandler handling the tags.
            dyContext.setText(Html.fromHtml(replyMessageData.replyMessage, new URLImageGetter(mActivity, dyContext), new URLTagHandler(mActivity)));
            dyContext.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // No extra spacing and a multiplier of 1, which gives plain single line spacing.
            dyContext.setLineSpacing(0, 1);
            dyTitle.setText(replyMessageData.title);
        }
    }


    /**
     * The footer text sits inside a LinearLayout parent; tapping it calls initData, which requests
     * the page in pages.
     */
    public void initFooter() {
        mFooterParent = new LinearLayout(mActivity);
        TextView addFoot = new TextView(mActivity);
        addFoot.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        addFoot.setGravity(Gravity.CENTER_HORIZONTAL);
        addFoot.setBackground(getResources().getDrawable(R.drawable.selector_white_gray_bg));
        addFoot.setPadding(ScreenUtils.dip2px(mActivity, 10), ScreenUtils.dip2px(mActivity, 10), ScreenUtils.dip2px(mActivity, 10), ScreenUtils.dip2px(mActivity, 10));
        addFoot.setText("点击加载更多...");
        addFoot.setTextColor(getResources().getColor(R.color.black));
        addFoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
        mFooterParent.addView(addFoot);
        dy_lv.addFooterView(mFooterParent);
    }

    private void initData() {
        // Stops once every page is loaded: with totalPages 3, pages becomes 4 after the third
        // response, so the next tap only shows the toast. A totalPages of 0 means the count is not
        // yet known.
        if (pages > totalPages && totalPages != 0) {
            ToastUtils.getToastUtils().showToast(mActivity, "无更多数据！！！");
            return;
        }
        // A tap while a request is still in flight is ignored rather than queued.
        if (loading) {
            return;
        }
        loading = true;
        // The page number is sent as a string and the response is handled in the callback below.
        RoomData.getDynamicInfo(myGlobalId, roomId, topicId, "8", pages + "", new CallBack<JsonElement>() {
            @Override
            public void onCallBack(JsonElement obj) {
                // Cleared before parsing, so even a failed parse lets the next request go out.
                loading = false;
                if (obj != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(obj.toString());
                        if (jsonObject != null) {
                            // Any object response advances the page, even one without rows.
                            pages++;
                            if (jsonObject.has("roomForum")) {//判断是否有这个键
                                // roomForum holds the topic itself; it is parsed with fastjson and
                                // the header is refreshed from it.
                                replyMessageData = JSON.parseObject(jsonObject.getString("roomForum"), ReplyMessageData.class);
                                initTitle();
                            }
                            if (jsonObject.has("roomReplys")) {//判断是否有这个键
                                String data = jsonObject.getString("roomReplys");
                                // roomReplys is itself a JSON object holding totalPages and the
                                // rows array.
                                JSONObject object = new JSONObject(data);
                                if (object.has("totalPages")) {//判断是否有这个键
                                    totalPages = object.getInt("totalPages");
                                }
                                if (object.has("rows")) {//判断是否有这个键
                                    parseArray = JSON.parseArray(object.getString("rows"), ReplyResultMessageData.class);
                                    if (parseArray.size() > 0) {
                                        if (adapter != null) {
                                            // Each page's rows are handed to adapter.setData,
                                            // followed by a list refresh.
                                            adapter.setData(parseArray);
                                            adapter.notifyDataSetChanged();
                                        }
                                    } else {
                                        // An empty rows array and a missing rows key each show
                                        // their own toast.
                                        ToastUtils.getToastUtils().showToast(mActivity, "暂无更多数据！！！");
                                    }
                                } else {
                                    ToastUtils.getToastUtils().showToast(mActivity, "无更多数据！！！");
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
                loading = false;
            }
        });
    }

    /**
     * Posts the text in messageT as a reply to topicId; empty text only shows a toast.
     */
    public void send(View v) {
        String str = messageT.getText().toString();
        if (str == null || str.equals("")) {
            ToastUtils.getToastUtils().showToast(mActivity, "请输入内容。");
            return;
        }
        if (str == null || str.equals("")) {
            return;
        }

        ForumData.addReply(myGlobalId, topicId, str, new CallBack<JsonElement>() {
            @Override
            public void onCallBack(JsonElement obj) {
                if (obj != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(obj.toString());
                        // A missing or null code counts as success, the same as code 0.
                        if (jsonObject.isNull("code") || jsonObject.getInt("code") == 0) {
                            messageT.setText("");
                            layout.setVisibility(View.GONE);
                            if (jsonObject != null) {
                                // After a successful post, paging restarts from page 1 and the
                                // list is emptied and reloaded, so the new reply shows up in
                                // order.
                                pages = 1;
                                // Forced false so initData is not skipped when a page load is
                                // still pending.
                                loading = false;
                                if (adapter != null) {
                                    adapter.clearData();
                                    adapter.notifyDataSetChanged();
                                }
                                initData();
                            }
                        } else {
                            // Any other code shows the server's msg text.
                            ToastUtils.getToastUtils().showToast(mActivity, jsonObject.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(String error) {
            }
        });
        // The keyboard is hidden as soon as the request is sent, without waiting for the result.
        IMEUtil.hideIme(mActivity);
    }

    private LinearLayout layout;
    private int[] wh = new int[2];

    @Override
    protected FragmentManager getAvailFragmentManager() {
        return null;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    private List<String> mImageList = new ArrayList<String>();
    /**
     * Returns an empty LevelListDrawable at once and fills it when Glide delivers the bitmap; the
     * full URL is the share_url string, a slash and source, and each URL is recorded in
     * mImageList.
     */
    public Html.ImageGetter imgGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            final LevelListDrawable levelListDrawable = new LevelListDrawable();
            final String full_source = getResources().getString(R.string.share_url) + "/" + source;
            mImageList.add(full_source);
            Glide.with(mActivity).load(full_source).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    if (bitmap != null) {
                        Drawable drawable = new BitmapDrawable(bitmap);
                        levelListDrawable.addLevel(1, 1, drawable);
                        // Bounds take the bitmap's pixel size, and level 1 selects the drawable
                        // just added.
                        levelListDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                        levelListDrawable.setLevel(1);
                        // Setting the same text again makes the TextView lay out the body again
                        // with the loaded image.
                        CharSequence t = dyContext.getText();
                        dyContext.setText(t);
                        dyContext.refreshDrawableState();
                    }
                }
            });
            return levelListDrawable;
        }

    };

    /**
     * The reply link shows the input row. The delete link removes the whole topic for roles "0"
     * and "2" and shows a toast for any other role; exceptions are swallowed.
     */
    @Override
    public void onClick(final View v) {
        try {
            if (v.getId() == R.id.dy_reply) {
                layout.setVisibility(View.VISIBLE);
            } else if (v.getId() == R.id.dy_delet) {
                if ("0".equals(Trole)||"2".equals(Trole)) {
                    ForumData.DeletTitleDynamicInfo(topicId, new CallBack<JsonElement>() {
                        @Override
                        public void onCallBack(JsonElement obj) {
                            if (obj != null) {
                                try {
                                    JSONObject jsonObject = new JSONObject(obj.toString());
                                    if (jsonObject != null) {
                                        if (jsonObject.has("code")) {//判断是否有这个键
                                            // getString returns the value as text, so a numeric
                                            // code 0 matches as well.
                                            if ("0".equals(jsonObject.getString("code"))) {
                                                // On success, back receives the view that was
                                                // clicked.
                                                back(v);
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(String error) {
                        }
                    });
                } else {
                    ToastUtils.getToastUtils().showToast(mActivity, "您暂无权限如此操作");
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Role "0" or the author of the reply (matching globalId) may delete it, and the reply leaves
     * the adapter only when the code is "0". If myGlobalId is null and the role is not "0", the
     * exception is caught and ignored.
     */
    public void deleteThis(ReplyResultMessageData data) {
        try {
            if ("0".equals(Trole) || myGlobalId.equals(data.globalId)) {
                // DeletDynamicInfo returns its JSON result directly instead of through a callback,
                // so the result is checked in place.
                JSONObject jsonObject = ForumData.DeletDynamicInfo(mActivity, "" + data.id);
                if (jsonObject != null) {
                    if (jsonObject.has("code")) {//判断是否有这个键
                        if ("0".equals(jsonObject.getString("code"))) {
                            adapter.deletData(data);
                        }
                    }
                }
            } else {
                ToastUtils.getToastUtils().showToast(mActivity, "您暂无权限如此操作");
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public void back(View v) {
    }

}
