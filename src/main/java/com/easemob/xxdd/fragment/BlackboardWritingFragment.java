/*
 * Shows the shared blackboard annotation layer in a room and keeps it in step with the other
 * users. Local toolbar actions (pen, colour, undo, clear) first change the drawing view mVmj and
 * then broadcast a numbered message through mActivity's format methods. Incoming messages arrive
 * as JSONObjects on annotationHandler, which switches on typeId to start or stop annotation,
 * replay live points, change the pen, and handle board requests. A late joiner sends 108 and is
 * answered with one 109 per existing shape, followed by a 111 that carries the pen state.
 * Background threads post to updateUI to redraw. AccpetFlag gates live points, isAllow throttles
 * undo, and stopFlag aborts a replay.
 */
package com.easemob.xxdd.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.RoomMainActivity;
import com.easemob.xxdd.data.AnalysisStudentsHTTP;
import com.easemob.xxdd.model.data.ScrawlData;
import com.easemob.xxdd.util.ToastUtils;
import com.easemob.xxdd.utils.StringUtil;
import com.easemob.xxdd.whitebo.BaseShape;
import com.easemob.xxdd.whitebo.ColorPickerView;
import com.easemob.xxdd.whitebo.DrawType;
import com.easemob.xxdd.whitebo.ShapeProperty;
import com.easemob.xxdd.whitebo.VMJDrawViewT;
import com.easemob.xxdd.whitebo.VWJArrow;
import com.easemob.xxdd.whitebo.VWJEllipse;
import com.easemob.xxdd.whitebo.VWJEraser;
import com.easemob.xxdd.whitebo.VWJLine;
import com.easemob.xxdd.whitebo.VWJPen;
import com.easemob.xxdd.whitebo.VWJRect;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 整个板书
 */
public class BlackboardWritingFragment extends BaseOprationFragment implements View.OnClickListener {
    public static final String TAG = "BlackboardFragment";
    /**
     * Static, so one value is shared by every instance: initTagView sets it true when annotation
     * starts, and a 102 stop message sets it false.
     */
    public static boolean mPostilflag = false;
    private RoomMainActivity mActivity;
    /**
     * Drawing view that holds the shapes; every local tool action and every received message is
     * applied to it.
     */
    private VMJDrawViewT mVmj;
    private long timeMillis;
    private Thread tempThread;
    //是否接收板书指令
    boolean AccpetFlag = false;
    private boolean mVmjFlag;
    private ImageView undo_button;//撤销
    private ImageView clearall_button;//清空板书内容
    private Button color_button;//颜色
    private ImageView pen_button;//画笔
    private LinearLayout img_util_list;//按钮组
    private ImageView imgOptin;//旋转按钮
    int drawType = 1;// 设置当前默认类型
    int pix = 5;// 线宽
    int color = Color.RED;//设置默认画笔颜色
    private ImageView ivIsfullscreen;//全屏控制按钮
    private RelativeLayout mToplinearlayout;

    /**
     * The host must be a RoomMainActivity, because almost every method below reads its fields; any
     * other host makes the cast throw ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (RoomMainActivity) activity;
    }

    /**
     * Looks up the toolbar views and routes their clicks to onClick. It then prepares the board
     * through initVmj, so the board exists before any handler message uses mVmj.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View ret = inflater.inflate(R.layout.blackboard_writing_layout, null);

        mVmj = (VMJDrawViewT) ret.findViewById(R.id.vmj);

        imgOptin = (ImageView) ret.findViewById(R.id.img_optin);

        undo_button = (ImageView) ret.findViewById(R.id.img_undo);
        clearall_button = (ImageView) ret.findViewById(R.id.img_clearall);
        color_button = (Button) ret.findViewById(R.id.button_color);
        pen_button = (ImageView) ret.findViewById(R.id.img_pen);
        img_util_list = (LinearLayout) ret.findViewById(R.id.img_util_list);

        undo_button.setOnClickListener(this);
        clearall_button.setOnClickListener(this);
        color_button.setOnClickListener(this);
        pen_button.setOnClickListener(this);

        imgOptin.setOnClickListener(this);

        mToplinearlayout = (RelativeLayout) ret.findViewById(R.id.toplinearlayout);
        ivIsfullscreen = (ImageView) ret.findViewById(R.id.iv_isfullscreen);
        ivIsfullscreen.setOnClickListener(this);
        mToplinearlayout.setOnClickListener(this);

        // onTouch always returns false, so touches on the root are never consumed and keep
        // travelling to the views beneath.
        ret.setOnTouchListener(this);


        initVmj();
        initPopForRoomMainActivity();
        return ret;
    }

    public ImageView getIvIsfullscreen() {
        return ivIsfullscreen;
    }

    public VMJDrawViewT getmVmj() {
        return mVmj;
    }

    @Override
    public void onResume() {
        super.onResume();
        mActivity.mSubImageView.getImageRealitySize();
    }

    /**
     * 显示批注等功能按钮
     */
    public void showAnnotationlayout() {
        mActivity.findViewById(R.id.bz_qp).setOnClickListener(mActivity.tvo);
    }

