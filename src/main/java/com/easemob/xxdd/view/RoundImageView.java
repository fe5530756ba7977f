/*
 * Clips the ImageView's normal drawing to a path rebuilt on every draw from the current size. The
 * path is either a circle centred in the view with the shorter side as its diameter, or a rounded
 * rectangle over the whole view using roundRadius for both corner radii.
 */
package com.easemob.xxdd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView clipped to a circle (type 0, the default) or to a rectangle with rounded corners of
 * the given radius (type 1).
 */
public class RoundImageView extends ImageView {
	public static final int TYPE_CIRCLE = 0;
	public static final int TYPE_ROUND = 1;

	private int type = TYPE_CIRCLE;
	private int roundRadius = 10;
	private final Path clipPath = new Path();
	private final RectF rect = new RectF();

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setType(int type) {
		this.type = type;
		invalidate();
	}

	public void setRoundRadius(int roundRadius) {
		this.roundRadius = roundRadius;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Reset first, because the same Path is reused between draws and would otherwise gather
		// shapes.
		clipPath.reset();
		rect.set(0, 0, getWidth(), getHeight());
		if (type == TYPE_CIRCLE) {
			clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		} else {
			clipPath.addRoundRect(rect, roundRadius, roundRadius, Path.Direction.CW);
		}
		// save and restore keep the clip limited to the image's own drawing.
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
