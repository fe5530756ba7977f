/*
 * Hosts a MyScrollView2 that scrolls an image, plus a second, non-scrolling image, and sends the
 * scroll position to the room through RoomMainActivity. setContext sizes the image to two-thirds
 * of the display. setImageBitmap then places each bitmap according to the scaleBitmap flag and to
 * which view setShowOrHide made visible. When the local user is the current sharer, lifting a
 * finger starts a 100 ms poll; once the offset stops changing, scrollStop sends it as a fraction
 * of the view height, and setScrollTo applies a received fraction.
 */
package com.easemob.xxdd.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.RoomMainActivity;
import com.easemob.xxdd.callback.ScrollCallback;
import com.easemob.xxdd.util.ScreenUtils;

import org.json.JSONObject;

public class ScollViewImageLayout extends LinearLayout {
    private static final String TAG = "ScollViewImageLayout";
    public MyScrollView2 mScroll;
    public ImageView mImage;
    private ImageView mImage2;
    /**
     * Ratio of scroll view height to bitmap height, set on the unscaled path of setImageBitmap and
     * used by scrollStop; stays 0 until such a bitmap arrives.
     */
    private float sacle;
    private int count;
    private long lastClick;
    private long firstClick;
    private float x;
    private float y;
    private ViewGroup.LayoutParams lp;    //修改imagelayout高度属性
    private DisplayMetrics dm;
    private RoomMainActivity mMainActivity;

    /**
     * Height that setScrollTo multiplies a fraction by; seeded by setContext, replaced by the
     * bitmap height on the unscaled path.
     */
    private int ImageH = 0;
    /**
     * Returned by the scroll view's touch listener; starts true, so touches are consumed until
     * setTouchFlag(true) is called.
     */
    boolean mTouchFlag = true;
    /**
     * Last offset sampled by scrollHandler; two equal consecutive samples mean scrolling has
     * stopped.
     */
    int scrollY;

