package com.easemob.xxdd.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/** GlideHelper's calls under the shrunk Glide names reach the real Glide 3. */
@RunWith(RobolectricTestRunner.class)
public class GlideHelperTest {

    /** An 80x60 image file, asked for at 40x30, is decoded, resized and shown in the view. */
    @Test
    public void fileIsLoadedIntoTheViewAtTheAskedSize() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File file = new File(activity.getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView view = new ImageView(activity);

        GlideHelper.peekInstance().getFileBitmap(activity, file, new int[]{40, 30}, view, 0);

        for (int i = 0; i < 200 && view.getDrawable() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        Drawable shown = view.getDrawable();
        assertNotNull(shown);
        assertEquals(40, shown.getIntrinsicWidth());
        assertEquals(30, shown.getIntrinsicHeight());
    }
}
