package com.easemob.xxdd.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.easemob.xxdd.AppTest;
import com.easemob.xxdd.R;
import com.easemob.xxdd.Server;
import com.easemob.xxdd.host.Host;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.Callable;

/** My shows the user's avatar through GlideHelper's shrunk Glide names and the real Glide 3. */
public class GlideHelperTest extends AppTest {

    /** An 80x60 picture stored as the avatar is loaded, cut to a 60x60 circle and shown. */
    @Test
    public void myShowsTheStoredAvatarCutToACircle() throws Exception {
        File file = new File(Host.application().getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String name = new JSONObject(HTTPUtil.upFile(new HashMap<String, String>(), Collections.singletonMap("file", file),
                Host.application())).getString("filename");
        Server.post("user/updateUser", "globalId", "1002", "imagePath", name);

        final Activity main = startLoggedIn("13800000002");
        main.findViewById(R.id.tab05).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Drawable shown = ((ImageView) main.findViewById(R.id.user_image)).getDrawable();
                return shown instanceof TransitionDrawable && ((TransitionDrawable) shown).getNumberOfLayers() == 2;
            }
        });
        // The placeholder fades into the loaded picture.
        Drawable loaded = ((TransitionDrawable) ((ImageView) main.findViewById(R.id.user_image)).getDrawable()).getDrawable(1).getCurrent();
        Bitmap circle = ((GlideBitmapDrawable) loaded).getBitmap();
        assertEquals(60, circle.getWidth());
        assertEquals(60, circle.getHeight());
    }
}
