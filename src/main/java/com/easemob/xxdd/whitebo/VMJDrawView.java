/*
 * Draws a shared whiteboard: shapeList holds finished shapes and mcurrShape the one in progress,
 * and onDraw paints them in that order. Local touches are handled only when mIsNetWork is false
 * and an annotation room is set. They build a shape from currProperty and send each down, move and
 * up point to the room, scaled to the view size and rounded to four decimals. Remote points arrive
 * through addShape and are queued on waitShapeList. A background thread drains that queue into the
 * handler, which replays each point on the UI thread through the four-argument excTouch, or undoes
 * or clears. shapeRefresh and drawNetShape instead replay at once through the five-argument
 * excTouch with a given property.
 */
package com.easemob.xxdd.whitebo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.easemob.xxdd.activity.RoomMainActivity;
import com.easemob.xxdd.chat.AnnotationRoom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 画图View
 */
public class VMJDrawView extends View {

	private static final String TAG = "VMJDrawView";
	private Bitmap map1;

	public AnnotationRoom ar;
	ShapeProperty refreshShapeProperty;

	/**
	 * List order is drawing order; undo and the commit steps work on its end.
	 */
	public ArrayList<BaseShape> shapeList = new ArrayList<BaseShape>(); // 图形的缓存
	/**
	 * Stack of undone shapes: the last one undone is the first one redone. Clearing does not add
	 * to it.
	 */
	private ArrayList<BaseShape> shapeRemoveList = new ArrayList<BaseShape>(); // 撤销的图形
	/**
	 * Template for new shapes. Each shape gets a Copy() of it when it starts, and queued points
	 * carry their own Copy() too.
	 */
	public ShapeProperty currProperty = new ShapeProperty(); // 像素大小 颜色 图形
																// 类型
	public BaseShape mcurrShape; // 用于缓存当前图形
	private Canvas mCanvas;
	/**
	 * View width and height in pixels. Every point is sent as a fraction of these and scaled back
	 * by them when replayed.
	 */
	public int twidth;
	public int theight;

	public boolean mIsTouchDown;
	private static int mStartX = 0;
	private int mStartY = 0;
	private int x = 0;
	private int y = 0;

	protected Bitmap mBitmap;
	/**
	 * 缩放比例
	 */
	public static final float scale = 0.7070707F;
	public static String pointmsg;

