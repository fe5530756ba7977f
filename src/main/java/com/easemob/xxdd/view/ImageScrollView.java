/*
 * Displays an image inside a horizontal scroller (mHsv) and a vertical scroller (mSv), and sizes
 * the image area to two thirds of the screen or the full screen. Callers can place the image with
 * clamped scroll offsets. Images arrive as a Bitmap, a resource id or a URL loaded through Glide,
 * and each path records a bitmap size that resetImageProprety and setScroll compare against
 * mThisViewWidth and mThisViewHeight. Listeners installed in onFinishInflate record which axis
 * moved and its latest offset. A Handler polls every 200 ms until that offset stops changing, then
 * reports it through sendScroll and clears the state, and onDestroy drops the pending polls.
 */
package com.easemob.xxdd.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.easemob.xxdd.callback.HorizontalScrollListener;
import com.easemob.xxdd.callback.ScrollCallback;
import com.easemob.xxdd.util.ScreenUtils;
import com.easemob.xxdd.util.BlurTransformation;

public class ImageScrollView extends RelativeLayout {

    private final static String TAG = "ImageScrollView";
    private int screenWidth;
    private int screenHeight;
    MyHorizontalScrollView2 mHsv;
    MyScrollView2 mSv;
    ImageView mIv;
    int mBitmapWidth;
    int mBitmapHeight;
    /**
     * Latest x and y offsets reported by whichever scroller moved last; reset to 0 once a scroll
     * is reported as finished.
     */
    int nowScrollWidth = 0;
    int nowScrollHeight = 0;
    int NOW_SCROLL_HORIZONTAL = 1;
    int NOW_SCROLL_VERTICAL = 2;
    int NOW_SCROLL_NO = 0;
    /**
     * Which axis is scrolling: set by the onScrollChanged callbacks and returned to NOW_SCROLL_NO
     * by the stop check or by a touch-down during FLY.
     */
    int NOW_SCROLL = NOW_SCROLL_NO;
    int NOW_SCROLL_STATE_STOP = 0;
    int NOW_SCROLL_STATE_FLY = 1;
    /**
     * FLY while offsets are changing; a state-0 callback arriving during FLY ends the earlier
     * scroll at once instead of waiting for the poll.
     */
    int NOW_SCROLL_STATE = NOW_SCROLL_STATE_STOP;
    private int mThisViewWidth;
    private int mThisViewHeight;
    private Context con;
    private final int CHECK_SCROLL_IS_STOP = 1;
    /**
     * Offset sampled at the previous poll; -1 means no sample yet, so the first poll after a reset
     * stores a value instead of ending the scroll.
     */
    int current = -1;
    /**
     * Returned by onInterceptTouchEvent; true makes this layout take every touch from its
     * children.
     */
    private boolean isScroll = false;

    public ImageScrollView(Context context) {
        super(context);
        con = context;
        init(context);
    }

