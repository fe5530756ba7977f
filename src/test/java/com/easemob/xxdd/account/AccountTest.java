package com.easemob.xxdd.account;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.easemob.xxdd.AppTest;
import com.easemob.xxdd.R;
import com.easemob.xxdd.Server;

import org.json.JSONObject;

import com.easemob.xxdd.host.Host;

import java.util.concurrent.Callable;

/** Base of the account job tests: the user taps and fills the views of the screens on top. */
abstract class AccountTest extends AppTest {

    /** The view with this id on the newest shown screen (fragment or dialog) of this class. */
    static View on(Activity main, Class<? extends Fragment> screen, int id) {
        Host.idle();
        Fragment f = newest(((FragmentActivity) main).getSupportFragmentManager(), screen);
        return f == null || f.getView() == null ? null : f.getView().findViewById(id);
    }

    private static Fragment newest(FragmentManager fm, Class<? extends Fragment> screen) {
        Fragment found = null;
        for (Fragment f : fm.getFragments() == null ? java.util.Collections.<Fragment>emptyList() : fm.getFragments()) {
            if (f == null || !f.isAdded()) {
                continue;
            }
            if (screen.isInstance(f)) {
                found = f;
            }
            Fragment inner = newest(f.getChildFragmentManager(), screen);
            found = inner != null ? inner : found;
        }
        return found;
    }

    static void tap(Activity main, Class<? extends Fragment> screen, int id) {
        on(main, screen, id).performClick();
        Host.idle();
    }

    static void type(Activity main, Class<? extends Fragment> screen, int id, String text) {
        ((TextView) on(main, screen, id)).setText(text);
    }

    static String text(Activity main, Class<? extends Fragment> screen, int id) {
        return ((TextView) on(main, screen, id)).getText().toString();
    }

    /**
     * The item view at this position of a list, scrolled to and laid out at the size of a phone's
     * screen (the small default screen of the host leaves the lists under the banners no height).
     */
    static View item(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Whether a toast with this text was shown, whether plain or in the app's own toast layout. */
    static boolean toastShown(String text) {
        for (android.widget.Toast t : org.robolectric.Shadows.shadowOf(Host.application()).getShownToasts()) {
            View v = t.getView() == null ? null : t.getView().findViewById(R.id.text);
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                return true;
            }
        }
        return org.robolectric.shadows.ShadowToast.showedToast(text);
    }

    /** The user drags the picker or wheel, which shows this many rows, by rows (negative: up, to later entries). */
    static void drag(View picker, int rows, int shown) {
        picker.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        picker.layout(0, 0, picker.getMeasuredWidth(), picker.getMeasuredHeight());
        float dy = rows * picker.getMeasuredHeight() / (float) shown, y = picker.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, y, 0));
        picker.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1000, android.view.MotionEvent.ACTION_MOVE, 100, y + dy, 0));
        picker.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 2000, android.view.MotionEvent.ACTION_UP, 100, y + dy, 0));
    }

    static void waitForText(final Activity main, final Class<? extends Fragment> screen, final int id, final String text) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View v = on(main, screen, id);
                return v instanceof TextView && text.equals(((TextView) v).getText().toString());
            }
        });
    }

    /** What the server answers to a login with this name and password. */
    static JSONObject serverLogin(String name, String password) throws Exception {
        return Server.post("user/login", "userName", name, "userPwd", password);
    }

    /** Opens the login screen from the My tab, as a user who is not logged in. */
    static Activity openLogin() {
        Activity main = Host.launch();
        main.findViewById(R.id.tab05).performClick();
        tap(main, com.easemob.xxdd.fragment.MyInfoFragment.class, R.id.user_login);
        return main;
    }
}
