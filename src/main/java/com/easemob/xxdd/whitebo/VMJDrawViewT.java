/*
 * A drawing View that builds shapes from local touches and from ScrawlData records queued through
 * addDataToLink. Touches reach the three-argument action methods with pixel coordinates and are
 * forwarded through rm.format100. Queued records are taken on an io thread and handed to drawPath
 * on the main thread. drawPath sends records whose from is 109 to the four-argument overloads,
 * which build mShapeFor109, and sends all other records to the local path. Finished shapes go into
 * shapeList, and each point is stored as a fraction of the view size, so onSizeChanged and the
 * reset helpers can rebuild every shape at a new width and height.
 */
package com.easemob.xxdd.whitebo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.easemob.xxdd.activity.RoomMainActivity;
import com.easemob.xxdd.chat.AnnotationRoom;
import com.easemob.xxdd.util.ScreenUtils;
import com.easemob.xxdd.model.data.ScrawlData;
import java.util.concurrent.LinkedBlockingDeque;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * class用于在画板画出不同类型的图像，是画板的主要控件. <br>
 * <p>
 * 主要类成员: <br>
 * ArrayList<BaseShape> shapeList；主要存放具体的图形的list. <br>
 */
public class VMJDrawViewT extends View {
    /**
     * Filled from rm.ar after rm.initVMJDraw() whenever an action method finds it null; format100
     * is called only while it is non-null.
     */
    public AnnotationRoom ar;
    private static final String TAG = "VMJDrawViewT";
    /**
     * drawPath compares ScrawlData content with PEN_DOWN and PEN_MOVE, but matches an up record
     * with the literal 3 rather than PEN_UP.
     */
    private static final int PEN_DOWN = 1;
    private static final int PEN_MOVE = 2;
    /**
     * Scratch arrays that the reset helpers overwrite; each one holds an [x, y] pair of fractions
     * taken from a shape's point list.
     */
    float segmentStart[];

    float segmentEnd[];
    float[] firstPoint;
    private static final int PEN_UP = 0;
    private final RoomMainActivity rm;

    /**
     * Filled by addDataToLink and drained by the loop in drawForLink; take blocks the io thread
     * while it is empty, and revocation drops its newest entry.
     */
    private LinkedBlockingDeque<ScrawlData> link2 = new LinkedBlockingDeque<>();
    /**
     * Set by clearAllShape; while it is true the four-argument overloads return at once and ignore
     * received records.
     */
    private boolean couldNotAccpet = false;

    /**
     * onSizeChanged records a size change only while this or penStautsFor109 equals PEN_MOVE, that
     * is, while a stroke is in progress.
     */
    private int penStauts = PEN_UP;
    private int penStautsFor109 = PEN_UP;

    // 返回已画图形的list
    public ArrayList<BaseShape> getShapeList() {
        return shapeList;
    }

    // 1、获取当前创造的图形
    private BaseShape mcurrShape;// 当前图形
    /**
     * Kept apart from mcurrShape, so a received stroke and a local stroke each have their own
     * shape and start point; onDraw paints it only after actionUp adds it to shapeList.
     */
    private BaseShape mShapeFor109;
    private BaseShape myShape;
    // 2、渲染当前以外的图形的list
    private ArrayList<BaseShape> shapeList = new ArrayList<>();
    // 3、当前画笔属性
    private ShapeProperty currProperty;

    /**
     * Set by onSizeChanged or by setTwidth and setTheight; used to scale received fractions to
     * pixels and to turn pixels back into fractions.
     */
    private int viewWidth;
    private int viewHeight;

    /**
     * Start point of the local shape; set by its down event.
     */
    private int mStartX = 0;
    private int mStartY = 0;
    // Start point of the received shape; set by its down event.
    private int mStartX109 = 0;
    private int mStartY109 = 0;

    /**
     * Holds the queue subscription so that onDestory can dispose it.
     */
    private CompositeDisposable mCom = new CompositeDisposable();
    private boolean runFlag = true;

