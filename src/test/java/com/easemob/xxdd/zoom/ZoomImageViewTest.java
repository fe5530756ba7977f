package com.easemob.xxdd.zoom;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZoomImageViewTest {

    /** A preview page built as PicturesPreviewActivity builds it: the picture fits the page, a
     *  double tap doubles it, and the page still knows its picture's path for deleting it. */
    @Test
    public void doubleTapZoomsThePreview() {
        ZoomImageView photoView = new ZoomImageView(RuntimeEnvironment.getApplication());
        photoView.setpath("/album/1.jpg");
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        photoView.setLayoutParams(new ViewGroup.LayoutParams(200, 200));
        photoView.setImageBitmap(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888));
        photoView.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        photoView.layout(0, 0, 200, 200);
        assertEquals(200f, photoView.getDisplayRect().width(), 0.5f);

        long t = SystemClock.uptimeMillis();
        photoView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        photoView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        photoView.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, 100, 100, 0));
        photoView.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, 100, 100, 0));

        assertEquals(2f, photoView.getScale(), 0.01f);
        assertEquals(400f, photoView.getDisplayRect().width(), 0.5f);
        assertEquals("/album/1.jpg", photoView.getpath());
    }
}
