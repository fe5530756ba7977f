/*
 * Touches and Scroller animations both pass pixel deltas to doScroll. doScroll keeps
 * scrollingOffset under one row by moving currentItem one step for each whole row passed. onDraw
 * then lays out rows around currentItem at that offset, using item views borrowed from and
 * returned to the recycled pool. Row height is measured lazily from item 0, and is reset when the
 * data, adapter or size changes. computeScroll drives flings and settles frame by frame, and each
 * one ends in settle, which aligns the wheel and reports the end of the scroll.
 */
package com.easemob.xxdd.whereview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.List;

/**
 * Vertical wheel of adapter items. The current item sits in the middle row; dragging or flinging
 * moves through the items, and the wheel settles on the nearest one when the finger lifts.
 * Changing listeners hear every change of the current item, scrolling listeners hear the start
 * and the end of each scroll.
 */
public class WheelView extends View {
	/**
	 * Length of the settling animation, in milliseconds.
	 */
	private static final int SETTLE_DURATION = 300;

	private WheelViewAdapter viewAdapter;
	/**
	 * Rows asked for when the height is not exact; also the divisor for the fallback row height.
	 */
	private int visibleItems = 5;
	private int currentItem = 0;
	/** Pixels the middle row is moved from its resting place, downwards positive. */
	private int scrollingOffset = 0;
	/**
	 * 0 means not yet measured; getItemHeight measures again on the next call.
	 */
	private int itemHeight = 0;
	/**
	 * True from the first move until settle finds the wheel aligned. It gates the scroll listeners
	 * and flings.
	 */
	private boolean isScrolling = false;

	private final Scroller scroller;
	/**
	 * Scroller Y already passed to doScroll. It is reset to 0 before each fling or settle, because
	 * both start at y 0.
	 */
	private int lastScrollY;
	private VelocityTracker velocityTracker;
	private float lastTouchY;
	private final int minFlingVelocity;
	private final Paint linePaint = new Paint();
	/** Item views kept by index while they are on screen. */
	private final List<View> recycled = new LinkedList<View>();