    /**
     * While true, actionMove for received records skips touchMove and does not store the point.
     */
    private boolean redrawFlag = false;

    // 当接受宽高后，且宽高因屏幕之类的东西改变才会执行该操作
    private int recordW = -1;
    /**
     * All four at -1 means nothing is recorded; recordWH fills them with the new and old size,
     * isResetDraw requires all four, and clearRecord resets them.
     */
    private int recordH = -1;
    private int recordOldW = -1;
    private int recordOldH = -1;

    /**
     * Sets only rm, so currProperty stays null and the queue loop is not started; records added
     * through addDataToLink are then never drawn.
     */
    public VMJDrawViewT(Context context) {
        super(context);
        rm = (RoomMainActivity) context;
    }

    /**
     * Gives the view the default pen and starts the background loop that drains link2.
     */
    public VMJDrawViewT(Context context, AttributeSet attrs) {
        super(context, attrs);
        setmIsNetWork(false);
        rm = (RoomMainActivity) context;
        currProperty = creatShapeProperty();
        drawForLink();
    }

    // 获取画笔属性
    public ShapeProperty getCurrProperty() {
        return currProperty;
    }

    // 设置画笔属性
    public void setCurrProperty(ShapeProperty property) {
        currProperty = property;
    }

	/**
	 * A record without a property gets a newly created ShapeProperty whose fields are copied from
	 * currProperty, so a later pen change does not alter the queued record.
	 */
	public void addDataToLink(ScrawlData data){
		if(data.mShapeProperty == null){
			if(currProperty == null){
				currProperty = creatShapeProperty();
			}
			data.mShapeProperty = creatShapeProperty();
			data.mShapeProperty.colorA = currProperty.colorA;
			data.mShapeProperty.colorB = currProperty.colorB;
			data.mShapeProperty.colorG = currProperty.colorG;
			data.mShapeProperty.colorR = currProperty.colorR;
			data.mShapeProperty.pix = currProperty.pix;
			data.mShapeProperty.setShapeType(currProperty.getShapeType());
		}
		// The deque is unbounded, so add appends to the tail without blocking the caller.
		link2.add(data);
	}

