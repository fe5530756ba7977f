package com.easemob.xxdd.host;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * One run of the app under Robolectric, as StartProgram asks for it: the launcher asks for its
 * permissions and tries the stored ticket, then the main screen opens with the small classes of
 * the server; each of the four bottom tabs is opened in turn. A picture of each screen goes to
 * target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "zh-rCN-w360dp-h640dp-xhdpi")
public class StartRun {

    private static final File DIR = new File("target/screens");
    private int shot;

    @Test
    public void run() throws Exception {
        DIR.mkdirs();
        Host.started.clear();
        LaunchActivity launcher = org.robolectric.Robolectric.buildActivity(LaunchActivity.class).setup().get();
        picture(launcher, "launch");
        System.out.println("LaunchActivity asked for permissions; the user allows them");
        Host.allowPermissions(launcher);
        final Activity main = Host.follow();
        System.out.println("LaunchActivity opened " + main.getClass().getSimpleName());
        waitForClasses(main);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.class_info_list);
        System.out.println("main screen: " + list.getAdapter().getItemCount() + " small classes from the server");
        picture(main, "main-small-classes");
        int[] tabs = {R.id.tab02, R.id.tab03, R.id.tab05, R.id.tab04};
        String[] names = {"tab-1v1", "tab-homework-help", "tab-my", "tab-small-classes"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            if (tabs[i] == R.id.tab04) {
                waitForClasses(main);   // the tab asks the server for its list again
            } else {
                Thread.sleep(300);
            }
            Host.idle();
            System.out.println("opened the bottom tab " + names[i]);
            picture(main, names[i]);
        }
    }

    /** Waits until the small classes' list has the rows of the server. */
    private static void waitForClasses(final Activity main) {
        Host.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView list = (RecyclerView) main.findViewById(R.id.class_info_list);
                return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
            }
        });
    }

    private void picture(Activity activity, String name) throws Exception {
        Host.idle();
        View root = activity.getWindow().getDecorView();
        endSlides(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(DIR, String.format("%02d-%s.png", ++shot, name));
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("saved " + file.getPath());
    }

    /** Robolectric draws no frames, so a slide would stay half way: it ends before the picture. */
    private static void endSlides(View view) {
        view.clearAnimation();
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).clearDisappearingChildren();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                endSlides(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