	/**
	 * Casts the context, so the view must be created inside a RoomMainActivity, or the constructor
	 * throws ClassCastException.
	 */
	public VMJDrawView(Context context, AttributeSet attrs) {
		super(context, attrs);
		roomActivity = (RoomMainActivity) context;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		try {
			for (int i = 0; i < shapeList.size(); i++) {
				shapeList.get(i).Draw(canvas);
			}
			if (mcurrShape != null) {
				mcurrShape.Draw(canvas);
			}
		} catch (Exception ex) {
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return touchEvent(event);
	}

	int index = 1;
	int RoleState;
	/**
	 * Counts local moves since the last down or up. At 200 it resets and a redraw is posted.
	 */
	public int movecount = 0;
	List<Map> shapeMap = new ArrayList<Map>();
	Boolean PaintState;

	/**
	 * Always returns true, so the view consumes every touch, even one it ignores in network mode
	 * or before a room is attached.
	 */
	private boolean touchEvent(MotionEvent event) {
		if (!mIsNetWork) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				movecount = 0;
				// Until an annotation room is attached, a down neither sends nor starts a shape.
				if (ar != null) {

					mStartX = (int) event.getX();
					mStartY = (int) event.getY();

					x = mStartX;
					y = mStartY;
					// Only a down inside the view starts a stroke; one outside leaves mcurrShape
					// as it was.
					if (mStartX >= 0 && mStartY >= 0 && mStartX <= twidth
							&& y <= theight) {
						if (ar == null) {
							roomActivity.initAnnotationRoom();
							ar = roomActivity.annotationRoom;
						}
						if (ar != null) {
							// Sends action 1 (down) with coordinates as fractions of the view. For
							// example, mStartX 150 in twidth 600 gives 0.25, formatted "0.2500"
							// and parsed back. Locale.US keeps the decimal point, so parseDouble
							// does not fail in locales that use a comma.
							ar.sendMsg(100, 1, Double
									.valueOf(Double
											.parseDouble(String
													.format(Locale.US, "%.4f", Double
															.parseDouble(String.valueOf(mStartX))
															/ Double.parseDouble(String.valueOf(twidth))))),
									Double.valueOf(Double.parseDouble(String
											.format(Locale.US, "%.4f", Double
													.parseDouble(String.valueOf(mStartY))
													/ Double.parseDouble(String.valueOf(theight))))));
						}
						mIsTouchDown = true;
						// Picks the shape class from the current type. Any other type leaves no
						// shape, although the point has already been sent.
						switch (currProperty.shapeType) {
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
							mcurrShape = null;
						}
						if (mcurrShape != null) {
							// Both ends start at the down point until the first move extends the
							// shape.
							mcurrShape.SetProperty(currProperty.Copy());
							mcurrShape.StartPoint = new PointF(mStartX,
									mStartY);
							mcurrShape.EndPoint = new PointF(mStartX, mStartY);
						}
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				movecount = 0;
				// The up is sent and the shape kept only if y changed since the down. A tap, or a
				// purely horizontal drag, leaves y equal to mStartY, so the shape is dropped
				// below.
				if (mStartY != y) {
					if (ar == null)
						break;

					mIsTouchDown = false;
					x = (int) event.getX();
					y = (int) event.getY();

					if (ar == null) {
						roomActivity.initAnnotationRoom();
						ar = roomActivity.annotationRoom;
					}
					if (ar != null) {
						// Action 3 marks the end of the stroke for the room.
						ar.sendMsg(100, 3, Double
								.valueOf(Double.parseDouble(String.format(Locale.US,
										"%.4f",
										Double.parseDouble(String.valueOf(x))
												/ Double.parseDouble(String.valueOf(twidth))))),
								Double.valueOf(Double
										.parseDouble(String.format(Locale.US,
												"%.4f",
												Double.parseDouble(String.valueOf(y))
														/ Double.parseDouble(String.valueOf(theight))))));
					}
					if (mcurrShape != null) {
						shapeList.add(mcurrShape);
						invalidate();
					}
				}
				// Runs on every up, so a dropped stroke is also discarded.
				mcurrShape = null;
				break;
			case MotionEvent.ACTION_MOVE:
				// Counted even for moves outside the view.
				movecount++;
				if (ar != null) {

					x = (int) event.getX();
					y = (int) event.getY();

					// Moves outside the view are neither sent nor drawn.
					if (x >= 0 && y >= 0 && x <= twidth && y <= theight) {
						if (ar == null) {
							roomActivity.initAnnotationRoom();
							ar = roomActivity.annotationRoom;
						}
						if (ar != null) {
							// Action 2 is a move point, normalised the same way as the down.
							ar.sendMsg(100, 2, Double
									.valueOf(Double.parseDouble(String.format(Locale.US,
											"%.4f",
											Double.parseDouble(String.valueOf(x))
													/ Double.parseDouble(String.valueOf(twidth))))),
									Double.valueOf(Double
											.parseDouble(String.format(Locale.US,
													"%.4f",
													Double.parseDouble(String.valueOf(y))
															/ Double.parseDouble(String.valueOf(theight))))));
						}
						if (mIsTouchDown && mcurrShape != null) {
							// 每个图形处理方式不一样
							mcurrShape.touchMove(mStartX, mStartY, x, y);
							// The same point as a fraction of the view, for example x 300 in
							// twidth 600 gives 0.5.
							float[] points = {
									Float.parseFloat(String.format(Locale.US, "%.4f",
											Float.parseFloat(String.valueOf(x))
													/ Float.parseFloat(String.valueOf(twidth)))),
									Float.parseFloat(String.format(Locale.US, "%.4f",
											Float.parseFloat(String.valueOf(y))
													/ Float.parseFloat(String.valueOf(theight)))) };
							if (movecount == 200) {
								movecount = 0;
								// Redraw through the handler after every 200th move since the
								// down.
								handler.sendEmptyMessage(-1);
							}
							if (mcurrShape.mPath != null) {
								mcurrShape.mPath.addPathPoints(points);
							}
						}
					}
				}

				break;
			}
		}

		return true;
	}

	void SetPaintState(Boolean PaintState) {
		this.PaintState = PaintState;
	}

	void SetRoleState(int RoleState) {
		this.RoleState = RoleState;
	}

	/**
	 * Needs a current shape: with mcurrShape null, the call throws NullPointerException after
	 * currProperty has already changed.
	 */
	void setShape(int shapeType) {
		currProperty.shapeType = DrawType.valueOf(shapeType);
		mcurrShape.setDrawType(currProperty.shapeType);
	}

	/**
	 * Sets type, width and colour channels together; the current shape gets a Copy(), so later
	 * template edits do not reach it.
	 */
	void setShape(int shapeType, int width, int red, int green,
			int blue, int alpha) {
		currProperty.shapeType = DrawType.valueOf(shapeType);
		currProperty.pix = width;
		currProperty.colorR = red;
		currProperty.colorG = green;
		currProperty.colorB = blue;
		currProperty.colorA = alpha;
		mcurrShape.SetProperty(currProperty.Copy());
	}

	void setShapeWidth(int width) {
		currProperty.pix = width;
		mcurrShape.setPix(currProperty.pix);
	}

	void setShapeColor(int red, int green, int blue, int alpha) {
		currProperty.colorR = red;
		currProperty.colorG = green;
		currProperty.colorB = blue;
		currProperty.colorA = alpha;
		mcurrShape.setColor(currProperty.getColor());
	}

	/**
	 * 撤销
	 */
	public void undoShape() {
		// Moves the newest finished shape to the redo stack. An empty list is a no-op here.
		if (shapeList.size() > 0) {
			BaseShape undoShape = shapeList.get(shapeList.size() - 1);
			shapeList.remove(shapeList.size() - 1);
			shapeRemoveList.add(undoShape);
			invalidate();
		}
		// Drops any stroke in progress even when nothing was undone.
		mcurrShape = null;
	}

	/**
	 * 恢复
	 */
	public void redoShape() {
		// Puts the most recently undone shape back on top.
		if (shapeRemoveList.size() > 0) {
			BaseShape RedoShape = shapeRemoveList.get(shapeRemoveList.size() - 1);
			shapeRemoveList.remove(shapeRemoveList.size() - 1);
			shapeList.add(RedoShape);
			invalidate();
		}
	}

	/**
	 * 清屏
	 */
	public void clearShape() {
		// Finished shapes are discarded, not pushed to the redo stack, so they cannot be redone.
		// Shapes undone earlier still can.
		if (shapeList.size() > 0) {
			shapeList.clear();
			invalidate();
		}
		mcurrShape = null;

	}

	/**
	 * Same as clearShape, but a stroke in progress survives.
	 */
	public void clearShapeAll() {
		if (shapeList.size() > 0) {
			shapeList.clear();
			invalidate();
		}
	}

	public void resetView() {
	}

	/**
	 * 添加图形数据，放入等待队列处理
	 * 
	 * @param map
	 */
	public void addShape(Map<String, String> map) {
		// 1 自由曲线；2 直线；3 矩形；4 椭圆；5 箭头；7 橡皮 （图形标识符）
		String points = map.get("points");
		// 形状id不是数字时按名称转换
		int shapeType;
		try {
			// sharptype may be a number or a DrawType name. A name is mapped to the enum and then
			// back to its int code.
			shapeType = Integer.parseInt(map.get("sharptype"));
		} catch (Exception e) {
			shapeType = DrawType.valueOf(DrawType
					.valueOf(map.get("sharptype")));
		}

		// With no stroke in progress, currProperty becomes a fresh property that keeps only the
		// type. Colour and width return to ShapeProperty defaults unless this map carries them.
		if (mcurrShape == null) {
			ShapeProperty property = new ShapeProperty();
			property.shapeType = currProperty.shapeType;
			currProperty = null;
			currProperty = property;
		}

		if (map.containsKey("sharpcolor")) {
			String sharpcolor = map.get("sharpcolor");
			// Expects "r,g,b,a". For "255,0,0,255", colorR is 255, G 0, B 0 and A 255. Fewer than
			// four parts throws, and any non-numeric part becomes 0 through stringToInt.
			String sharpColor[] = sharpcolor.split(",");
			currProperty.colorR = stringToInt(sharpColor[0]);
			currProperty.colorG = stringToInt(sharpColor[1]);
			currProperty.colorB = stringToInt(sharpColor[2]);
			currProperty.colorA = stringToInt(sharpColor[3]);
		}
		if (map.containsKey("sharpwidth")) {
			String sharpwidth = map.get("sharpwidth");
			currProperty.pix = stringToInt(sharpwidth);
		}
		if (points != null) {
			// "x,y" as fractions of the view; only the first two parts are read.
			String[] spoints = points.split(",");
			PointF f = new PointF(stringToFloat(spoints[0]),
					stringToFloat(spoints[1]));

			// Queued with the wire content code (1 down, 2 move, 3 up) and a snapshot of
			// currProperty.
			touchEvent(stringToInt(map.get("content")), f.X, f.Y,
					shapeType);
		} else {
			// With no points, only an up (content "3") is queued; the (1,1) coordinates are not
			// used by the up branch.
			if (map.get("content").toString().equals("3"))
				touchEvent(stringToInt(map.get("content")), 1.0f,
						1.0f, shapeType);
		}
	}

	/**
	 * 白板刷新
	 * 
	 * @param map
	 */
	public void shapeRefresh(Map<String, String> map) {
		// Parses like addShape, but replays directly on the calling thread with
		// refreshShapeProperty, and any failure is only logged.
		try {
			String points = map.get("points");
			// 形状id不是数字时按名称转换
			int shapeType;
			try {
				shapeType = Integer.parseInt(map.get("sharptype"));
			} catch (Exception e) {
				shapeType = DrawType.valueOf(DrawType
						.valueOf(map.get("sharptype")));
			}

			// The property is kept across calls while a stroke is in progress, so colour and width
			// given with the down still apply to its moves.
			if (mcurrShape == null || refreshShapeProperty == null) {
				refreshShapeProperty = new ShapeProperty();
				refreshShapeProperty.shapeType = DrawType.valueOf(shapeType);
			}

			if (map.containsKey("sharpcolor")) {
				String sharpcolor = map.get("sharpcolor");
				String sharpColor[] = sharpcolor.split(",");
				refreshShapeProperty.colorR = stringToInt(sharpColor[0]);
				refreshShapeProperty.colorG = stringToInt(sharpColor[1]);
				refreshShapeProperty.colorB = stringToInt(sharpColor[2]);
				refreshShapeProperty.colorA = stringToInt(sharpColor[3]);

			}
			if (map.containsKey("sharpwidth")) {
				String sharpwidth = map.get("sharpwidth");
				refreshShapeProperty.pix = stringToInt(sharpwidth);
			}

			if (points != null) {
				String[] spoints = points.split(",");
				PointF f = new PointF(stringToFloat(spoints[0]),
						stringToFloat(spoints[1]));
				touchEventOnOver(stringToInt(map.get("content")), f.X,
						f.Y, shapeType, refreshShapeProperty);
			} else {
				if (map.get("content").toString().equals("3"))
					touchEventOnOver(stringToInt(map.get("content")),
							1.0f, 1.0f, shapeType, refreshShapeProperty);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage() + "");
		}
	}

	/**
	 * Numeric codes 1 to 5 and 7 map to shape classes; 6 or any other code leaves mcurrShape null.
	 * isOver is cleared, so redraw message -2 is ignored until this shape's up.
	 */
	private void createShape(int shapeType) {

		switch (shapeType) {
		case 1:
			mcurrShape = new VWJPen(this);
			break;
		case 2:
			mcurrShape = new VWJLine(this);
			break;
		case 3:
			mcurrShape = new VWJRect(this);
			break;
		case 4:
			mcurrShape = new VWJEllipse(this);
			break;
		case 5:
			mcurrShape = new VWJArrow(this);
			break;
		case 7:
			mcurrShape = new VWJEraser(this);
			break;
		default:
			mcurrShape = null;
		}
		isMove = false;
		isOver = false;

		// 同步当前 线条颜色 和 形状
		changeShapeStyle();
	}

	// 使用当前属性设置图形样式和起点
	public void changeShapeStyle() {
		// Start and end are both set to the last down point, so this must run after mStartX and
		// mStartY are updated.
		if (mcurrShape != null) {
			mcurrShape.SetProperty(currProperty.Copy());
			mcurrShape.StartPoint = new PointF(mStartX, mStartY);
			mcurrShape.EndPoint = new PointF(mStartX, mStartY);
		}
	}

	/**
	 * Interrupting wakes the drain thread from take(). The catch logs it, and the loop then sees
	 * flag false and exits.
	 */
	public synchronized void onDestory() {
		if (thread != null && thread.isAlive()) {
			flag = false;
			thread.interrupt();
		}
	}

	/**
	 * Holds up to 10000 pending points. add() throws IllegalStateException once the queue is full.
	 */
	public ArrayBlockingQueue<Map<String, Object>> waitShapeList = new ArrayBlockingQueue<Map<String, Object>>(
			10000);
	int num = 0;
	/**
	 * Number of point maps posted since the last redraw. The drain thread redraws after 10, and an
	 * up or a new down resets it.
	 */
	int count = 0;
	public boolean flag = true;
	/**
	 * Created on the thread that builds the view, so every message runs on that thread's looper.
	 * Codes: -2 redraws only once a shape has finished, -1 redraws, 2 undoes, 3 clears, and
	 * anything else is a queued point map.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == -2) {
				if (mcurrShape != null && isOver) {
					mcurrShape.mView.invalidate();
				}
			} else if (msg.what == -1) {
				// Also after a stroke's up has cleared mcurrShape, so that it shows once kept.
				invalidate();
			} else if (msg.what == 2) {
				undoShape();
			} else if (msg.what == 3) {
				clearShape();
			} else {
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				synchronized (map) {
					// Keys match those written by the four-argument touchEvent. The point is
					// replayed first, then the shape takes the property queued with it.
					excTouch(Integer.parseInt(map.get("mouseevent").toString()),
							Float.parseFloat(map.get("x").toString()), Float
									.parseFloat(map.get("y").toString()),
							Integer.parseInt(map.get("shapeType").toString()));
					// The stroke keeps the pen of the time its point was queued, not the later
					// one current when the drain reaches it.
					if (mcurrShape != null) {
						mcurrShape.SetProperty((ShapeProperty) map.get("property"));
					}
				}
			}
		};
	};
	Thread thread;

	/**
	 * Creates the thread only once. After its loop ends, through onDestory or mediaControl being
	 * null, a later call does not restart it because thread is no longer null.
	 */
	public void startThread() {
		if (thread == null) {
			thread = new Thread() {
				@Override
				public void run() {
					while (RoomMainActivity.mediaControl != null && flag) {
						try {
							Log.e("count", "" + count);
							// After 10 posted points, a redraw is requested and the thread pauses
							// 100 ms, so the UI thread paints in batches instead of per point.
							if (count == 10) {
								handler.sendEmptyMessage(-1);
								sleep(100);
								count = 0;
							} else {
								Map<String, Object> map = waitShapeList.take();
								if (map != null) {
									Message msg = Message.obtain();
									// A map with key "1" asks for a clear and one with "2" for an
									// undo; any other map is a point and counts toward the batch.
									if (map.get("1") != null) {
										msg.what = 3;
										handler.sendMessage(msg);
									} else if (map.get("2") != null) {
										msg.what = 2;
										handler.sendMessage(msg);
									} else {
										msg.obj = map;
										handler.sendMessage(msg);
										count++;
									}
								}
							}
						} catch (InterruptedException e) {
							Log.e("ArrayBlockingQueue", "" + e.getMessage());
							e.printStackTrace();
						}
					}
				}
			};
			thread.start();
		}
	}

	private boolean touchEvent(int mouseEvent, float relX, float relY,
			int shapeType) {
		// Every queued point makes sure the drain thread is running.
		startThread();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("mouseevent", action(mouseEvent));
		map.put("x", relX);
		map.put("y", relY);
		map.put("shapeType", shapeType);
		// Snapshot of the pen at queue time, applied by the handler after the point is replayed.
		map.put("property", currProperty.Copy());
		waitShapeList.add(map);
		return true;
	}

	private void touchEventOnOver(int mouseEvent, float relX, float relY,
			int shapeType, ShapeProperty currProperty2) {
		excTouch(action(mouseEvent), relX, relY, shapeType, currProperty2);
	}

	/** The wire's content 1, 2 and 3 (down, move and up, as touchEvent sends them) as the MotionEvent action that excTouch reads. */
	private static int action(int content) {
		return content == 1 ? MotionEvent.ACTION_DOWN : content == 2 ? MotionEvent.ACTION_MOVE
				: content == 3 ? MotionEvent.ACTION_UP : -1;
	}

	/**
	 * Last replayed point in pixels. Up compares touchX with mStartX to decide whether the shape
	 * is kept.
	 */
	int touchX, touchY;

	/**
	 * 白板刷新，直接处理触摸事件
	 * 
	 * @param mouseEvent
	 * @param relX
	 * @param relY
	 * @param shapeType
	 * @param currProperty2
	 */
	private void excTouch(int mouseEvent, float relX, float relY,
			int shapeType, ShapeProperty currProperty2) {

		// relX and relY are fractions: relX 0.25 with twidth 800 gives mStartX 200.
		switch (mouseEvent) {
		case MotionEvent.ACTION_DOWN:
			try {
				mStartX = (int) (twidth * relX);
				mStartY = (int) (theight * relY);

				touchX = mStartX;
				touchY = mStartY;

				if (mStartX >= 0 && mStartY >= 0 && mStartX <= twidth
						&& relY <= theight) {

					mIsTouchDown = true;
					mIsTouchDown = true;

					// An earlier shape that never got its up is committed before the new one
					// starts.
					if (mcurrShape != null) {
						shapeList.add(mcurrShape);
						invalidate();
						count = 0;
						mcurrShape = null;
					}
					if (mcurrShape == null) {
						createShape(shapeType);
					}

					if (mcurrShape != null) {
						// The passed property object itself is set on the shape, so later changes
						// to that object also reach it.
						mcurrShape.SetProperty(currProperty2);
						mcurrShape.EndPoint.X = relX;
						mcurrShape.EndPoint.Y = relY;
					}
				}
			} catch (Exception e) {

			}
			break;
		case MotionEvent.ACTION_MOVE:
			try {
				// Counts replayed moves; after the 101st a redraw is posted and the count
				// restarts.
				number++;
				if (number > 100) {
					number = 0;
					handler.sendEmptyMessage(-1);
				}

				touchX = (int) (twidth * relX);
				touchY = (int) (theight * relY);

				// A move is applied only between a down and an up, inside the view, with a shape
				// present.
				if (touchX >= 0 && touchY >= 0 && touchX <= twidth
						&& touchY <= theight && mIsTouchDown && mcurrShape != null) {
					// 每个图形处理方式不一样
					mcurrShape.touchMove(mStartX, mStartY, touchX, touchY);
					float[] points = {
							Float.parseFloat(String.format(Locale.US, "%.4f", Float
									.parseFloat(String.valueOf(touchX))
									/ Float.parseFloat(String.valueOf(twidth)))),
							Float.parseFloat(String.format(Locale.US, "%.4f", Float
									.parseFloat(String.valueOf(touchY))
									/ Float.parseFloat(String.valueOf(theight)))) };
					if (mcurrShape != null) {
						mcurrShape.mPath.addPathPoints(points);
					}
				}
			} catch (Exception e) {

			}
			break;
		case MotionEvent.ACTION_UP:
			try {
				// Kept only if the last point's x differs from the down x. The final touchMove
				// sets the end before committing.
				if (mcurrShape != null && mStartX != touchX) {
					mcurrShape.touchMove(mStartX, mStartY, touchX, touchY);
					shapeList.add(mcurrShape);
					// Posts a redraw only if moves happened since the last one; this branch does
					// not invalidate directly.
					if (number != 0) {
						handler.sendEmptyMessage(-1);
					}
					number = 0;
				}
				mcurrShape = null;
			} catch (Exception e) {

			}
			break;
		}
	}

	boolean isMove = false;
	boolean isOver = false;
	int number = 0;

	int i = 1;
	public boolean mIsNetWork = false;
	RoomMainActivity roomActivity;

	/**
	 * 处理等待队列中的触摸事件
	 * 
	 * @param mouseEvent
	 * @param relX
	 * @param relY
	 * @param shapeType
	 */
	final void excTouch(int mouseEvent, float relX, float relY, int shapeType) {
		switch (mouseEvent) {
		case MotionEvent.ACTION_DOWN:
			try {
				mStartX = (int) (twidth * relX);
				mStartY = (int) (theight * relY);

				touchX = mStartX;
				touchY = mStartY;

				if (mStartX >= 0 && mStartY >= 0 && mStartX <= twidth
						&& relY <= theight) {
					mIsTouchDown = true;
					// An unfinished earlier stroke is committed first, so a lost up does not
					// swallow it.
					if (mcurrShape != null) {
						shapeList.add(mcurrShape);
						invalidate();
						count = 0;
						mcurrShape = null;
					}
					if (mcurrShape == null) {
						createShape(shapeType);
					}

					if (mcurrShape != null) {
						mcurrShape.EndPoint.X = relX;
						mcurrShape.EndPoint.Y = relY;
					}
				}

			} catch (Exception e) {

			}
			break;
		case MotionEvent.ACTION_MOVE:
			try {
				touchX = (int) (twidth * relX);
				touchY = (int) (theight * relY);

				if (touchX >= 0 && touchY >= 0 && touchX <= twidth
						&& touchY <= theight && mIsTouchDown && mcurrShape != null) {
					// Marks that this stroke had at least one applied move.
					isMove = true;
					// 每个图形处理方式不一样
					mcurrShape.touchMove(mStartX, mStartY, touchX, touchY);

					float[] points = {
							Float.parseFloat(String.format(Locale.US, "%.4f", Float
									.parseFloat(String.valueOf(touchX))
									/ Float.parseFloat(String.valueOf(twidth)))),
							Float.parseFloat(String.format(Locale.US, "%.4f", Float
									.parseFloat(String.valueOf(touchY))
									/ Float.parseFloat(String.valueOf(theight)))) };

					if (mcurrShape.mPath != null) {
						mcurrShape.mPath.addPathPoints(points);
					}
				}
			} catch (Exception e) {

			}
			break;
		case MotionEvent.ACTION_UP:
			try {
				mIsTouchDown = false;
				// Same keep rule as the five-argument version: the end x must differ from the
				// start x.
				if (mcurrShape != null && mStartX != touchX) {
					shapeList.add(mcurrShape);
					invalidate();
					count = 0;
				}
				if (!isMove) {
					count = 0;
				}
				isMove = false;
				// Lets redraw message -2 repaint now that the stroke has ended.
				isOver = true;
				mcurrShape = null;
			} catch (Exception e) {

			}
			break;
		}
	}

	/**
	 * Draws one whole shape received from the annotation room: a JSON object with shapeType,
	 * shapeColor (a, r, g, b), lineWidth and points (x, y as fractions of the view), as
	 * SharedOnclick.getCurrShapeList writes it. Its points are replayed as down, moves and up.
	 */
	public void drawNetShape(String shape) {
		try {
			JSONObject json = new JSONObject(shape);
			int shapeType = json.getInt("shapeType");
			ShapeProperty property = new ShapeProperty();
			property.shapeType = DrawType.valueOf(shapeType);
			JSONObject color = json.getJSONObject("shapeColor");
			property.colorA = color.getInt("a");
			property.colorR = color.getInt("r");
			property.colorG = color.getInt("g");
			property.colorB = color.getInt("b");
			property.pix = json.getInt("lineWidth");
			JSONArray points = json.getJSONArray("points");
			for (int i = 0; i < points.length(); i++) {
				float x = (float) points.getJSONObject(i).getDouble("x");
				float y = (float) points.getJSONObject(i).getDouble("y");
				// The first point is replayed as both the down and the first move, so a one-point
				// shape still gets a move.
				if (i == 0) {
					excTouch(MotionEvent.ACTION_DOWN, x, y, shapeType, property);
				}
				excTouch(MotionEvent.ACTION_MOVE, x, y, shapeType, property);
			}
			if (points.length() > 0) {
				// The up branch ignores its coordinates, so (0, 0) here does not change the shape.
				excTouch(MotionEvent.ACTION_UP, 0, 0, shapeType, property);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns 0 for text that is not an integer, including null, after printing the stack trace.
	 */
	private int stringToInt(String number) {
		int intNum = 0;
		try {
			intNum = Integer.parseInt(number);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return intNum;
	}

	/**
	 * Returns 0 for text that is not a number. A null argument is not caught here.
	 */
	private float stringToFloat(String number) {
		float floatNum = 0.0F;
		try {
			floatNum = Float.parseFloat(number);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return floatNum;
	}
}