    /**
     * Polls with message 1 every 100 ms while isSendScoll is true: a changed offset is recorded
     * and the poll rescheduled, and an unchanged one calls scrollStop once and ends the loop.
     */
    Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isSendScoll && msg.what == 1) {
                if (scrollY == mScroll.getScrollY()) {
                    scrollStop();
                } else {
                    scrollHandler.sendEmptyMessageDelayed(1, 100);
                    scrollY = mScroll.getScrollY();
                }
            }
        }
    };

    /**
     * 方法作用：滚动结束
     */
    final void scrollStop() {
        // The offset is multiplied by sacle, truncated, divided by the view height and prefixed
        // with a minus sign; e.g. scrollY 300, sacle 0.5, height 600 gives 150/600, so "-0.25".
        String scrolltext = "-" + (float) ((int) (scrollY * sacle)) / mScroll.getHeight();
        JSONObject json = null;
        try {
            // Sends only when the context is the room activity, and mMainActivity must already be
            // set by setContext; any exception, such as a non-numeric userIdText, leaves nothing
            // sent.
            if (context instanceof RoomMainActivity) {
                json = new JSONObject();
                json.put("content", scrolltext);
                json.put("typeId", "75");
                json.put("sendUserId", Integer.parseInt(mMainActivity.userIdText));
                ((RoomMainActivity)context).sendAllMessage(json.toString(), json.toString()
                        .length());
            }
        } catch (Exception e) {

        }
    }

    /**
     * Stores the inverse: true lets the scroll view scroll, false makes its touch listener consume
     * every touch.
     */
    public void setTouchFlag(boolean flag) {
        mTouchFlag = !flag;
    }

    public ScollViewImageLayout(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    public ScollViewImageLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(context);
    }

    Context context;

    public ScollViewImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    private int mScreenW;
    private int mScreenH;
    private float mScrollControlW;
    private float mScrollControlH;

    /**
     * Two-thirds of screen width and height as floats, used only by creatScaleBitmap2.
     */
    private void init(Context context) {
        mScreenW = ScreenUtils.getScreenWidth(context);
        mScreenH = ScreenUtils.getScreenHeight(context);
        mScrollControlW = mScreenW / 3.0F * 2.0F;
        mScrollControlH = mScreenH / 3.0F * 2.0F;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mScroll = (MyScrollView2) findViewById(R.id.scrollview_scro);
        mScroll.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // The cast assumes the host context is RoomMainActivity; polling starts
                        // only when the channel is ready and the local user id equals the current
                        // share user id, so only the sharer reports scroll stops.
                        if (((RoomMainActivity) context).isChannelReady()) {
                            if (((RoomMainActivity) context).userIdText.equals
                                    (RoomMainActivity.statusCallback.getCurrShareUserId())) {
                                scrollHandler.sendEmptyMessageDelayed(1, 100);
                            }
                        }
                        break;

                    default:
                        break;
                }
                // A consumed touch never reaches ScrollView's own handling, so the view stays
                // still while mTouchFlag is true.
                return mTouchFlag;
            }
        });
        // This listener only logs positions; the 0 and 1 phase flags from MyScrollView2 are
        // ignored here.
        mScroll.setScrollViewListener(new ScrollCallback() {
            @Override
            public void onScrollChanged(MyScrollView2 scrollView, int x, int y, int clampedX, int clampedY) {
                Log.e(TAG,"x="+x+" y="+y+" oldx="+clampedX+" oldy="+clampedY);
            }

            @Override
            public void ScrollCallBack(int flag) {
            }
        });
        mImage = (ImageView) findViewById(R.id.surfaceImg);
        mImage2 = (ImageView) findViewById(R.id.surfaceImg2);
        // Consumes every touch on the static image, so no touch on it reaches its parent views.
        mImage2.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Toggles on the tag of the activity's scrollImageLayout: null or "0" enlarges the surface
     * layout, layoutLeftTop and mImage to the full display and hides the data panels, and any
     * other tag shrinks them back. setContext must have run first.
     */
    public void setFullScreen(boolean hasAccessAudio) {
        if (mMainActivity.scrollImageLayout.getTag() == null || mMainActivity.scrollImageLayout.getTag().toString().equals("0")) {
            mMainActivity.scrollImageLayout.setTag("1");
            mMainActivity.mainSurfaceLayout.setTag("1");
            LayoutParams lpParent = (LayoutParams) mMainActivity.mainSurfaceLayout.getLayoutParams();
            DisplayMetrics dm = new DisplayMetrics();
            mMainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            lpParent.width = dm.widthPixels;
            lpParent.height = dm.heightPixels;
            LayoutParams parentParams = (LayoutParams) mMainActivity.mainSurfaceLayout.getLayoutParams();
            parentParams.width = dm.widthPixels;
            parentParams.height = dm.heightPixels;
            mMainActivity.mainSurfaceLayout.setLayoutParams(parentParams);
            mMainActivity.layoutLeftTop.setLayoutParams(parentParams);
            ViewGroup.LayoutParams lp2 = mImage.getLayoutParams();
            lp2.width = dm.widthPixels;
            lp2.height = dm.heightPixels;
            mImage.setLayoutParams(lp2);
            mMainActivity.hideDataPanels();
        } else {
            // The tag becomes null rather than "0"; the check at the top treats both as the small
            // state.
            mMainActivity.scrollImageLayout.setTag(null);
            mMainActivity.mainSurfaceLayout.setTag("0");
            mMainActivity.findViewById(R.id.tqp).setVisibility(View.GONE);
            LayoutParams lpParent = (LayoutParams) mMainActivity.mainSurfaceLayout.getLayoutParams();
            DisplayMetrics dm = new DisplayMetrics();
            mMainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Divides before multiplying, so a 1920x1080 display gives 1280x720.
            lpParent.width = dm.widthPixels / 3 * 2;
            lpParent.height = dm.heightPixels / 3 * 2;
            LayoutParams parentParams = (LayoutParams) mMainActivity.mainSurfaceLayout.getLayoutParams();
            parentParams.width = dm.widthPixels / 3 * 2;
            parentParams.height = dm.heightPixels / 3 * 2;
            mMainActivity.mainSurfaceLayout.setLayoutParams(parentParams);
            mMainActivity.layoutLeftTop.setLayoutParams(parentParams);
            ViewGroup.LayoutParams lp3 = mImage.getLayoutParams();
            lp3.width = dm.widthPixels / 3 * 2;
            lp3.height = dm.heightPixels / 3 * 2;
            mImage.setLayoutParams(lp3);
            // Only with an active camera session is the role-dependent surface (the student
            // surface when roleId is "2", otherwise the parent surface) sent to mainHandler as
            // message 7 with arg1 1.
            if (mMainActivity.videoSession != null && mMainActivity.videoSession.camera != null && mMainActivity.videoSession.active) {
                SurfaceView surfaceV = mMainActivity.roleId.equals("2") ? mMainActivity.studentSurface : mMainActivity.parentSurface;
                Message msgPar = Message.obtain();
                msgPar.arg1 = 1;
                msgPar.what = 7;
                msgPar.obj = surfaceV;
                mMainActivity.mainHandler.sendMessage(msgPar);
            }
            if (RoomMainActivity.mediaControl.isTeacher()) {
                mMainActivity.videoSession.showPreview();
            }
            mMainActivity.showDataPanels();
        }
    }

    /**
     * Starts true: incoming bitmaps are size-capped, and sacle is left unchanged.
     */
    private boolean scaleBitmap = true;

    public void scaleBitmap(boolean flag) {
        scaleBitmap = flag;
    }

    /**
     * Null bitmaps are ignored. On the unscaled path, a 1440 px tall bitmap in a 720 px view sets
     * ImageH to 1440 and sacle to 0.5; before layout, when the view height is 0, imageH2 from
     * setContext takes its place. Scaled bitmaps go to mImage only while the scroll view is
     * visible; otherwise they land unscaled in mImage2.
     */
    public void setImageBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            if (!scaleBitmap) {
                ImageH = bitmap.getHeight();
                if (mScroll.getHeight() != 0)
                    sacle = (float) mScroll.getHeight() / ImageH;
                else
                    sacle = (float) imageH2 / ImageH;
                mImage.setImageBitmap(bitmap);
            } else if (mScroll.getVisibility() == View.VISIBLE) {
                bitmap = creatScaleBitmap(bitmap);
                if (bitmap != null) {
                    mImage.setImageBitmap(bitmap);
                }
            } else {
                mImage2.setImageBitmap(bitmap);
            }


        }
    }

    /**
     * Stretches the width to mScrollControlW and the height to mScrollControlH times the bitmap
     * height over 639, so the result's aspect ratio comes from those targets rather than from the
     * source.
     */
    private Bitmap creatScaleBitmap2(Bitmap bitmap) {
        float height = mScrollControlH * bitmap.getHeight() / 639;
        float scaleW, scaleH;
        int h2 = bitmap.getHeight();
        int w2 = bitmap.getWidth();
        scaleW = mScrollControlW / w2;
        scaleH = height / h2;
        Matrix m = new Matrix();
        m.postScale(scaleW, scaleH);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, w2, h2, m, true);
        return bitmap;
    }

    /**
     * Scales bitmaps larger than 1080x720 down to 1080x720.
     */
    private Bitmap creatScaleBitmap(Bitmap bitmap) {
        try {
            float scaleW, scaleH;
            int w2 = bitmap.getWidth();
            int h2 = bitmap.getHeight();
            // A bitmap is returned as is only if both sides fit; otherwise each axis is scaled
            // separately to exactly 1080x720, which can enlarge one side: 1200x600 gets scaleW 0.9
            // and scaleH 1.2.
            if (w2 <= 1080 && h2 <= 720) {
                return bitmap;
            }
            scaleW = 1080.0F / w2;
            scaleH = 720.0F / h2;
            Matrix m = new Matrix();
            m.postScale(scaleW, scaleH);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, w2, h2, m, true);
        } catch (Exception e) {
            Log.e("showSurfaceIm", e.getMessage());
        } catch (OutOfMemoryError e) {
            Log.e("showSurfaceIm", "Error=" + e.getMessage());
            System.gc();
        }
        return bitmap;
    }

    public void clearImage() {
    }

    public void setScrollTo(Float scrollTo) {
        // The fraction is multiplied by ImageH and truncated: 0.25 with ImageH 1440 scrolls to
        // 360. Negative results go to the top; results past ImageH scroll by the view height, and
        // do nothing before layout.
        int current = (int) (ImageH * scrollTo);
        if (current < 0) {
            mScroll.scrollTo(0, 0);
        } else if (current > ImageH) {
            if (mScroll.getHeight() > 0) mScroll.scrollTo(0, mScroll.getHeight());
        } else {
            mScroll.scrollTo(0, current);
        }
    }

    public void setScrollToZero() {
        mScroll.scrollTo(0, 0);
    }


    /**
     * Must run before setFullScreen or scrollStop, which use mMainActivity; it sizes mImage to
     * two-thirds of the display and seeds both ImageH and imageH2 with that height.
     */
    public void setContext(RoomMainActivity roomMainActivity) {
        mMainActivity = roomMainActivity;
        dm = new DisplayMetrics();
        lp = mImage.getLayoutParams();
        mMainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        lp.width = dm.widthPixels / 3 * 2;
        lp.height = dm.heightPixels / 3 * 2;
        ImageH = lp.height;
        imageH2 = lp.height;
        mImage.setLayoutParams(lp);
    }

    /**
     * Height from setContext, used as the divisor for sacle while the scroll view has no height
     * yet.
     */
    int imageH2;

    public void setTeacherScreenH(int screenH) {
    }

    /**
     * Gate for scrollHandler: while false, queued poll messages do nothing and the loop stops.
     */
    boolean isSendScoll = false;

    public void setScoll(boolean flag) {
        isSendScoll = flag;
    }

    /**
     * true shows the scroll view and hides mImage2, false the reverse; this visibility decides
     * where setImageBitmap puts scaled bitmaps.
     */
    public void setShowOrHide(boolean flag) {
        if (!flag) {
            if (mScroll.getVisibility() == View.VISIBLE)
                mScroll.setVisibility(View.GONE);
            if (mImage2.getVisibility() == View.GONE)
                mImage2.setVisibility(View.VISIBLE);
        } else {
            if (mImage2.getVisibility() == View.VISIBLE)
                mImage2.setVisibility(View.GONE);
            if (mScroll.getVisibility() == View.GONE)
                mScroll.setVisibility(View.VISIBLE);
        }
    }
}