    /**
     * 初始化画板 (具体画板就是根据触屏,画不同的图形)
     */
    private void initVmj() {
        // Also called from initTagView each time annotation starts, so the board is re-prepared
        // for every session. The null check lets this run while the activity's image view is not
        // yet available.
        mVmj.creatShapePropertyForOther();
        mVmj.ar = mActivity.ar;
        if (mActivity.mSubImageView != null) {
            mActivity.mSubImageView.resetBlackboardszie();

        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops pending updateUI messages so that no queued invalidate or undo re-enable runs
        // after detach. A pending 10 that is removed here leaves isAllow false.
        updateUI.removeCallbacksAndMessages(null);
        mVmj.onDestory();
    }

    @Override
    protected FragmentManager getAvailFragmentManager() {
        return getFragmentManager();
    }

    /**
     * Each local tool action is applied to mVmj and broadcast as a 103 message whose content is
     * the code the receiver checks: 10 clears, 8 undoes, and any other value is a draw type.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_optin:
                showOrHideUtilMenu(v);
                break;
            case R.id.button_color:
                // 选择画笔颜色
                colorClick();
                break;
            case R.id.img_pen:
                // 选择铅笔画图
                penClick();
                break;
            case R.id.img_undo:
                // 撤销
                if (isAllow) {
                    // Throttles undo: the flag blocks further taps until message 10 arrives one
                    // second later. For example, three taps within 0.5 s perform one undo and send
                    // one 103/8.
                    isAllow = false;
                    updateUI.sendEmptyMessageDelayed(10, 1000);
                    undoClick();
                }

                break;
            case R.id.iv_isfullscreen://全屏功能
                mActivity.tvo.onClick(v);
                break;
            case R.id.img_clearall:
                // 清空画板上面的内容
                clearallClick();
                break;


        }

    }

    /**
     * Read and reset only on the main thread, through onClick and updateUI.
     */
    private boolean isAllow = true;

    private void clearallClick() {
        clearCanvas();
        // Content 10 is the clear code in the 103 branch of annotationHandler. That branch still
        // applies a clear even when this user sent it.
        mActivity.format103And102(103, 10);
    }


    /**
     * Persists across dialog openings, so confirming without touching the picker reuses the last
     * picked colour, or red the first time.
     */
    int pickcolor = Color.RED;

    /**
     * @func 颜色选择框
     */
    private void colorClick() {

        // The dialog view is inflated fresh on every click, so each tap builds a new picker and
        // dialog.
        final View colorv = mActivity.getLayoutInflater().inflate(R.layout.xxdd_color_picker_dialog, null);
        ColorPickerView cpv = (ColorPickerView) colorv.findViewById(R.id.color_picker_main);
        cpv.setOnColorChangedListenner(new ColorPickerView.OnColorChangedListener() {

            @Override
            public void onColorChanged(int pickerColor, int newCenterColor, float progressColor) {
                // Fires on every picker move but only records the colour; nothing is applied until
                // the positive button is pressed.
                pickcolor = pickerColor;

            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.AlertDialog);
        builder.setView(colorv);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Splits the packed int into 0–255 channels; for example, Color.RED gives a=255,
                // r=255, g=0, b=0. The same values go to the local view and to the 104 message,
                // whose receiver reads these four keys.
                JSONObject json1 = new JSONObject();
                try {
                    json1.put("a", Color.alpha(pickcolor));
                    json1.put("r", Color.red(pickcolor));
                    json1.put("g", Color.green(pickcolor));
                    json1.put("b", Color.blue(pickcolor));
                    mVmj.setCurrPropertyColor(Color.alpha(pickcolor), Color.red(pickcolor), Color.green(pickcolor),
                            Color.blue(pickcolor));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // If a put fails, the exception is only printed and a partly filled object is
                // still sent.
                mActivity.format104(104, json1);
                color_button.setBackgroundColor(pickcolor);
            }
        });
        builder.show();
    }

    /**
     * @func 选择铅笔画图
     */
    private void penClick() {

        // Draw type 1 is the pen; getCurrShapeList maps VWJPen to the same number.
        mVmj.setShapeTpye(DrawType.valueOf(1));
        // Content 1 is not 8 or 10, so receivers treat it as a draw type and switch to the pen.
        mActivity.format103And102(103, 1);


    }

    /**
     * @func 撤销
     */
    private void undoClick() {
        // The view is invalidated right after the revocation so the removed shape disappears at
        // once; the undo is then broadcast as 103/8.
        mVmj.revocation();
        mVmj.invalidate();
        mActivity.format103And102(103, 8);

    }


    /**
     * @func 菜单栏按钮隐藏/打开事件
     */
    private void showOrHideUtilMenu(View v) {

        // Uses the button's tag as a toggle flag: null means the list is showing. The first tap
        // sets tag 1 and hides the list, and the next tap clears the tag and shows the list again.
        if (v.getTag() == null) {
            imgOptin.setTag(1);
            imgOptin.setImageResource(R.drawable.open_menu);
            img_util_list.setVisibility(View.GONE);
        } else {
            imgOptin.setTag(null);
            imgOptin.setImageResource(R.drawable.close_menu);
            img_util_list.setVisibility(View.VISIBLE);
        }


    }

    /**
     * 学生接收109消息
     *
     * @param json 数据主体
     */
    public void addShapeFor109(JSONObject json) {
        // Replays one shape received in a 109 reply. All points share a single ShapeProperty, and
        // missing keys leave that property's defaults in place.
        if (json.has("content")) {
            try {
                // Created once, outside the point loop, so width, colour and type apply to every
                // point of this shape.
                ShapeProperty mShp = mVmj.creatShapeProperty();
                JSONObject c = json.getJSONObject("content");
                if (c.has("lineWidth")) {
                    mShp.pix = c.getInt("lineWidth");
                }
                if (c.has("shapeColor")) {
                    JSONObject c1 = c.getJSONObject("shapeColor");
                    if (c1.has("a") && c1.has("r") && c1.has("g") && c1.has("b")) {
                        mShp.colorA = c1.getInt("a");
                        mShp.colorR = c1.getInt("r");
                        mShp.colorG = c1.getInt("g");
                        mShp.colorB = c1.getInt("b");
                    }
                }
                if (c.has("shapeType")) {
                    // Uses the same numbering as getCurrShapeList, for example 3 for a rectangle.
                    mShp.setShapeType(DrawType.valueOf(c.getInt("shapeType")));
                }
                if (c.has("points")) {
                    JSONArray jarr = c.getJSONArray("points");
                    // Marks the stroke phase from the array index: the first point gets 1 (start),
                    // the last gets 3 (end), and the rest get 2. For example, 3 points give 1, 2,
                    // 3, 2 points give 1, 3, and a single point gets only 1.
                    for (int i = 0; i < jarr.length(); i++) {
                        JSONObject jobj = jarr.getJSONObject(i);
                        if (jobj.has("x") && jobj.has("y")) {
                            ScrawlData data1 = new ScrawlData();
                            data1.from = 109;
                            data1.mShapeProperty = mShp;
                            data1.x = (float) jobj.getDouble("x");
                            data1.y = (float) jobj.getDouble("y");
                            // Entries without x or y are skipped but still use up an index, so if
                            // the first entry lacks coordinates, no added point is marked 1.
                            if (i == 0) {
                                data1.content = 1;
                            } else {
                                if (i == jarr.length() - 1) {
                                    data1.content = 3;
                                } else {
                                    data1.content = 2;
                                }
                            }
                            // Each point is queued on the view separately; from=109 marks it as
                            // replayed history and not live input.
                            mVmj.addDataToLink(data1);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 清除画板
     */
    public void clearCanvas() {
        // Guarded so it can be called from message handlers before the view exists or after the
        // fragment is removed.
        if (isAdded() && mVmj != null)
            mVmj.clearAllShape();
    }

    /**
     * 切换全屏时view显示和隐藏
     *
     * @param viewId           view的id
     * @param fullScreenOption 全屏时View是否显示（View.GONE/View.VISIBLE）
     */
    public void showHideView(int viewId, int fullScreenOption) {
        // Only the top bar and the fullscreen button react; any other id is ignored.
        switch (viewId) {
            case R.id.toplinearlayout:
                mToplinearlayout.setVisibility(fullScreenOption);
                break;
            case R.id.iv_isfullscreen:
                ivIsfullscreen.setVisibility(fullScreenOption);
                break;
            default:
                break;
        }
    }

    /**
     * 用于重设自身size坐标
     *
     * @param mMargin
     * @param mRealitySize
     */
    public void resetSelfszie(int[] mMargin, int[] mRealitySize) {
        // Index 0 of each array is horizontal and index 1 is vertical. For example, size {800,
        // 600} with margin {40, 20} places an 800×600 board 40 px from the left and 20 px from the
        // top.
        if (isAdded()) {
            //设置画板控件位置
            RelativeLayout.LayoutParams layoutParams_v5 = new RelativeLayout.LayoutParams(
                    mRealitySize[0],
                    mRealitySize[1]);
            // The right and bottom margins are zero, so only the left and top offsets position the
            // board.
            layoutParams_v5.setMargins(mMargin[0], mMargin[1], 0, 0);
            mVmj.setLayoutParams(layoutParams_v5);

            // The view also receives the size directly, besides its layout params.
            mVmj.setTheight(mRealitySize[1]);
            mVmj.setTwidth(mRealitySize[0]);
            Log.e(TAG, "RealitySize0=" + mRealitySize[0] + "RealitySize1=" + mRealitySize[1] + "****" + mMargin[0] + "**" + mMargin[1]);
        }
    }

    /**
     * 是否停止
     */
    volatile boolean stopFlag = false;

    /**
     * stopFlag is volatile because the putShapeList worker thread reads it while other threads may
     * set it. The worker resets it to false when it stops.
     */
    public void setStopFlag(boolean isstop) {
        this.stopFlag = isstop;
    }

    /**
     * Method Description:重设视图尺寸
     */
    public void resetView(boolean isWindowSize) {
        if (isAdded()) {
            // Sets the image view size first, then re-lays out the board against it, then redraws
            // mVmj.
            mActivity.mSubImageView.setViewSize(isWindowSize);

            mActivity.mSubImageView.resetBlackboardszie();

            mVmj.invalidate();

        }
    }

    /**
     * 是否有网络
     *
     * @param isNetWork
     */
    public void setmIsNetWork(boolean isNetWork) {
        this.mVmjFlag = isNetWork;

    }

    /**
     * 按下标注按钮事件，初始化画板属性 (无论是收到标注指令还是打开标注按钮都有要重置标注工具栏)
     */
    public void resetPen() {
        // Each mVmj and color_button call has its own null check, so this can run before
        // onCreateView has set either view. The pen is reset to a new default property and to
        // opaque red (255, 255, 0, 0).
        if (mVmj != null)
            mVmj.setCurrProperty(mVmj.creatShapeProperty());
        if (color_button != null)
            color_button.setBackgroundColor(Color.RED);
        if (mVmj != null)
            mVmj.setCurrPropertyColor(Color.alpha(Color.RED), Color.red(Color.RED), Color.green(Color.RED),
                    Color.blue(Color.RED));
    }

    /**
     * 设置是否接受板书信息
     *
     * @param Flag
     */
    public void setAccpetFlag(boolean Flag) {
        // Must be true before live 100 points are drawn; a 109 history reply also sets it to true.
        AccpetFlag = Flag;
    }

    /**
     * 接收板书指令
     *
     * @param jsonmsg
     */
    private void initTagView(JSONObject jsonmsg) {
        // Starts an annotation session and picks the layout. The user who currently holds the tag
        // gets the toolbar and the fullscreen button; everyone else gets the request/board bar,
        // with the toolbar hidden. A teacher always gets the stop layout as well.
        try {
            // Set before the layout work, so the flag is already true even if a later step throws
            // into the catch below.
            mPostilflag = true;
            initVmj();
            // Compares the tag holder id with this user's id as strings; an equal id means this
            // user is the one drawing.
            if (mActivity.userId.equals(mActivity.statusCallback.getCurrTagUserId())) {
                mToplinearlayout.setVisibility(View.VISIBLE);
                ivIsfullscreen.setVisibility(View.VISIBLE);

                // The icon follows the current fullscreen state: not_full_screen_toolbar while
                // fullscreen, full_screen_toolbar otherwise.
                ivIsfullscreen.setBackground(mActivity.tvo.isFullScreen == true ? mActivity.getResources().getDrawable(R.drawable.not_full_screen_toolbar) : mActivity.getResources().getDrawable(R.drawable.full_screen_toolbar));
                mActivity.mFullScreen.setVisibility(View.GONE);

            } else {

                // The request/board bar is shown and the stop layout is hidden here; a teacher
                // gets the stop layout back at the end of this method.
                mActivity.bzLayout.setVisibility(View.VISIBLE);
                mActivity.tzbzLayout.setVisibility(View.GONE);
                teacherShowTzbz(false);

                if (!mActivity.mcu.isTeacher()) {
                    ((TextView) mActivity.bzLayout.findViewById(R.id.bzTxt)).setText("申请板书");
                }
                showAnnotationlayout();

                mActivity.mFullScreen.setVisibility(View.VISIBLE);
                mToplinearlayout.setVisibility(View.GONE);
                ivIsfullscreen.setVisibility(View.GONE);
            }

            // Runs after both branches, so a teacher always sees tzbzLayout whoever holds the tag.
            if (mActivity.mcu.isTeacher()) {
                mActivity.tzbzLayout.setVisibility(View.VISIBLE);


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 板书批注队列
     */

    class Shape {
        /**
         * Serialised form of one shape. The field names become the JSON keys (shapeType,
         * lineWidth, shapeColor, points), which are the same keys addShapeFor109 reads from a 109
         * content object.
         */
        @Expose
        int shapeType;//标注类型
        @Expose
        int lineWidth;
        @Expose
        Map shapeColor;
        @Expose
        List<Map> points = new ArrayList<Map>();

    }

    /**
     * Receives every board message as a JSONObject in msg.obj and switches on typeId. Any
     * exception, including a missing key, is logged and that message is dropped.
     */
    @SuppressLint("HandlerLeak")
    public Handler annotationHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            try {

                // A non-JSONObject obj fails this cast and ends up in the catch below.
                JSONObject jsonmsg = (JSONObject) msg.obj;
                // 101 starts an annotation session on this device without drawing anything.
                if (jsonmsg.getInt("typeId") == 101) {
                    initTagView(jsonmsg);

                } else if (jsonmsg.getInt("typeId") == 100) {
                    Log.e(TAG, "100=" + jsonmsg.toString());
                    // Live points are accepted only from the current tag holder; the sender id is
                    // turned into a string to match getCurrTagUserId.
                    if (mActivity.statusCallback != null && !mActivity.statusCallback.getCurrTagUserId().equals("" + jsonmsg.getInt("sendUserId"))) {
                        return;
                    }

                    // While the board is not accepting, live points are discarded, not buffered,
                    // so they cannot be replayed later.
                    if (!AccpetFlag) {//板书不显示的时候，不接收画板数据
                        return;
                    }

                    // The tag holder skips its own echoed points, since it has already drawn them
                    // locally. Other users open the board if it is hidden, then queue the point.
                    if (!mActivity.statusCallback.getCurrTagUserId().equals(mActivity.mcu.userId)) {
                        if (isHidden()) {
                            initTagView(jsonmsg);
                            printEmptyLine();
                        }
                        ScrawlData data = new ScrawlData();
                        data.content = jsonmsg.getInt("content");
                        // A point without coordinates is still queued when it is a start (1) or
                        // end (3) marker, so the stroke still opens or closes. A middle point (2)
                        // without coordinates is dropped.
                        if (jsonmsg.has("x") && jsonmsg.has("y")) {
                            data.x = (float) jsonmsg.getDouble("x");
                            data.y = (float) jsonmsg.getDouble("y");
                            mVmj.addDataToLink(data);
                        } else if (data.content != 2) {
                            //x,y数据异常时,不做数据绘制
                            mVmj.addDataToLink(data);
                        }
                        Log.e(TAG, "100=data" + data.x + "*" + data.y);
                    }
                } else if (jsonmsg.getInt("typeId") == 102) {

                    printEmptyLine();
                    // Stopping annotation: the shared flag is reset, the local tag is stopped if
                    // this user held it, and the board is cleared and hidden.
                    mPostilflag = false;
                    // Each null check is evaluated before the tag holder is compared, so the local
                    // stop runs only when this user actually holds the tag.
                    if (mActivity.statusControl != null && mActivity.statusCallback != null && mActivity.statusCallback.getCurrTagUserId().equals(mActivity.userId)) {
                        mActivity.statusControl.stopTag(Long.valueOf(mActivity.userId));
                    }
                    if (mActivity.statusCallback.getCurrShareUserId() != null) {//老师停止标注时，判断有无触发共享状态
                        mActivity.bzLayout.setVisibility(View.VISIBLE);
                    }
                    mActivity.tzbzLayout.setVisibility(View.GONE);
                    teacherShowTzbz(false);
                    if (mVmj != null)
                        mVmj.clearAllShape();
                    // The board fragment is hidden after its shapes are cleared, so it opens empty
                    // in the next session.
                    mActivity.showHideFragment(R.id.black_board_writing, false);
                    if (mActivity.userId.equals(mActivity.statusCallback.getCurrShareUserId())) {//如果是我的共享停止了
                        mActivity.showOrHidesharingNameLayout(View.GONE, true);
                    }

                    if (mActivity.mcu.isTeacher()) {
                        ((TextView) mActivity.bzLayout.findViewById(R.id.bzTxt)).setText("板书");
                    } else {
                        ((TextView) mActivity.bzLayout.findViewById(R.id.bzTxt)).setText("申请板书");
                    }


                } else if (jsonmsg.getInt("typeId") == 103) {

                    // Ignores the message unless the sender is the tag holder, the share holder,
                    // or the id stored in globalId.
                    if (mActivity.statusCallback != null && (!mActivity.statusCallback.getCurrTagUserId().equals("" + jsonmsg.getInt("sendUserId")))
                            && (!mActivity.statusCallback.getCurrShareUserId().equals("" + jsonmsg.getInt("sendUserId")))
                            && (!mActivity.globalId.equals("" + jsonmsg.getInt("sendUserId")))) {
                        return;
                    }
                    // A user's own 103 echo is ignored because it was already applied on click.
                    // Clear (10) is the exception and is applied again.
                    if (jsonmsg.getString("sendUserId").equals(mActivity.mcu.userId) && (jsonmsg.getInt("content") != 10)) {
                        return;
                    }
                    // Codes: 10 clears all shapes, 8 removes the last shape, and any other value
                    // is a draw type, as sent by penClick.
                    if (jsonmsg.getInt("content") == 10) {
                        mVmj.clearAllShape();
                    } else if (jsonmsg.getInt("content") == 8) {
                        Log.e(TAG, jsonmsg.toString());
                        mVmj.revocation();
                    } else {
                        Log.e(TAG, "103=" + jsonmsg.toString());
                        // For example, content 1 switches the receiver's view to the pen.
                        mVmj.setShapeTpye(DrawType.valueOf(jsonmsg.getInt("content")));
                    }
                } else if (jsonmsg.getInt("typeId") == 104) {// 改变颜色
                    // Colour changes are accepted only from the current tag holder.
                    if (mActivity.statusCallback != null && !mActivity.statusCallback.getCurrTagUserId().equals("" + jsonmsg.getInt("sendUserId"))) {
                        return;
                    }
                    if (jsonmsg.has("content")) {
                        JSONObject json1 = jsonmsg.getJSONObject("content");
                        // All four channels must be present, otherwise the colour stays unchanged.
                        if (json1.has("a") && json1.has("r") && json1.has("g") && json1.has("b")) {
                            mVmj.setCurrPropertyColor(json1.getInt("a"), json1.getInt("r"), json1.getInt("g"),
                                    json1.getInt("b"));
                        }
                    }
                } else if (jsonmsg.getInt("typeId") == 105) {// 改变画笔宽度
                    if (mActivity.statusCallback != null && !mActivity.statusCallback.getCurrTagUserId().equals("" + jsonmsg.getInt("sendUserId"))) {
                        return;
                    }
                    Log.e(TAG, "105=" + jsonmsg.toString());
                    // The width is taken from the content value as is, with no range check.
                    mVmj.setCurrPropertyPix(jsonmsg.getInt("content"));
                } else if (jsonmsg.getInt("typeId") == 106) {//申请板书信息
                    // Content 1 adds a board request and any other value removes one. Entries are
                    // Maps keyed userName, type and uid, and only entries with type 板书 are
                    // matched.
                    if (jsonmsg.getInt("content") == 1) {//添加申请
                        String uname = mActivity.mcu.findUserNameById(jsonmsg.getInt("sendUserId"));
                        if (uname != null) {
                            Map mInfo = new HashMap();
                            mInfo.put("userName", uname);
                            mInfo.put("type", "板书");
                            mInfo.put("uid", "" + jsonmsg.getInt("sendUserId"));
                            // Prevents duplicates: a second request from the same uid with type 板书
                            // is not added again and does not trigger changeSqlbImage.
                            boolean flag = true;//初始为true 添加到list里去
                            for (Map map : mActivity.mcu.applyList) {//遍历该list中已经添加的申请用户
                                if (map.get("uid").equals("" + jsonmsg.getInt("sendUserId")) && map.get("type").equals("板书")) {
                                    flag = false;
                                }
                            }
                            if (flag == true) {
                                mActivity.mcu.applyList.add(mInfo);
                                mActivity.changeSqlbImage(true);
                            }

                        }


                    } else {//移除申请
                        // Removes only the first matching entry and then stops. The request icon
                        // is reset only when the list becomes empty.
                        for (int i = 0; i < mActivity.mcu.applyList.size(); i++) {
                            if (mActivity.mcu.applyList.get(i).get("uid").equals("" + jsonmsg.getInt("sendUserId"))) {
                                if (mActivity.mcu.applyList.get(i).get("type").equals("板书")) {
                                    mActivity.mcu.applyList.remove(i);
                                    if (mActivity.mcu.applyList.size() == 0)
                                        mActivity.changeSqlbImage(false);
                                    break;
                                }
                            }

                        }
                    }
                    mActivity.mcu.sa.notifyDataSetChanged();

                } else if (jsonmsg.getInt("typeId") == 107) {//老师针对是否允许开始标注
                    // Any content other than 1 is a refusal: the toolbar is hidden, the button
                    // goes back to 申请板书, and its tag is cleared.
                    if (jsonmsg.getInt("content") != 1) {//说明老师不允许学生标注
                        ToastUtils.getToastUtils().showToast(mActivity, "老师拒绝了你的板书申请");
                        mToplinearlayout.setVisibility(View.GONE);

                        ((TextView) mActivity.bzLayout.findViewById(R.id.bzTxt)).setText("申请板书");
                        ((TextView) mActivity.bzLayout.findViewById(R.id.bzTxt)).setTag(null);
                    } else {

                        String mTagId = mActivity.statusCallback.getCurrTagUserId();
                        Log.e(TAG, "mTagId=" + mTagId);


                        // An existing tag holder is stopped first, so only one user holds the tag
                        // after startTag. An empty or null id skips the stop.
                        if (!TextUtils.isEmpty(mTagId)) {
                            mActivity.statusControl.stopTag(Long.parseLong(mTagId));

                        }
                        // After the tag is started, an analytics report is sent and this user's
                        // toolbar and stop layout are shown.
                        mActivity.statusControl.startTag();
                        new AnalysisStudentsHTTP().sendAnalysisInfo("tag", mActivity.roomId, mActivity.userId, 0);
                        ((TextView) mActivity.bzLayout.findViewById(R.id.bzTxt)).setTag(0);
                        showAnnotationlayout();
                        img_util_list.setVisibility(View.VISIBLE);
                        ivIsfullscreen.setVisibility(View.VISIBLE);
                        ivIsfullscreen.setBackground(mActivity.tvo.isFullScreen == true ? mActivity.getResources().getDrawable(R.drawable.not_full_screen_toolbar) : mActivity.getResources().getDrawable(R.drawable.full_screen_toolbar));
                        mActivity.mFullScreen.setVisibility(View.GONE);
                        mActivity.bzLayout.setVisibility(View.GONE);
                        mActivity.tzbzLayout.setVisibility(View.VISIBLE);
                        teacherShowTzbz(true);

                    }
                } else if (jsonmsg.getInt("typeId") == 108) {//向组内请求画笔栏以及历史标注信息
                    // A history request is answered with data only when someone holds the tag and
                    // the request came from another user. Otherwise the else branch replies with
                    // -1.
                    if (mActivity.statusCallback.getCurrTagUserId() != null && !jsonmsg.getString("sendUserId").equals(mActivity.mcu.userId)) {
                        //说明当前组内有人进行板书 我需要将历史信息以及画笔栏给他
                        new Thread() {
                            public void run() {
                                try {
                                    // Serialisation and sending run on a new thread. The loop
                                    // reads mVmj from that thread, and any failure is only logged.
                                    List pentlist = getCurrShapeList();
                                    JSONObject color = new JSONObject();
                                    color.put("a", mVmj.getCurrProperty().colorA);
                                    color.put("r", mVmj.getCurrProperty().colorR);
                                    color.put("g", mVmj.getCurrProperty().colorG);
                                    color.put("b", mVmj.getCurrProperty().colorB);
                                    // An empty board still gets a reply so the requester learns
                                    // the pen state. The reply is "" while this board is visible,
                                    // and "-1" when it is hidden or detached.
                                    if (pentlist.size() == 0) {//目前板书没有内容
                                        // A requester that receives -1 returns at once in the 109
                                        // branch.
                                        if (isAdded() && !isHidden()) {


                                            mActivity.format109(109,
                                                    jsonmsg.getInt("sendUserId"), "",
                                                    DrawType.valueOf(mVmj.getCurrProperty()
                                                            .getShapeType()),
                                                    color, mVmj.getCurrProperty().pix,
                                                    mVmj.getCurrProperty().pix);
                                        } else {
                                            mActivity.format109(109,
                                                    jsonmsg.getInt("sendUserId"), "-1",
                                                    DrawType.valueOf(mVmj.getCurrProperty()
                                                            .getShapeType()),
                                                    color, mVmj.getCurrProperty().pix,
                                                    mVmj.getCurrProperty().pix);
                                        }
                                    } else {
                                        // Each element is the JSON string built by
                                        // getCurrShapeList. It is parsed back into an object and
                                        // sent as its own 109 message, so one request produces one
                                        // message per shape.
                                        for (Object obj : pentlist) {
                                            JSONObject temp = new JSONObject((String) obj);
                                            mActivity.format109(
                                                    109,
                                                    jsonmsg.getInt("sendUserId"),
                                                    temp,
                                                    DrawType.valueOf(mVmj.getCurrProperty()
                                                            .getShapeType()),
                                                    color,
                                                    mVmj.getCurrProperty().pix,
                                                    mVmj.getCurrProperty().pix);

                                        }

                                    }
                                    // Sent after all 109 messages. It carries the current pen
                                    // colour, type and width, which the 111 branch applies after
                                    // the shapes.
                                    mActivity.format111(111,
                                            jsonmsg.getInt("sendUserId"), "",
                                            DrawType.valueOf(mVmj.getCurrProperty()
                                                    .getShapeType()),
                                            color, mVmj.getCurrProperty().pix,
                                            mVmj.getCurrProperty().pix);


                                } catch (Exception e) {
                                    Log.e("SharedOnclick", "1255--" + e.getMessage());
                                }

                            }
                        }.start();

                    } else {
                        // Sends -1, which tells the requester that there is no history to show.
                        mActivity.format109(109, jsonmsg.getInt("sendUserId"), "-1");
                    }

                } else if (jsonmsg.getInt("typeId") == 109) {//接收历史信息和画笔栏

                    Log.e(TAG, "109**=json=" + jsonmsg.toString());
                    // -1 means the sender had nothing to share: the board stays as it is and the
                    // accept flag is not changed.
                    if (jsonmsg.getString("content").equals("-1")) {


                        return;
                    }
                    // Enabled here so the live 100 points that follow a history reply are drawn.
                    AccpetFlag = true;
                    if (isHidden()) {
                        initTagView(jsonmsg);
                    }

                    if (mActivity != null)
                        mActivity.mFullScreen.setVisibility(View.VISIBLE);
                    mToplinearlayout.setVisibility(View.GONE);

                    ivIsfullscreen.setVisibility(View.GONE);

                    // Viewers get the fullscreen view and no toolbar before the shape is replayed.
                    addShapeFor109(jsonmsg);


                } else if (jsonmsg.getInt("typeId") == 111) {

                    if (isHidden()) {
                        initTagView(jsonmsg);
                    }
                    // Every 111 message must carry penColor with a, r, g and b, plus penShapeType
                    // and penWidth; if any is missing the whole update is dropped by the catch.
                    JSONObject color = jsonmsg.getJSONObject("penColor");
                    mVmj.setCurrPropertyColor(color.getInt("a"), color.getInt("r"), color.getInt("g"), color.getInt("b"));
                    mVmj.setShapeTpye(DrawType.valueOf(jsonmsg.getInt("penShapeType")));
                    mVmj.setCurrPropertyPix(jsonmsg.getInt("penWidth"));
                    mActivity.findViewById(R.id.bz_qp).setVisibility(View.GONE);//保证提交成功按钮隐藏

                }

            } catch (Exception e) {
                Log.e("SharedOnclick", "接收板书信息失败--->" + e.getMessage());

                e.printStackTrace();
            }
        }
    };

    public void printEmptyLine() {
    }

    /**
     * Has no effect unless the activity reports a teacher.
     */
    public void teacherShowTzbz(boolean flag) {
        if (mActivity.isTeacher()) {
            if (flag) {

                mActivity.tzmybzLayout.setVisibility(View.VISIBLE);
            } else {

                mActivity.tzmybzLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Turns every shape on the board into a JSON string, and the 108 branch sends each string as
     * one 109 reply. For example, a red pen stroke of width 5 becomes shapeType 1, lineWidth 5,
     * colour a=255 r=255 g=0 b=0, and one x/y map per path point.
     */
    public List getCurrShapeList() {
        List shapelist = new ArrayList();
        List templist = new ArrayList();
        // Works on a copy of the view's list, so shapes added to the board while the loop runs do
        // not change this pass.
        templist.addAll(mVmj.getShapeList());
        for (Object obj : templist) {
            Shape sp = new Shape();

            // Type numbers match the DrawType values used elsewhere. A shape of another class
            // keeps shapeType 0.
            if (obj instanceof VWJPen) {
                sp.shapeType = 1;
            } else if (obj instanceof VWJLine) {
                sp.shapeType = 2;
            } else if (obj instanceof VWJRect) {
                sp.shapeType = 3;
            } else if (obj instanceof VWJEllipse) {
                sp.shapeType = 4;
            } else if (obj instanceof VWJArrow) {
                sp.shapeType = 5;
            } else if (obj instanceof VWJEraser) {
                sp.shapeType = 7;
            }
            // Every element must be a BaseShape; any other object throws ClassCastException here.
            sp.lineWidth = ((BaseShape) obj).getPix();
            Map map = new HashMap();
            // The colour is stored as four 0–255 channels, the same a/r/g/b keys that 104 and 111
            // messages use.
            map.put("a", Color.alpha(((BaseShape) obj).getColor()));
            map.put("r", Color.red(((BaseShape) obj).getColor()));
            map.put("g", Color.green(((BaseShape) obj).getColor()));
            map.put("b", Color.blue(((BaseShape) obj).getColor()));
            sp.shapeColor = map;
            // Each float array from the path gives x at index 0 and y at index 1.
            for (float[] objfarr : ((BaseShape) obj).mPath.getPathPoints()) {
                Map linemap = new HashMap();
                linemap.put("x", objfarr[0]);
                linemap.put("y", objfarr[1]);
                sp.points.add(linemap);
            }
            // Every shape is serialised with StringUtil.parseJson; the 108 branch casts each entry
            // to String before parsing it.
            shapelist.add(StringUtil.parseJson(sp));
        }
        return shapelist;
    }

    /**
     * Parses a JSON array of serialised shapes on a worker thread. The layout is adjusted on the
     * calling thread first, so this should be called on the UI thread.
     */
    public void putShapeList(String jarr) {
        try {
            // Users other than the tag holder get the viewer layout, with fullscreen shown and the
            // toolbar hidden.
            if (!mActivity.statusCallback.getCurrTagUserId().equals(mActivity.mcu.userId)) {
                showAnnotationlayout();
                mActivity.mFullScreen.setVisibility(View.VISIBLE);
                mToplinearlayout.setVisibility(View.GONE);

                ivIsfullscreen.setVisibility(View.GONE);


            }
            // The worker posts to updateUI instead of touching views. setStopFlag(true) makes it
            // exit at the next point.
            new Thread() {

                public void run() {
                    JSONArray sharearr = new JSONArray();
                    try {
                        // If parsing fails, the empty array stays in place, the loop runs zero
                        // times, and only the final message is posted.
                        sharearr = new JSONArray(jarr);
                    } catch (JSONException e) {
                        Log.e("TeacherViewOnclick", e.getMessage() + "*");
                        e.printStackTrace();
                    }
                    for (int i = 0; i < sharearr.length(); i++) {// 外层循环重复划线
                        Map shape = new HashMap();
                        try {
                            Shape shapejson = (Shape) StringUtil.jsonToObj(sharearr.get(i).toString(), Shape.class);
                            shape.put("sharptype", shapejson.shapeType + "");
                            // Colour channels can come back with text such as 255.0, which
                            // Integer.parseInt rejects, so .0 is stripped first: "255.0" becomes
                            // "255". The parts are joined in r,g,b,a order.
                            shape.put("sharpcolor", Integer.parseInt(shapejson.shapeColor.get("r").toString().replace(".0", "")) + ","
                                    + Integer.parseInt(shapejson.shapeColor.get("g").toString().replace(".0", "")) + ","
                                    + Integer.parseInt(shapejson.shapeColor.get("b").toString().replace(".0", "")) + "," + Integer.parseInt(shapejson.shapeColor.get("a").toString().replace(".0", "")));
                            shape.put("sharpwidth", shapejson.lineWidth + "");
                            int flagid = 0;
                            int mytemp = 0;
                            for (Map linemap : shapejson.points) {
                                // The stop request is consumed here, so the flag is false again
                                // for the next replay.
                                if (stopFlag) {
                                    stopFlag = false;
                                    updateUI.sendEmptyMessage(1);
                                    return;
                                }
                                try {
                                    shape.put("points", Double.parseDouble(linemap.get("x").toString()) + "," + Double.parseDouble(linemap.get("y").toString()));
                                    if (flagid == 0) {
                                        flagid = flagid + 1;
                                        shape.put("content", "1");
                                    }
                                } catch (Exception e1) {

                                }

                                {
                                    shape.put("content", "2");
                                }

                                // The counter is reset after passing 500, so a redraw is requested
                                // once every 501 points. A 1200-point shape redraws after points
                                // 501 and 1002, and once more after its last point.
                                mytemp = mytemp + 1;// 每500个点刷新一次画板
                                if (mytemp > 500) {
                                    mytemp = 0;
                                    updateUI.sendEmptyMessage(0);


                                }
                            }

                            shape.put("content", "3");
                            updateUI.sendEmptyMessage(0);
                            System.gc();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("TeacherViewOnclick", e.getMessage() + "****");
                        }
                    }
                    updateUI.sendEmptyMessage(1);
                }
            }.start();
        } catch (Exception e) {
            Log.e("SharedOnclick", "接收板书信息失败");
            e.printStackTrace();
        }


    }

    /**
     * Created when the fragment is constructed, so it binds to that thread's looper; worker
     * threads post to it so view updates run there.
     */
    Handler updateUI = new Handler() {


        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // What codes: 2 shows bz_qp, 0 redraws the board while the fragment is added, and 10
            // re-enables undo. Other codes change nothing.
            if (msg.what == 2) {
                mActivity.findViewById(R.id.bz_qp).setVisibility(View.VISIBLE);//提交成功按钮显示
            } else if (msg.what == 0) {
                if (isAdded())
                    mVmj.invalidate();
            } else if (msg.what == 10) {
                isAllow = true;
            }


        }
    };

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Returning false never consumes the touch, so the drawing view and other children still
     * receive it.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    private void initPopForRoomMainActivity() {
    }
}