    // 在后台线程从link中take出数据，再到主线程中画图
    private void drawForLink() {
        // The loop runs on Schedulers.io() and emits each taken record; observeOn moves drawing to
        // the main thread, where invalidate and the shape lists are touched.
        Observable.create(new ObservableOnSubscribe<ScrawlData>() {
            @Override
            public void subscribe(ObservableEmitter<ScrawlData> e) throws Exception {
                while (runFlag) {
                    // take blocks until a record arrives; onDestory puts a fresh ScrawlData at the
                    // head so that a blocked take returns and the while condition can end the
                    // loop.
                    ScrawlData s = link2.take();
                    e.onNext(s);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ScrawlData>() {
            Disposable dis;
            @Override
            public void onSubscribe(Disposable d) {
                dis = d;
                mCom.add(d);
            }

            @Override
            public void onNext(ScrawlData myClass) {
                if (myClass != null) {
                    drawPath(myClass);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Drops the failed subscription and subscribes again, which restarts the loop on
                // the same queue.
                mCom.remove(dis);
                drawForLink();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Coordinates in records are fractions, so every call passes isVMJ false; this makes the
     * action methods scale by the view size and not forward through format100. Content values
     * other than 1, 2 and 3 are ignored.
     */
    private void drawPath(ScrawlData object) {
        if (object.content == PEN_DOWN) {
            if (object.from == 109) {
                actionDown(object.x, object.y, false, object.mShapeProperty);
            } else {
                actionDown(object.x, object.y, false);
            }
        } else if (object.content == PEN_MOVE) {
            if (object.from == 109) {
                actionMove(object.x, object.y, false, object.mShapeProperty);
            } else {
                actionMove(object.x, object.y, false);
            }

        } else if (object.content == 3) {
            if (object.from == 109) {
                actionUp(object.x, object.y, false, object.mShapeProperty);
            } else {
                actionUp(object.x, object.y, false);
            }
        }
    }

    /**
     * 创造默认的property对象：红色、画笔、2.
     *
     * @return ShapeProperty 画笔属性对象.
     */
    public ShapeProperty creatShapeProperty() {

        // Defaults to a red Pen with pix 2.
        ShapeProperty property = new ShapeProperty();

        property.setShapeType(DrawType.Pen);
        property.pix = 2;
        property.setColor(Color.RED);
        return property;
    }

    public void creatShapePropertyForOther() {
        creatShapeProperty();
    }

    /**
     * 当activity的OnDestroy函数执行时调用该函数，停止取数据的循环并清除订阅.
     */
    public void onDestory() {
        // runFlag is cleared first so the loop stops after its next take; clear followed by
        // addFirst makes the empty record the next one taken, and mCom.clear disposes the
        // subscription.
        runFlag = false;
        link2.clear();
        ScrawlData temp = new ScrawlData();
        link2.addFirst(temp);
        mCom.clear();
    }

    /**
     * 清除当前画板中的图形，主要是删除ArrayList< BaseShape > shapeList中所有的图形.
     */
    public void clearAllShape() {
        // Drops queued records and both unfinished shapes; a later local move finds mcurrShape
        // null and does nothing until the next down.
        couldNotAccpet = true;
        link2.clear();
        shapeList.clear();
        mcurrShape = null;
        mShapeFor109 = null;
        invalidate();
    }

    /**
     * 撤回函数主要是删除已画的图形.
     */
    synchronized public void revocation() {
        Log.e(TAG, "shapeList.size()=" + shapeList.size());
        // Undo first removes the newest record not yet drawn, which is a single point event rather
        // than a whole shape; only when the queue is empty does it remove the last finished shape.
        // Example: with three queued records, one call removes the third and leaves shapeList
        // unchanged.
        if (link2.size() > 0) {
            link2.pollLast();
        } else if (shapeList.size() > 0) {
            shapeList.remove(shapeList.size() - 1);
            invalidate();
        }
    }

    // 设置当前属性为shape类型的类
    public void setShapeTpye(DrawType shapeType) {
        if (currProperty == null) {
            currProperty = creatShapeProperty();
        }
        // A null type falls back to Pen.
        currProperty.setShapeType((shapeType == null) ? (DrawType.Pen) : shapeType);
    }

    // 设置当前画笔的颜色属性.
    public void setCurrPropertyColor(int alpha, int red, int green, int blue) {
        if (currProperty == null) {
            currProperty = creatShapeProperty();
        }
        currProperty.colorA = alpha;
        currProperty.colorR = red;
        currProperty.colorG = green;
        currProperty.colorB = blue;
    }

    // 设置当前画笔的粗细属性.
    public void setCurrPropertyPix(int pix) {
        if (currProperty == null) {
            currProperty = creatShapeProperty();
        }
        // A width of zero or less is stored as 1, so 0 or -3 both become 1.
        currProperty.pix = pix <= 0 ? 1 : pix;
    }

    public void setmIsNetWork(boolean mIsNetWork) {
    }

    /**
     * An argument of 0 falls back to ScreenUtils.getScreenWidth(rm).
     */
    public void setTheight(int h) {
        this.viewHeight = (h == 0) ? ScreenUtils.getScreenWidth(rm) : h;
    }

    public void setTwidth(int w) {
        this.viewWidth = (w == 0) ? ScreenUtils.getScreenWidth(rm) : w;
    }

    /**
     * 主要用于新建当前画笔属性对应的图形.
     *
     * @param shapeType 图形名字
     */
    private void creatBaseShape(DrawType shapeType) {
        // Replaces mcurrShape with a new shape, which discards any unfinished local shape; unknown
        // types become a pen.
        switch (currProperty.getShapeType()) {
            case Pen:
                mcurrShape = new VWJPen(this);
                break;
            case Line:
                mcurrShape = new VWJLine(this);
                break;
            case Rect:
                mcurrShape = new VWJRect(this);
                break;
            case Ellipse:
                mcurrShape = new VWJEllipse(this);
                break;
            case Arrow:
                mcurrShape = new VWJArrow(this);
                break;
            case Eraser:
                mcurrShape = new VWJEraser(this);
                break;
            default:
                mcurrShape = new VWJPen(this);
                break;
        }
    }

    /**
     * Same mapping as creatBaseShape, but the result goes into mShapeFor109 and the type comes
     * from the parameter.
     */
    private void creatBaseShape109(DrawType shapeType) {
        switch (shapeType) {
            case Pen:
                mShapeFor109 = new VWJPen(this);
                break;
            case Line:
                mShapeFor109 = new VWJLine(this);
                break;
            case Rect:
                mShapeFor109 = new VWJRect(this);
                break;
            case Ellipse:
                mShapeFor109 = new VWJEllipse(this);
                break;
            case Arrow:
                mShapeFor109 = new VWJArrow(this);
                break;
            case Eraser:
                mShapeFor109 = new VWJEraser(this);
                break;
            default:
                mShapeFor109 = new VWJPen(this);
                break;

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 只有当前被指定的用户才能在画板上画
        if (RoomMainActivity.statusCallback.getCurrTagUserId().equals(rm.userId)) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    actionMove(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_DOWN:
                    actionDown(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_UP:
                    actionUp(event.getX(), event.getY());
                    break;
            }
        }
        return true;
    }

    /**
     * These wrappers pass isVMJ true: the coordinates are pixels and each step is forwarded
     * through format100.
     */
    private void actionUp(float x, float y) {
        actionUp(x, y, true);
    }

    private void actionMove(float x, float y) {
        actionMove(x, y, true);
    }

    private void actionDown(float x, float y) {
        actionDown(x, y, true);
    }

    /**
     * 以下方法处理touch事件. <br>
     * actionUp:当手指抬起时画板触发的函数，主要进行当前图形的保存
     *
     * @param x x的坐标.
     * @param y y的坐标.
     */
    synchronized private void actionUp(float x, float y, boolean isVMJ) {
        penStauts = PEN_UP;
        if (ar == null) {
            rm.initVMJDraw();
            ar = rm.ar;
        }

        // A pen shape is always kept; any other type is kept only if its first and last stored
        // points differ. Example: a Line with only the down point (0.2, 0.3) fails cheakIsMove and
        // is discarded. The up coordinates themselves are not used.
        if (mcurrShape != null && ((mcurrShape instanceof VWJPen) || (!(mcurrShape instanceof VWJPen) && cheakIsMove(mcurrShape)))) {
            // If the view was resized during this stroke, the shape is rebuilt at the recorded
            // size and the record is cleared, so the change is applied once.
            if (isResetDraw()) {
                if (mcurrShape instanceof VWJRect) {
                    resetVWJRect(mcurrShape, recordW, recordH);
                } else if (mcurrShape instanceof VWJArrow) {
                    resetVWJArrow(mcurrShape, recordW, recordH);
                } else if (mcurrShape instanceof VWJEllipse) {
                    resetVWJEllipse(mcurrShape, recordW, recordH);
                } else if (mcurrShape instanceof VWJLine) {
                    resetVWJLine(mcurrShape, recordW, recordH);
                } else {
                    resetVWJPen(mcurrShape, recordW, recordH);
                }
                clearRecord();
            }
            shapeList.add(mcurrShape);
            if (ar != null && isVMJ) {
                // Sent only for touch input, with content 3 and -1.0 in place of coordinates.
                rm.format100(100, 3, -1.0, -1.0);
            }
            Log.e(TAG, "shapeList=" + shapeList.size());
            invalidate();
        }

        // Cleared in every case; a kept shape is drawn from shapeList from now on.
        mcurrShape = null;
    }

    /**
     * Compares only the first and last points. Example: [(0.1, 0.1), (0.1, 0.1)] gives false, and
     * [(0.1, 0.1), (0.4, 0.1)] gives true.
     */
    private boolean cheakIsMove(BaseShape mcurrShape) {
        if (mcurrShape != null) {
            ArrayList<float[]> posPoints = mcurrShape.mPath.getPathPoints();
            if (posPoints.size() > 1) {
                if (posPoints.get(0)[0] != posPoints.get(posPoints.size() - 1)[0] ||
                        posPoints.get(0)[1] != posPoints.get(posPoints.size() - 1)[1]) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * actionMove:当手指移动时画板触发的函数. <br>
     * 在此函数中更新当前图形并记录移动的坐标
     *
     * @param x x的坐标.
     * @param y y的坐标.
     */
    synchronized private void actionMove(float x, float y, boolean isVMJ) {
        penStauts = PEN_MOVE;
        // 需要把坐标放大的潜在bug，需要注意
        if (!isVMJ) {
            // Received values are fractions of the view size, so 0.5 with viewWidth 800 becomes x
            // 400.
            x = viewWidth * x;
            y = viewHeight * y;
        }
        // Points outside the view are dropped: nothing is stored, forwarded or drawn.
        if (x < 0 || y < 0 || x > viewWidth || y > viewHeight) {
            return;
        }
        if (ar == null) {
            rm.initVMJDraw();
            ar = rm.ar;
        }

        if (mcurrShape != null) {
            // A point that truncates to (0, 0), such as (0.7, 0.4), is changed to (1, 0) before it
            // is used.
            if (((int) x) == 0 && ((int) y) == 0) {
                x = 1;
                y = 0;
            }

            // Passes the stored down point as the anchor, so a shape that spans two points is
            // measured from where the stroke began.
            mcurrShape.touchMove(mStartX, mStartY, (int) x, (int) y);

            // Stored as fractions so the reset helpers can rescale the shape; at a width of 800, x
            // 400 is stored as 0.5.
            float[] posPoints = new float[]{x / viewWidth, y / viewHeight};

            if (mcurrShape.mPath != null) {
                mcurrShape.mPath.addPathPoints(posPoints);
                if (ar != null && isVMJ) {
                    rm.format100(100, PEN_MOVE, x / viewWidth, y / viewHeight);
                }
                invalidate();
            }
        }
    }

    /**
     * actionDown:当手指落下时画板触发的函数，注意区别于手指抬起
     *
     * @param x x的坐标.
     * @param y y的坐标.
     */
    synchronized private void actionDown(float x, float y, boolean isVMJ) {
        penStauts = PEN_DOWN;
        // 需要把坐标放大的潜在bug，需要注意
        if (!isVMJ) {
            x = viewWidth * x;
            y = viewHeight * y;
        }
        if (x < 0 || y < 0 || x > viewWidth || y > viewHeight) {
            return;
        }
        if (ar == null) {
            rm.initVMJDraw();
            ar = rm.ar;
        }

        // Becomes the anchor for every touchMove call in this stroke.
        mStartX = (int) x;
        mStartY = (int) y;

        // Creates a new mcurrShape, which replaces any unfinished local shape.
        creatBaseShape((currProperty == null ? creatShapeProperty() : currProperty).getShapeType());
        if (mcurrShape != null) {
            // The shape receives currProperty.Copy() rather than currProperty itself.
            mcurrShape.SetProperty(currProperty.Copy());
            mcurrShape.StartPoint = new PointF(x, y);

            float[] posPoints = new float[]{x / viewWidth, y / viewHeight};

            if (mcurrShape.mPath != null) {
                mcurrShape.mPath.addPathPoints(posPoints);
                if (ar != null && isVMJ) {
                    rm.format100(100, PEN_DOWN, x / viewWidth, y / viewHeight);
                }
            }

            // Start and end both begin at the down point; touchMove updates the shape from here.
            mcurrShape.EndPoint = new PointF(x, y);
            invalidate();
        }

    }

    /**
     * actionUp:收到其他端的抬起数据时触发的函数. <br>
     * 把图形加入列表，必要时按记录的宽高重新计算图形后重绘.
     *
     * @param x x的坐标.
     * @param y y的坐标.
     */
    private void actionUp(float x, float y, boolean isVMJ, ShapeProperty object) {
        // The state is updated before the couldNotAccpet check, so onSizeChanged still sees the
        // received stroke's state while records are being ignored.
        penStautsFor109 = PEN_UP;
        if (couldNotAccpet) {
            return;
        }
        // 需要把坐标放大的潜在bug，需要注意
        if (!isVMJ) {
            x = viewWidth * x;
            y = viewHeight * y;
        }
        if (ar == null) {
            rm.initVMJDraw();
            ar = rm.ar;
        }
        // drawPath passes false here, so this route does not call format100.
        if (ar != null && isVMJ) {
            rm.format100(100, 3, 0.0, 0.0);
        }
        if (mShapeFor109 != null) {
            // Applies the up point as a final move. Unlike the local up, there is no movement
            // check, so a received tap is still added to shapeList.
            mShapeFor109.touchMove(mStartX109, mStartY109, (int) x, (int) y);
            shapeList.add(mShapeFor109);
            float[] posPoints = new float[]{x / viewWidth, y / viewHeight};
            {
                mShapeFor109.mPath.addPathPoints(posPoints);
            }
            // The up point is stored before any rescale, so a recorded resize also covers the last
            // point.
            if (isResetDraw()) {
                if (mShapeFor109 instanceof VWJRect) {
                    resetVWJRect(mShapeFor109, recordW, recordH);
                } else if (mShapeFor109 instanceof VWJArrow) {
                    resetVWJArrow(mShapeFor109, recordW, recordH);
                } else if (mShapeFor109 instanceof VWJEllipse) {
                    resetVWJEllipse(mShapeFor109, recordW, recordH);
                } else if (mShapeFor109 instanceof VWJLine) {
                    resetVWJLine(mShapeFor109, recordW, recordH);
                } else {
                    resetVWJPen(mShapeFor109, recordW, recordH);
                }
                clearRecord();
            }
            invalidate();
        }

        // Cleared in every case so the next received down starts a fresh shape.
        mShapeFor109 = null;
    }


    private void actionMove(float x, float y, boolean isVMJ, ShapeProperty object) {
        penStautsFor109 = PEN_MOVE;
        if (couldNotAccpet) {
            return;
        }
        // 需要把坐标放大的潜在bug，需要注意
        if (!isVMJ) {
            x = viewWidth * x;
            y = viewHeight * y;
        }
        if (x < 0 || y < 0 || x > viewWidth || y > viewHeight) {
            return;
        }
        if (ar == null) {
            rm.initVMJDraw();
            ar = rm.ar;
        }
        // Unlike the local move, forwarding comes before the shape check.
        if (ar != null && isVMJ) {
            rm.format100(100, PEN_MOVE, x / viewWidth, y / viewHeight);
        }
        if (mShapeFor109 != null) {
            if (((int) x) == 0 && ((int) y) == 0) {
                x = 1;
                y = 0;
            }
            // touchMove and point storage both depend on redrawFlag, so the shape's geometry and
            // its stored points stay in step.
            if (!redrawFlag) {
                mShapeFor109.touchMove(mStartX109, mStartY109, (int) x, (int) y);
            }

            float[] posPoints = new float[]{x / viewWidth, y / viewHeight};

            if (mShapeFor109.mPath != null && !redrawFlag) {
                mShapeFor109.mPath.addPathPoints(posPoints);
                invalidate();
            }
        }
    }

    private void actionDown(float x, float y, boolean isVMJ, ShapeProperty object) {
        penStautsFor109 = PEN_DOWN;
        if (couldNotAccpet) {
            return;
        }
        // 需要把坐标放大的潜在bug，需要注意
        if (!isVMJ) {
            x = viewWidth * x;
            y = viewHeight * y;
        }
        if (x < 0 || y < 0 || x > viewWidth || y > viewHeight) {
            return;
        }
        if (ar == null) {
            rm.initVMJDraw();
            ar = rm.ar;
        }

        mStartX109 = (int) x;
        mStartY109 = (int) y;
        if (ar != null && isVMJ) {
            rm.format100(100, PEN_DOWN, x / viewWidth, y / viewHeight);
        }
        // A null property falls back to the default type, Pen.
        creatBaseShape109(object == null ? creatShapeProperty().getShapeType() : object.getShapeType());
        if (mShapeFor109 != null) {
            mShapeFor109.SetProperty(object);
            mShapeFor109.StartPoint = new PointF(x, y);
            // A rect also receives its start point explicitly, matching the way resetVWJRect sets
            // it.
            if (mShapeFor109 instanceof VWJRect) {
                ((VWJRect) mShapeFor109).setmStartPoint(mStartX109, mStartY109);
            }

            float[] posPoints = new float[]{x / viewWidth, y / viewHeight};

            if (mShapeFor109.mPath != null) {
                mShapeFor109.mPath.addPathPoints(posPoints);
            }
            // EndPoint starts as an empty PointF here, whereas the local down uses the down point.
            mShapeFor109.EndPoint = new PointF();
            invalidate();
        }

    }

    /**
     * 画板默认给出的画图事件.
     *
     * @param canvas 画布Canvas.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Shapes are painted oldest first, so later shapes cover earlier ones, and the local shape
        // in progress is painted last; an exception from any shape ends that frame's drawing
        // without propagating.
        super.onDraw(canvas);
        try {
            for (int i = 0; i < shapeList.size(); i++) {
                shapeList.get(i).Draw(canvas);
            }
            if (mcurrShape != null) {
                mcurrShape.Draw(canvas);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: a change from 800x600 to 600x800 during a stroke records recordW 600, recordH
        // 800, recordOldW 800 and recordOldH 600; the unfinished shape is rebuilt at its up event.
        if (penStauts == PEN_MOVE || penStautsFor109 == PEN_MOVE) {
            recordWH(w, h, oldw, oldh);
        }
        viewWidth = w;
        viewHeight = h;
        // Every finished shape is rebuilt from its stored fractions at the new size; unfinished
        // shapes are not in shapeList and are not rebuilt here.
        for (BaseShape mshape : shapeList) {
            if (mshape instanceof VWJRect) {
                resetVWJRect(mshape, w, h);
            } else if (mshape instanceof VWJArrow) {
                resetVWJArrow(mshape, w, h);
            } else if (mshape instanceof VWJEllipse) {
                resetVWJEllipse(mshape, w, h);
            } else if (mshape instanceof VWJLine) {
                resetVWJLine(mshape, w, h);
            } else {
                resetVWJPen(mshape, w, h);
            }
        }
    }

    private boolean isResetDraw() {
        return recordW != -1 && recordH != -1 && recordOldW != -1 && recordOldH != -1;
    }

    /**
     * A change that exactly reverses the recorded one clears the record, because the size is back
     * to where the stroke began. Example: recorded 800x600 to 600x800, then 600x800 to 800x600
     * matches all four fields.
     */
    private void recordWH(int w, int h, int oldw, int oldh) {
        if (recordW == oldw && recordH == oldh && recordOldW == w && recordOldH == h) {
            clearRecord();
            return;
        } else {
            recordH = h;
            recordOldH = oldh;
            recordOldW = oldw;
            recordW = w;
        }
    }

    private void clearRecord() {
        recordW = -1;
        recordH = -1;
        recordOldW = -1;
        recordOldH = -1;
    }

    /**
     * Rewinds the path and then reads its stored fractions; the first and last points become Start
     * and End. Example: (0.25, 0.5) at 800x600 gives (200, 300).
     */
    private void resetVWJLine(BaseShape mshape, int w, int h) {

        mshape.mPath.rewind();

        ArrayList<float[]> posPoints = mshape.mPath.getPathPoints();

        if (posPoints.size() > 0) {
            segmentStart = posPoints.get(0);
            segmentEnd = posPoints.get(posPoints.size() - 1);

            mshape.StartPoint.X = segmentStart[0] * w;
            mshape.StartPoint.Y = segmentStart[1] * h;
            mshape.EndPoint.X = segmentEnd[0] * w;
            mshape.EndPoint.Y = segmentEnd[1] * h;

        }
    }

    /**
     * The start is truncated to whole pixels before setDrawRect receives all four values as ints.
     */
    private void resetVWJEllipse(BaseShape mshape, int w, int h) {

        mshape.mPath.rewind();

        ArrayList<float[]> posPoints = mshape.mPath.getPathPoints();

        if (posPoints.size() > 0) {
            segmentStart = posPoints.get(0);
            segmentEnd = posPoints.get(posPoints.size() - 1);

            mshape.StartPoint.X = (int) (segmentStart[0] * w);
            mshape.StartPoint.Y = (int) (segmentStart[1] * h);
            mshape.EndPoint.X = segmentEnd[0] * w;
            mshape.EndPoint.Y = segmentEnd[1] * h;
            ((VWJEllipse) mshape).setDrawRect((int) mshape.StartPoint.X, (int) mshape.StartPoint.Y, (int) mshape.EndPoint.X, (int) mshape.EndPoint.Y);
        }
    }

    /**
     * The path is rebuilt as one straight segment from the first stored point to the last, and
     * Start and End are updated to match.
     */
    private void resetVWJArrow(BaseShape mshape, int w, int h) {

        mshape.mPath.rewind();

        ArrayList<float[]> posPoints = mshape.mPath.getPathPoints();

        if (posPoints.size() > 0) {
            firstPoint = posPoints.get(0);
            segmentStart = posPoints.get(posPoints.size() - 1);
            mshape.mPath.moveTo((int) (firstPoint[0] * w), (int) (firstPoint[1] * h));
            mshape.mPath.lineTo((int) (segmentStart[0] * w), (int) (segmentStart[1] * h));

            mshape.StartPoint.X = (int) (firstPoint[0] * w);
            mshape.StartPoint.Y = (int) (firstPoint[1] * h);
            mshape.EndPoint.X = (segmentStart[0] * w);
            mshape.EndPoint.Y = (segmentStart[1] * h);
        }
    }

    /**
     * The start point is passed through setmStartPoint instead of being written to StartPoint, and
     * the end stays in float pixels.
     */
    private void resetVWJRect(BaseShape mshape, int w, int h) {

        mshape.mPath.rewind();

        ArrayList<float[]> posPoints = mshape.mPath.getPathPoints();

        if (posPoints.size() > 0) {
            segmentStart = posPoints.get(0);
            segmentEnd = posPoints.get(posPoints.size() - 1);
            ((VWJRect) mshape).setmStartPoint((int) (segmentStart[0] * w), (int) (segmentStart[1] * h));

            mshape.EndPoint.X = segmentEnd[0] * w;
            mshape.EndPoint.Y = segmentEnd[1] * h;
        }
    }

    /**
     * The path is rebuilt with moveTo at the first point and then one quadTo per pair, using point
     * i as the control point and point i+1 as the end. Three points give two quadTo calls; a
     * single point gives only the moveTo.
     */
    private void resetVWJPen(BaseShape mshape, int w, int h) {

        mshape.mPath.rewind();

        ArrayList<float[]> posPoints = mshape.mPath.getPathPoints();
        if (posPoints.size() > 0) {
            firstPoint = posPoints.get(0);
            mshape.mPath.moveTo((int) (firstPoint[0] * w), (int) (firstPoint[1] * h));
            for (int i = 0; i < posPoints.size() - 1; i++) {
                segmentStart = posPoints.get(i);
                segmentEnd = posPoints.get(i + 1);

                mshape.mPath.quadTo((int) (segmentStart[0] * w), (int) (segmentStart[1] * h),
                        (int) (segmentEnd[0] * w), (int) (segmentEnd[1] * h));
            }
        }
    }
}
