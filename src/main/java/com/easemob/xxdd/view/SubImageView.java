/*
 * Shows an image in one of two modes: the whole bitmap (optionally rotated), or only a window of
 * it decoded through BitmapRegionDecoder that the user can drag. setBitmap(path, rotate) decodes
 * and caches the file. On an io thread it rotates the bitmap and turns it into bytes; back on the
 * main thread it builds the region decoder, reads the image size, places the window at the
 * top-left and decodes that region. The window size comes from SetScaling, which also gives scale
 * factors that turn finger movement in this view's pixels into the sharing side's pixels. Gesture
 * callbacks lock each drag to one axis, and move shifts and clamps the window. onDestory cancels
 * pending conversions and resets all sizes.
 */
package com.easemob.xxdd.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.easemob.xxdd.utils.SubImageBitmapUtil;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;


/**
 * 只解码并显示图片的可见区域，支持旋转和手势拖动
 */

public class SubImageView
        extends ImageView
        implements GestureDetector.OnGestureListener {

    /**
     * Pixel size of the encoded image, read by initImage without decoding pixels; move only pans
     * along an axis where this exceeds the window.
     */
    private int imageWidth, imageHeight;
    /**
     * Full decoded bitmap for mFileOriginalPath, kept unrotated; reused while the same path is
     * requested and dropped by clear().
     */
    private Bitmap mOriginalBitmap;
    /**
     * Created in initImage and passed to every decodeRegion call in resetImage, so it is null
     * until the first setBitmap(byte[]).
     */
    private BitmapFactory.Options options;
    /**
     * Size of the decoded window in image pixels, set only by SetScaling to the sharing side's
     * view size; zero until then.
     */
    private int mViewWidth;
    private int mViewHeight;

    /**
     * Refreshed by onFinishInflate, onMeasure and getImageRealitySize; these are the numerators of
     * mScalX and mScalY.
     */
    private int myViewRealityWidth;//手机实际View宽高
    private int myViewRealityHeight;

    private int mShareUserViewWidth;//共享端的View宽高
    private int mShareUserViewHeight;

    // 只加载可见部分  
    private Rect rect = new Rect();
    /**
     * Raw screen coordinates of the last point handled by move; onDown seeds them so the first
     * delta is measured from the touch-down point.
     */
    private int lastX;
    private int lastY;
    /**
     * This view's size divided by the sharing side's; move divides finger deltas by it, e.g.
     * 1080/540 = 2 turns a 100-pixel drag into a 50-pixel window shift.
     */
    private float mScalX;
    private float mScalY;

    // 设置解码器  
    private BitmapRegionDecoder mDecoder;
    //手势
    private GestureDetector mGes;
    private String TAG = "SubImageView";
    /**
     * Returned by onTouchEvent when the gesture detector handles an event; returning false on the
     * down event means the view gets none of the rest of that gesture, so no drag reaches move.
     */
    private boolean hasPermissionScroll = true;
    //**************设置滑动方向
    //左右滑动
    private final int mScrollHorizontal = 1;
    //上下滑动
    private final int mScrollVertical = 2;
    //没有方向
    private final int mScrollNo = 0;
    //当前滑动的方向
    private int mNowScrollOrientation = 0;
    //是否允许改变当前滑动的方向
    private boolean isAllowChangNowScrollOrientation = true;

    public SubImageView(Context context) {
        super(context);
        // con must be set before init, which builds the GestureDetector from it.
        con = context;
        init();
    }

    public SubImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        con = context;
        init();
    }

    public SubImageView(Context context,
                        @Nullable AttributeSet attrs,
                        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        con = context;
        init();
    }

    private int mRotate = 0;
    /**
     * Path of the cached bitmap; empty means nothing is cached and makes bitmapModelChang return
     * early.
     */
    private String mFileOriginalPath = "";

    /**
     * Holds the background bitmap-to-bytes conversions so onDestory can cancel any still pending.
     */
    private CompositeDisposable mComposite = new CompositeDisposable();

    /**
     * After this, sizes and scale factors are zero, so SetScaling must run again before a drag
     * moves the window correctly.
     */
    public void onDestory() {
        mComposite.clear();
        clear();
        imageWidth = 0;
        imageHeight = 0;
        mViewWidth = 0;
        mViewHeight = 0;

        myViewRealityWidth = 0;//手机实际View宽高
        myViewRealityHeight = 0;

        mShareUserViewWidth = 0;//共享端的View宽高
        mShareUserViewHeight = 0;

        lastX = 0;
        lastY = 0;
        mScalX = 0;
        mScalY = 0;
        hasPermissionScroll = true;
        mRotate = 0;
        if (mDecoder != null && !mDecoder.isRecycled()) {
            mDecoder.recycle();
        }
    }

    /**
     * The flag is stored inverted: passing true stops drags from being consumed, false allows
     * them.
     */
    public void setScrollPermission(boolean b) {
        hasPermissionScroll = !b;
    }

    Context con;

    public void init() {
        mGes = new GestureDetector(con, this);
    }

    /**
     * 切换显示模式：true 为区域显示并允许拖动，false 为显示原图
     *
     * @param b
     */
    public void bitmapModelChang(Boolean b) {
        // Both branches need a cached bitmap and path; true re-runs the region path with rotation
        // 0, and scrolling is enabled at once even though the region decode is still pending.
        if (b) {
            if (mOriginalBitmap != null) {
                if (TextUtils.isEmpty(mFileOriginalPath)) return;
                setBitmap(mOriginalBitmap, 0);
                hasPermissionScroll = true;
            }
        } else {
            if (mOriginalBitmap != null) {
                if (TextUtils.isEmpty(mFileOriginalPath)) return;
                setBitmapOriginal(mFileOriginalPath, 0);
                hasPermissionScroll = false;
            }
        }
    }

    /**
     * show original
     *
     * @param path
     */

    public void setBitmapOriginal(String path, int rotate) {
        // Decodes the file only when the path differs from the cached one; the rotation goes only
        // into the displayed copy, so the cache stays unrotated, and any exception is logged.
        try {
            Bitmap bit = null;
            if (!mFileOriginalPath.equals(path)) {
                mFileOriginalPath = path;
                // If decoding yields null, rotate 0 shows nothing and a nonzero rotate throws
                // inside rotateBitmap, which the catch below logs.
                bit = BitmapFactory.decodeFile(path);
                mOriginalBitmap = bit;
            } else {
                bit = mOriginalBitmap;
            }
            hasPermissionScroll = false;
            if (rotate == 0) {
                setImageBitmap(bit);
            } else {
                setImageBitmap(rotateBitmap(bit, rotate));
            }
        } catch (final Exception e) {
            Log.e(TAG, "setBitmapOriginal: " + e.getMessage(), e);
        }

    }

    /***
     * rotate original image
     * @param rotate
     */
    public void setBitmapRotateOriginal(int rotate) {
        // Rotates the cached unrotated bitmap, so rotations do not add up; with nothing cached the
        // exception is swallowed and the display is left as it was.
        try {
            hasPermissionScroll = false;
            setImageBitmap(rotateBitmap(mOriginalBitmap, rotate));
        } catch (Exception e) {

        }
    }

    /**
     * Drops only the references, so the next setBitmap or setBitmapOriginal call decodes the file
     * again.
     */
    public void clear() {
        mFileOriginalPath = "";
        mOriginalBitmap = null;
    }

    /**
     * Runs on the main thread with bytes from the background conversion; any failure, such as
     * undecodable bytes, is swallowed and leaves the previous image.
     */
    final void setBitmap(byte[] bytes) {
        try {
            // The old decoder is released before being replaced so only one is held at a time.
            if (mDecoder != null && !mDecoder.isRecycled()) {
                mDecoder.recycle();
            }
            mDecoder = BitmapRegionDecoder.newInstance(bytes, 0, bytes.length, false);
            initImage(bytes);
            // Together these branches give a window of min(image, window) in each dimension at the
            // top-left, e.g. a 2000x1500 image in a 1280x720 window gives 0,0,1280,720, and an
            // 800x1500 image gives 0,0,800,720.
            if (imageWidth >= mViewWidth && imageHeight >= mViewHeight) {
                setRect(0, 0, mViewWidth, mViewHeight);
            } else if (imageWidth > mViewWidth && imageHeight < mViewHeight) {
                setRect(0, 0, mViewWidth, imageHeight);
            } else if (imageWidth < mViewWidth && imageHeight > mViewHeight) {
                setRect(0, 0, imageWidth, mViewHeight);
            } else {
                setRect(0, 0, imageWidth, imageHeight);
            }
            resetImage();
        } catch (Exception e) {

        }
    }

    /**
     * Rotates and converts on an io thread and hands the bytes to setBitmap(byte[]) on the main
     * thread; a null bitmap only completes, so nothing changes on screen.
     */
    private void setBitmap(final Bitmap bit, final int rotate) {
        Disposable disposable = Flowable.create(
                new FlowableOnSubscribe<byte[]>() {
                    @Override
                    public void subscribe(FlowableEmitter<byte[]> subscriber) throws Exception {
                        if (bit != null) {
                            subscriber.onNext(SubImageBitmapUtil.Bitmap2Bytes(rotateBitmap(bit, rotate)));
                        }
                        subscriber.onComplete();
                    }
                }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<byte[]>() {
                    @Override
                    public void accept(byte[] bytes) throws Exception {
                        setBitmap(bytes);
                    }
                });
        mComposite.add(disposable);
    }

    /**
     * Decodes when nothing is cached or the path changed, then always forwards the cached bitmap,
     * so a repeated path skips the file read but still re-runs rotation and region setup.
     */
    public void setBitmap(String path, int rotate) {
        try {
            Bitmap bitmap = null;
            if (TextUtils.isEmpty(mFileOriginalPath) || !mFileOriginalPath.equals(path)) {
                mFileOriginalPath = path;
                bitmap = BitmapFactory.decodeFile(path);
                mOriginalBitmap = bitmap;
            }
            setBitmap(mOriginalBitmap, rotate);
        } catch (final Exception e) {
        }
    }

    /**
     * Decodes only the pixels inside rect and replaces the displayed bitmap; it is called after
     * every window change.
     */
    private void resetImage() {
        if (mDecoder != null) {
            Bitmap bm = mDecoder.decodeRegion(rect, options);
            setImageBitmap(bm);
        }
    }

    /**
     * 设置共享端View的真实宽高，并计算缩放比例
     *
     * @param shareUserViewRealityWidth
     * @param shareUserViewRealityHeight
     */
    public void SetScaling(int shareUserViewRealityWidth, int shareUserViewRealityHeight) {
        // Scales use this view's size at call time, e.g. 1080x1920 here and 540x960 on the sharing
        // side give 2 and 2; float division means a zero sharing size gives Infinity or NaN
        // instead of throwing.
        mShareUserViewWidth = shareUserViewRealityWidth;
        mShareUserViewHeight = shareUserViewRealityHeight;
        mScalX = (float) myViewRealityWidth / mShareUserViewWidth;
        mScalY = (float) myViewRealityHeight / mShareUserViewHeight;
        // The window takes the sharing side's size, so the region shown matches what that side
        // shows.
        mViewHeight = shareUserViewRealityHeight;
        mViewWidth = shareUserViewRealityWidth;
        Log.e(TAG, "mScalX=" + mScalX + "**mScalY=" + mScalY);
    }

    /**
     * Sets all four edges at once; move later shifts rect without changing its width or height.
     */
    private void setRect(int left, int top, int right, int bottom) {
        rect.left = left;//通过left这个变量控制x类坐标轴剪裁左边起点的起始位置；
        rect.top = top;//通过top这个变量控制y类坐标轴剪裁上边起点的起始位置；
        rect.right = right;//通过right这个变量控制x类坐标轴剪裁右边x类坐标轴的位置
        rect.bottom = bottom;//通过bottom这个变量控制y类坐标轴剪裁下边y类坐标轴的位置
        Log.e(TAG, "rect.left=" + rect.left + "*rect.right=" + rect.right + "*rect.top=" + rect.top + "*rect.bottom=" + rect.bottom);
    }

    /**
     * A bounds-only decode fills outWidth and outHeight without allocating pixels; the RGB_565
     * setting applies later, when these options are reused by decodeRegion.
     */
    private void initImage(byte[] bytes) {
        try {
            options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            imageWidth = options.outWidth;
            imageHeight = options.outHeight;
        } catch (Exception e) {

        }
    }

    /**
     * Matrix rotation about the origin; createBitmap sizes the result to the rotated content, so
     * 90 degrees turns 400x300 into 300x400, and a null bitmap throws.
     */
    final Bitmap rotateBitmap(Bitmap bitmap, int rotate) {
        Matrix matrix = new Matrix();
        matrix.setRotate(rotate);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs before the first measure pass, so these values are normally replaced by onMeasure.
        myViewRealityWidth = getMeasuredWidth();
        myViewRealityHeight = getMeasuredHeight();
    }

    /**
     * Reads this view's size as laid out now (the measured size before the first layout).
     */
    public void getImageRealitySize() {
        myViewRealityWidth = getWidth() > 0 ? getWidth() : getMeasuredWidth();
        myViewRealityHeight = getHeight() > 0 ? getHeight() : getMeasuredHeight();
    }

    /**
     * The view takes the whole window (true) or, beside the other videos, two thirds of it.
     */
    public void setViewSize(boolean isWindowSize) {
        // Integer division comes first, e.g. a width of 1080 gives 1080/3*2 = 720; without layout
        // params nothing changes.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            return;
        }
        params.width = isWindowSize ? dm.widthPixels : dm.widthPixels / 3 * 2;
        params.height = isWindowSize ? dm.heightPixels : dm.heightPixels / 3 * 2;
        setLayoutParams(params);
    }

    /**
     * After a size change the blackboard's scaling follows the new size: the sharing side's
     * size is applied again to it.
     */
    public void resetBlackboardszie() {
        // The view's own size is refreshed first because SetScaling reads it; scaling is skipped
        // while no sharing size is known, and invalidate only redraws without decoding the region
        // again.
        getImageRealitySize();
        if (mShareUserViewWidth > 0 && mShareUserViewHeight > 0) {
            SetScaling(mShareUserViewWidth, mShareUserViewHeight);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Keeps the view size current on every measure, but the scale factors change only when
        // SetScaling runs.
        myViewRealityWidth = getMeasuredWidth();
        myViewRealityHeight = getMeasuredHeight();
    }

    /**
     * x and y are raw screen coordinates; the window moves against the finger so the content
     * follows it, and each moved axis triggers its own region decode.
     */
    private void move(int x, int y) {
        Log.e(TAG, "move, x:" + x + " y:" + y);
        int deltaX = x - lastX;
        int deltaY = y - lastY;

        // The int cast truncates toward zero, e.g. with a scale of 2 a 3-pixel move becomes 1, and
        // lastX or lastY still advance below.
        deltaX = (int) (deltaX / mScalX);
        deltaY = (int) (deltaY / mScalY);
        Log.e(TAG, "move, deltaX:" + deltaX + " deltaY:" + deltaY);

        // 只有当图片的宽度大于view的宽度时才左右滑动  
        if (imageWidth > mViewWidth && deltaX != 0) {
            // Clamping keeps the window's width, e.g. image 2000, window 1280, rect 600..1880
            // shifted by 200 gives 800..2080, pinned back to 720..2000.
            rect.offset(-deltaX, 0);
            // 检测左右边界  
            if (rect.right > imageWidth) {
                rect.right = imageWidth;
                rect.left = imageWidth - mViewWidth;
            }
            if (rect.left < 0) {
                rect.left = 0;
                rect.right = mViewWidth;
            }
            Log.e(TAG, "imageWidth:" + imageWidth + " mViewWidth:" + mViewWidth);
            Log.e(TAG, "rect.left=" + rect.left + "*rect.right=" + rect.right + "*rect.top=" + rect.top + "*rect.bottom=" + rect.bottom);
            resetImage();
        }

        // Same shift-and-clamp as the horizontal case, applied to top and bottom.
        if (imageHeight > (mViewHeight) && deltaY != 0) {
            rect.offset(0, -deltaY);
            // 检测上下边界  
            if (rect.bottom > imageHeight) {
                rect.bottom = imageHeight;
                rect.top = imageHeight - mViewHeight;
            }

            if (rect.top < 0) {
                rect.top = 0;
                rect.bottom = mViewHeight;
            }
            Log.e(TAG, "imageHeight:" + imageHeight + " mViewHeight:" + mViewHeight);
            Log.e(TAG, "rect.left=" + rect.left + "*rect.right=" + rect.right + "*rect.top=" + rect.top + "*rect.bottom=" + rect.bottom);
            resetImage();
        }

        // Updated even when neither axis moved, so the next delta starts from this point.
        lastX = x;
        lastY = y;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event delivered here; the permission flag only decides whether a
        // handled event is consumed.
        if (mGes.onTouchEvent(event)) {
            return hasPermissionScroll;
        }
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Raw coordinates match those used in onScroll, so deltas do not depend on where the view
        // sits on screen.
        lastX = (int) e.getRawX();
        lastY = (int) e.getRawY();
        // Each new gesture may choose its axis again.
        isAllowChangNowScrollOrientation = true;
        mNowScrollOrientation = mScrollNo;
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // The first scroll event fixes the axis for the whole gesture; the larger distance wins
        // and a tie goes horizontal, e.g. distanceX -8 and distanceY 3 give horizontal.
        if (isAllowChangNowScrollOrientation) {
            isAllowChangNowScrollOrientation = false;
            if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                mNowScrollOrientation = mScrollHorizontal;
            } else {
                mNowScrollOrientation = mScrollVertical;
            }
        }
        if (mNowScrollOrientation == mScrollHorizontal) {
            // Passing lastY keeps the vertical delta zero, so only the locked axis moves.
            move((int) e2.getRawX(), lastY);
        } else if (mNowScrollOrientation == mScrollVertical) {
            move(lastX, (int) e2.getRawY());
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1,
                           MotionEvent e2,
                           float velocityX, float velocityY) {
        // Applies the final finger position once (no momentum animation), then unlocks the axis
        // for the next gesture.
        if (mNowScrollOrientation == mScrollHorizontal) {
            move((int) e2.getRawX(), lastY);
        } else if (mNowScrollOrientation == mScrollVertical) {
            move(lastX, (int) e2.getRawY());
        }
        isAllowChangNowScrollOrientation = true;
        mNowScrollOrientation = mScrollNo;
        return true;
    }


}