    public ImageScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        con = context;
        init(context);
    }

    public ImageScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        con = context;
        init(context);
    }

    private void init(Context context) {
        screenWidth = ScreenUtils.getScreenWidth(context);
        screenHeight = ScreenUtils.getScreenHeight(context);
        // Integer division runs first, so a 1080-pixel screen gives 1080 / 3 * 2 = 720, and 1081
        // gives the same 720.
        mThisViewWidth = screenWidth / 3 * 2;
        mThisViewHeight = screenHeight / 3 * 2;
    }

    public void setBitmap(Bitmap mBitmap) {
        if (mBitmap != null) {
            mBitmapWidth = mBitmap.getWidth();
            mBitmapHeight = mBitmap.getHeight();
            mIv.setImageBitmap(mBitmap);
        }
    }

    public void setBitmap(int mRes) {
        // Glide decodes to the view area size, so the size recorded below is that area rather than
        // the resource's own pixels; resetImageProprety is not called on this path.
        Glide.with(con).load(mRes).override(mThisViewWidth, mThisViewHeight).into(mIv);
        // The chained assignment sets both to the view height and the next line overwrites the
        // width, leaving width = mThisViewWidth and height = mThisViewHeight.
        mBitmapWidth = mBitmapHeight = mThisViewHeight;
        mBitmapWidth = mThisViewWidth;
    }

    public void setBitmap(String mUrl) {
        Glide.with(con).load(mUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // The size is read from the delivered bitmap before resetImageProprety, so the
                // gravity choice uses this image and not the previous one.
                mBitmapWidth = resource.getWidth();
                mBitmapHeight = resource.getHeight();
                resetImageProprety();
                mIv.setImageBitmap(resource);
            }
        });
    }

    public void setBitmap(String mUrl, int blur) {
        // Same flow as the URL overload, but the recorded size is that of the bitmap Glide
        // delivers after the blur transformation.
        Glide.with(con).load(mUrl).asBitmap().transform(new BlurTransformation(con, blur)).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                mBitmapWidth = resource.getWidth();
                mBitmapHeight = resource.getHeight();
                resetImageProprety();
                mIv.setImageBitmap(resource);
            }
        });
    }

    /**
     * Switches between the full screen and the two-thirds area, then re-applies the image gravity
     * against the new width; current scroll positions are not adjusted here.
     */
    public void viewChange(boolean isFull) {
        if (isFull) {
            mThisViewWidth = screenWidth;
            mThisViewHeight = screenHeight;
        } else {
            mThisViewWidth = screenWidth / 3 * 2;
            mThisViewHeight = screenHeight / 3 * 2;
        }
        resetImageProprety();
    }

    /**
     * Both branches use WRAP_CONTENT; only gravity differs, and only width is compared. A
     * 500-pixel-wide bitmap in a 720-pixel area is centred horizontally, while a 2000-pixel one is
     * pinned top-left so offsets count from its edge.
     */
    final void resetImageProprety() {
        if (mBitmapWidth < mThisViewWidth) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            mIv.setLayoutParams(lp);
        } else {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.START | Gravity.TOP;
            mIv.setLayoutParams(lp);
        }
    }

    /**
     * 是否拦截滑动
     */
    public void setIsScroll(boolean isAllow) {
        // Passing false sets isScroll to true, so onInterceptTouchEvent claims every touch and the
        // inner scrollers stop receiving it; passing true lets touches through.
        isScroll = !isAllow;
    }

    public void setScroll(int x, int y) {
        if (x < 0) x = 0;
        if (y < 0) y = 0;
        // A positive offset on an axis where the image is smaller than the area ends the whole
        // call, so neither scroller moves, not even along the other axis.
        if (x > 0 && mBitmapWidth < mThisViewWidth) {
            return;
        }
        if (y > 0 && mBitmapHeight < mThisViewHeight) {
            return;
        }
        // Caps the offset so the image's far edge stays at the area's edge: with a bitmap 2000
        // wide, an area 720 wide and x = 1500, 2000 - 1500 = 500 < 720, so x becomes 1280.
        if (x > 0 && mBitmapWidth - x < mThisViewWidth) {
            x = mBitmapWidth - mThisViewWidth;
        }
        if (y > 0 && mBitmapHeight - y < mThisViewHeight) {
            y = mBitmapHeight - mThisViewHeight;
        }
        mHsv.scrollTo(x, 0);
        mSv.scrollTo(0, y);
    }

    public void sendScroll(int x, int y) {
        // Only a non-zero final position is logged; a scroll that ended at the origin produces no
        // output.
        if (!(x == 0 && y == 0)) {
            Log.e(TAG, "X=" + x + "**Y" + y);
        }
    }

    public void onDestroy() {
        // Removes every queued stop check; without this the 200 ms polling keeps rescheduling
        // itself.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Each CHECK_SCROLL_IS_STOP compares the active scroller's offset with the previous sample,
     * and two equal samples 200 ms apart mean the scroll has stopped. For example, samples of 340
     * then 340 end the scroll, while 340 then 410 store 410 and poll again.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CHECK_SCROLL_IS_STOP:
                    if (NOW_SCROLL == NOW_SCROLL_HORIZONTAL) {
                        Log.e(TAG, "X=" + current + "****Y" + mHsv.getScrollX());
                        if (current == mHsv.getScrollX()) {
                            sendScroll(nowScrollWidth, nowScrollHeight);
                            nowScrollWidth = 0;
                            nowScrollHeight = 0;
                            current = -1;
                            NOW_SCROLL = NOW_SCROLL_NO;
                            NOW_SCROLL_STATE = NOW_SCROLL_STATE_STOP;

                        } else {
                            current = mHsv.getScrollX();
                            handler.sendEmptyMessageDelayed(CHECK_SCROLL_IS_STOP, 200);
                        }
                    } else if (NOW_SCROLL == NOW_SCROLL_VERTICAL) {
                        Log.e(TAG, "X=" + current + "****Y" + mHsv.getScrollY());
                        if (current == mSv.getScrollY()) {
                            sendScroll(nowScrollWidth, nowScrollHeight);
                            nowScrollWidth = 0;
                            nowScrollHeight = 0;
                            current = -1;
                            NOW_SCROLL = NOW_SCROLL_NO;
                            NOW_SCROLL_STATE = NOW_SCROLL_STATE_STOP;
                        } else {
                            current = mSv.getScrollY();
                            handler.sendEmptyMessageDelayed(CHECK_SCROLL_IS_STOP, 200);
                        }
                    } else if (NOW_SCROLL == NOW_SCROLL_NO) {
                        handler.sendEmptyMessageDelayed(CHECK_SCROLL_IS_STOP, 200);
                    }
                    break;
            }
        }
    };

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isScroll;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Before the first layout pass, getWidth() and getHeight() return 0. In that case the
        // screen-based values from init are kept until viewChange runs.
        if (getWidth() > 0) mThisViewWidth = getWidth();
        if (getHeight() > 0) mThisViewHeight = getHeight();
        // Each listener call queues another stop check; only the FLY branch clears earlier ones
        // before finishing.
        mSv.setScrollViewListener(new ScrollCallback() {
            @Override
            public void ScrollCallBack(int scrollState) {
                // A state of 0 while a scroll is still marked FLY finishes it at once: pending
                // checks are dropped, the offsets are reported and reset, and polling restarts.
                if (scrollState == 0) {
                    if (NOW_SCROLL_STATE == NOW_SCROLL_STATE_FLY) {
                        handler.removeMessages(CHECK_SCROLL_IS_STOP);
                        NOW_SCROLL_STATE = NOW_SCROLL_STATE_STOP;
                        sendScroll(nowScrollWidth, nowScrollHeight);
                        nowScrollWidth = 0;
                        nowScrollHeight = 0;
                        NOW_SCROLL = NOW_SCROLL_NO;
                    }
                    handler.sendEmptyMessageDelayed(CHECK_SCROLL_IS_STOP, 200);
                } else if (scrollState == 1) {
                    handler.sendEmptyMessageDelayed(CHECK_SCROLL_IS_STOP, 200);
                }

            }

            @Override
            public void onScrollChanged(MyScrollView2 scrollView, int x, int y, int oldx, int oldy) {
                // Every offset change marks the vertical axis active and stores the latest
                // offsets; the poll decides when they have stopped changing.
                NOW_SCROLL = NOW_SCROLL_VERTICAL;
                NOW_SCROLL_STATE = NOW_SCROLL_STATE_FLY;
                nowScrollWidth = x;
                nowScrollHeight = y;
            }
        });
        mHsv.setScrollViewListener(new HorizontalScrollListener() {
            @Override
            public void HScrollCallBack(int scrollState) {
                // The horizontal scroller sends 0 on ACTION_DOWN and 1 on ACTION_UP, so a new
                // touch ends any scroll still marked FLY before a fresh check is queued.
                if (scrollState == 0) {
                    if (NOW_SCROLL_STATE == NOW_SCROLL_STATE_FLY) {
                        if (NOW_SCROLL_STATE == NOW_SCROLL_STATE_FLY) {
                            handler.removeMessages(CHECK_SCROLL_IS_STOP);
                            NOW_SCROLL_STATE = NOW_SCROLL_STATE_STOP;
                            sendScroll(nowScrollWidth, nowScrollHeight);
                            nowScrollWidth = 0;
                            nowScrollHeight = 0;
                            NOW_SCROLL = NOW_SCROLL_NO;
                        }
                    }
                    handler.sendEmptyMessageDelayed(CHECK_SCROLL_IS_STOP, 200);
                } else if (scrollState == 1) {
                    handler.sendEmptyMessageDelayed(CHECK_SCROLL_IS_STOP, 200);
                }

            }

            @Override
            public void onScrollChanged(MyHorizontalScrollView2 scrollView, int x, int y, int oldx, int oldy) {
                // Later changes on either scroller overwrite the axis and offsets, so only the one
                // moved last is reported.
                NOW_SCROLL = NOW_SCROLL_HORIZONTAL;
                NOW_SCROLL_STATE = NOW_SCROLL_STATE_FLY;
                nowScrollWidth = x;
                nowScrollHeight = y;
            }
        });
    }
}
