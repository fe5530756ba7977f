package com.easemob.xxdd.whitebo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Colour wheel: a ring of hues around a disc that shows the picked colour. Touching or dragging on
 * the ring picks the hue under the finger and reports it.
 */
public class ColorPickerView extends View {
	private static final int[] HUES = {0xffff0000, 0xffff00ff, 0xff0000ff, 0xff00ffff, 0xff00ff00, 0xffffff00, 0xffff0000};

	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int defaultSize;
	private int color = Color.RED;
	private boolean picking;
	private OnColorChangedListener onColorChangedListener;
	private OnColorChangedListenner onColorChangedListenner;

	public ColorPickerView(Context context) {
		this(context, null);
	}

	public ColorPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		defaultSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getResources().getDisplayMetrics());
		ringPaint.setStyle(Paint.Style.STROKE);
		centerPaint.setColor(color);
	}

	public void setOnColorChangedListenner(OnColorChangedListener l) {
		onColorChangedListener = l;
	}

	public void setOnColorChangedListenner(OnColorChangedListenner l) {
		onColorChangedListenner = l;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = Math.min(resolveSize(defaultSize, widthMeasureSpec), resolveSize(defaultSize, heightMeasureSpec));
		setMeasuredDimension(size, size);
	}

	private float outerRadius() {
		return Math.min(getWidth(), getHeight()) / 2f;
	}

	private float ringWidth() {
		return outerRadius() / 3f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		float ring = ringWidth();
		ringPaint.setShader(new SweepGradient(cx, cy, HUES, null));
		ringPaint.setStrokeWidth(ring);
		canvas.drawCircle(cx, cy, outerRadius() - ring / 2, ringPaint);
		canvas.drawCircle(cx, cy, outerRadius() - ring * 1.5f, centerPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX() - getWidth() / 2f;
		float y = event.getY() - getHeight() / 2f;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Only a touch that starts on the ring picks.
			float distance = (float) Math.hypot(x, y);
			picking = distance >= outerRadius() - ringWidth() && distance <= outerRadius();
		}
		if (!picking) {
			return false;
		}
		float unit = (float) (Math.atan2(y, x) / (2 * Math.PI));
		if (unit < 0) {
			unit += 1;
		}
		pick(hueAt(unit), unit);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			picking = false;
		}
		return true;
	}

	private void pick(int picked, float unit) {
		color = picked;
		centerPaint.setColor(picked);
		invalidate();
		if (onColorChangedListener != null) {
			onColorChangedListener.onColorChanged(picked, color, unit);
		}
		if (onColorChangedListenner != null) {
			onColorChangedListenner.onColorChanged(picked);
		}
	}

	/** The ring's colour at the fraction unit (0 to 1) of a clockwise turn from the right. */
	private static int hueAt(float unit) {
		float p = unit * (HUES.length - 1);
		int i = Math.min((int) p, HUES.length - 2);
		float f = p - i;
		int c0 = HUES[i], c1 = HUES[i + 1];
		return Color.argb(255,
				Math.round(Color.red(c0) + (Color.red(c1) - Color.red(c0)) * f),
				Math.round(Color.green(c0) + (Color.green(c1) - Color.green(c0)) * f),
				Math.round(Color.blue(c0) + (Color.blue(c1) - Color.blue(c0)) * f));
	}

	/** Hears each pick: the picked colour, the colour now in the centre, and the place on the ring. */
	public interface OnColorChangedListener {
		void onColorChanged(int pickerColor, int newCenterColor, float progressColor);
	}

	/** Hears each pick with the picked colour only. */
	public interface OnColorChangedListenner {
		void onColorChanged(int pickColor);
	}
}