	private final List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();

	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// The new data may have a different row height, so it is measured again.
			itemHeight = 0;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
		linePaint.setColor(Color.LTGRAY);
		linePaint.setStrokeWidth(2);
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		if (viewAdapter != null) {
			// The old adapter's changes must no longer reach this wheel.
			viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		viewAdapter = adapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		// Views made by the old adapter must not be offered to the new one as convert views.
		recycled.clear();
		itemHeight = 0;
		scrollingOffset = 0;
		// A shorter list keeps the current item inside it.
		currentItem = Math.max(0, Math.min(currentItem, getItemsCount() - 1));
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		index = Math.max(0, Math.min(index, count - 1));
		// A running fling or settle would otherwise move the wheel off the new item.
		scroller.forceFinished(true);
		scrollingOffset = 0;
		changeCurrent(index);
		invalidate();
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private void changeCurrent(int index) {
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, index);
		}
	}

	private View getItemView(int index, int width) {
		// The pool is not keyed by index; any pooled view is offered as the convert view.
		View convert = recycled.isEmpty() ? null : recycled.remove(0);
		// Rows above the first item or below the last item get the adapter's empty item.
		View view = index >= 0 && index < getItemsCount()
				? viewAdapter.getItem(index, convert, null)
				: viewAdapter.getEmptyItem(convert, null);
		if (view != null) {
			// A width of 0 measures the natural width, which onMeasure uses to find the widest
			// item.
			view.measure(MeasureSpec.makeMeasureSpec(width, width > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			// Laid out at the origin; onDraw moves the canvas to each row instead.
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		}
		return view;
	}

	private int getItemHeight() {
		// Every row is taken to be as tall as item 0 at the current width.
		if (itemHeight == 0 && getItemsCount() > 0) {
			View view = getItemView(0, getWidth());
			itemHeight = view == null ? 0 : view.getMeasuredHeight();
			if (view != null) {
				recycled.add(view);
			}
		}
		// Without a measured row, the height is split evenly, e.g. 250 / 5 = 50. The value is at
		// least 1, since callers divide by it.
		return itemHeight > 0 ? itemHeight : Math.max(1, getHeight() / Math.max(1, visibleItems));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// A width that is not exact wraps the widest item, so every item is measured and then
		// pooled.
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY && getItemsCount() > 0) {
			int widest = 0;
			for (int i = 0; i < getItemsCount(); i++) {
				View view = getItemView(i, 0);
				widest = Math.max(widest, view.getMeasuredWidth());
				recycled.add(view);
			}
			width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(widest, width) : widest;
		}
		int height = MeasureSpec.getSize(heightMeasureSpec);
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			itemHeight = 0;
			// Example: rows 40 high with 5 visible give 200, capped by an AT_MOST size.
			int wanted = getItemsCount() > 0 ? getItemHeightFor(width) * visibleItems : 0;
			height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(wanted, height) : wanted;
		}
		setMeasuredDimension(width, height);
	}

	private int getItemHeightFor(int width) {
		View view = getItemView(0, width);
		itemHeight = view.getMeasuredHeight();
		recycled.add(view);
		return itemHeight;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Row height depends on the width, so it is measured again.
		itemHeight = 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (getItemsCount() == 0) {
			return;
		}
		int h = getItemHeight();
		// Top of the current row. Example: height 200, row 40 and offset 10 give 80 + 10 = 90.
		int centerTop = (getHeight() - h) / 2 + scrollingOffset;
		// Rows drawn above and below, partial rows included: 90 / 40 + 1 = 3 above and (200 - 90 -
		// 40) / 40 + 1 = 2 below.
		int above = centerTop / h + 1;
		int below = (getHeight() - centerTop - h) / h + 1;
		for (int i = -above; i <= below; i++) {
			View view = getItemView(currentItem + i, getWidth());
			if (view == null) {
				continue;
			}
			canvas.save();
			canvas.translate(0, centerTop + i * h);
			view.draw(canvas);
			canvas.restore();
			// The view goes back to the pool, so the next row reuses it.
			recycled.add(view);
		}
		// The lines frame the middle row at rest and do not move with the offset.
		int top = (getHeight() - h) / 2;
		canvas.drawLine(0, top, getWidth(), top, linePaint);
		canvas.drawLine(0, top + h, getWidth(), top + h, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			// A disabled or empty wheel lets the event go to other views.
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			lastTouchY = event.getY();
			if (getParent() != null) {
				// Stops the parent from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			startScrolling();
			// Downward finger motion is positive, which brings earlier items into the middle.
			doScroll((int) (event.getY() - lastTouchY));
			lastTouchY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Velocity is measured in pixels per second.
			velocityTracker.computeCurrentVelocity(1000);
			int velocity = (int) velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			// A tap with no move is not a fling. settle then finds offset 0 and, not scrolling,
			// tells nobody.
			if (isScrolling && Math.abs(velocity) > minFlingVelocity) {
				lastScrollY = 0;
				// The bounds are practically endless, so a fling stops at doScroll's end clamp,
				// not at the Scroller's limits.
				scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				invalidate();
			} else {
				settle();
			}
			break;
		}
		return true;
	}

	private void startScrolling() {
		if (!isScrolling) {
			isScrolling = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	/** Moves the items by delta pixels, changing the current item each whole row passed. */
	private void doScroll(int delta) {
		int h = getItemHeight();
		scrollingOffset += delta;
		// Division truncates toward zero. Example: row 40, offset 95 gives 2 rows, so the item two
		// before becomes current and the offset becomes 15.
		int rows = scrollingOffset / h;
		int pos = Math.max(0, Math.min(currentItem - rows, getItemsCount() - 1));
		// Rows are recounted after clamping, so the offset loses only rows actually passed.
		// Example: current 1 and offset 95 give pos 0, then 95 - 40 = 55, which the end check
		// zeroes.
		rows = currentItem - pos;
		scrollingOffset -= rows * h;
		changeCurrent(pos);
		// The ends hold: no offset beyond the first or the last item.
		if ((pos == 0 && scrollingOffset > 0) || (pos == getItemsCount() - 1 && scrollingOffset < 0)) {
			scrollingOffset = 0;
			// Ending the Scroller makes computeScroll see it finished and settle.
			scroller.forceFinished(true);
		}
		invalidate();
	}

	/** Scrolls the rest of the way to the nearest item, or ends the scroll when already there. */
	private void settle() {
		int h = getItemHeight();
		int offset = scrollingOffset;
		// Past half a row the nearest item is the next one. Example: row 40 and offset 25 give
		// -15, so the scroll of +15 completes the row.
		if (Math.abs(offset) > h / 2) {
			offset = offset > 0 ? offset - h : offset + h;
		}
		if (offset != 0) {
			lastScrollY = 0;
			// The animation starts from y 0, so deltas must start from 0 too.
			scroller.startScroll(0, 0, 0, -offset, SETTLE_DURATION);
			invalidate();
		} else {
			finishScrolling();
		}
	}

	private void finishScrolling() {
		if (isScrolling) {
			isScrolling = false;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
	}

	@Override
	public void computeScroll() {
		// True while a fling or settle is running.
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			doScroll(y - lastScrollY);
			lastScrollY = y;
			if (scroller.isFinished()) {
				// A finished fling is aligned by settle. A finished settle leaves offset 0, so
				// settle ends the scroll and the loop stops.
				settle();
			} else {
				// Schedules the next frame, which calls this method again.
				postInvalidateOnAnimation();
			}
		}
	}
}
