package com.easemob.xxdd.account;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.easemob.xxdd.AppTest;
import com.easemob.xxdd.R;
import com.easemob.xxdd.host.Host;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/** Base of the account job tests: finds views on the screen on top, the way the user sees them. */
abstract class AccountTest extends AppTest {

    /** The view with this id on the screen added last over the main screen (or the main screen). */
    static View top(Activity main, int id) {
        Host.idle();
        View screen = ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.view_content).getView();
        return screen.findViewById(id);
    }

    /**
     * The item view at this position of a list, laid out at the size of a phone's screen (the
     * small default screen of the host leaves the lists under the banners no height).
     */
    static View item(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The view with this id in the dialog on screen (a dialog fragment anywhere in the app). */
    static View dialog(Activity main, int id) {
        Host.idle();
        return dialogIn(((FragmentActivity) main).getSupportFragmentManager(), id);
    }

    private static View dialogIn(FragmentManager fm, int id) {
        for (Fragment f : fm.getFragments() == null ? new ArrayList<Fragment>() : fm.getFragments()) {
            if (f == null || !f.isAdded()) {
                continue;
            }
            if (f instanceof DialogFragment && f.getView() != null && f.getView().findViewById(id) != null) {
                return f.getView().findViewById(id);
            }
            View v = dialogIn(f.getChildFragmentManager(), id);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    static void tap(Activity main, int id) {
        top(main, id).performClick();
        Host.idle();
    }

    static void type(Activity main, int id, String text) {
        ((TextView) top(main, id)).setText(text);
    }

    static void waitForToast(final String text) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(lastToast());
            }
        });
    }

    static void waitForText(final Activity main, final int id, final String text) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View v = top(main, id);
                return v instanceof TextView && text.equals(((TextView) v).getText().toString());
            }
        });
    }
}
