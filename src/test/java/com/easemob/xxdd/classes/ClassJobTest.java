package com.easemob.xxdd.classes;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.easemob.xxdd.AppTest;
import com.easemob.xxdd.host.Host;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** What the class job tests share: finding what the user sees and taps on the screens. */
public abstract class ClassJobTest extends AppTest {

    /** The shown views under root whose text contains the given text, top first. */
    static List<TextView> shown(View root, String text) {
        List<TextView> found = new ArrayList<>();
        collect(root, text, found);
        return found;
    }

    private static void collect(View v, String text, List<TextView> found) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            found.add((TextView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), text, found);
            }
        }
    }

    public static boolean shows(Activity a, String text) {
        return shows(a.getWindow().getDecorView(), text);
    }

    static boolean shows(View root, String text) {
        return !shown(root, text).isEmpty();
    }

    /** Waits until the screen shows the text. */
    static void waitShown(final Activity a, final String text) {
        try {
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return shows(a, text);
                }
            });
        } catch (AssertionError e) {
            StringBuilder all = new StringBuilder();
            for (TextView t : shown(a.getWindow().getDecorView(), "")) {
                all.append('|').append(t.getText());
            }
            throw new AssertionError("not shown: " + text + " in " + a.getClass().getSimpleName() + " " + all);
        }
    }

    /** The user taps the text: the view that shows it, or the nearest tappable parent. */
    static void tap(Activity a, String text) {
        waitShown(a, text);
        List<TextView> found = shown(a.getWindow().getDecorView(), text);
        View v = found.get(found.size() - 1);
        tap(v);
    }

    static void tap(View v) {
        View t = v;
        while (t != null && !t.isClickable() && !(t.getParent() instanceof AdapterView)) {
            t = t.getParent() instanceof View ? (View) t.getParent() : null;
        }
        if (t != null && t.getParent() instanceof AdapterView && !t.isClickable()) {
            AdapterView<?> list = (AdapterView<?>) t.getParent();
            int pos = list.getPositionForView(t);
            list.performItemClick(t, pos, list.getItemIdAtPosition(pos));
        } else {
            org.robolectric.shadows.ShadowToast.reset();
            (t == null ? v : t).performClick();
        }
        Host.idle();
    }

    /** The texts of each row of the list (a RecyclerView or an AdapterView) as its adapter binds them, joined by '|'. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static List<String> rows(View list) {
        List<String> rows = new ArrayList<>();
        if (list instanceof AdapterView) {
            android.widget.Adapter adapter = ((AdapterView<?>) list).getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                rows.add(texts(adapter.getView(i, null, (ViewGroup) list)));
            }
            return rows;
        }
        RecyclerView.Adapter adapter = ((RecyclerView) list).getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder((RecyclerView) list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(texts(holder.itemView));
        }
        return rows;
    }

    private static String texts(View item) {
        StringBuilder row = new StringBuilder();
        for (TextView t : shown(item, "")) {
            row.append(t.getText()).append('|');
        }
        return row.toString();
    }

    /** The user scrolls the list to the row showing the text and taps it. */
    static void tapRow(View list, String text) {
        if (list instanceof RecyclerView) {
            tapRow((RecyclerView) list, text);
            return;
        }
        AdapterView<?> items = (AdapterView<?>) list;
        List<String> rows = rows(items);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(text)) {
                org.robolectric.shadows.ShadowToast.reset();
                items.performItemClick(items.getAdapter().getView(i, null, items), i, items.getItemIdAtPosition(i));
                Host.idle();
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + rows);
    }

    private static void tapRow(RecyclerView list, String text) {
        tap(rowView(list, text));
    }

    /** The laid-out row of the list that shows the text, once the user has scrolled to it. */
    private static View rowView(final RecyclerView list, final String text) {
        int i = 0;
        for (String row : rows(list)) {
            if (row.contains(text)) {
                break;
            }
            i++;
        }
        list.scrollToPosition(i);
        final View[] row = new View[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (int c = 0; c < list.getChildCount(); c++) {
                    if (shows(list.getChildAt(c), text)) {
                        row[0] = list.getChildAt(c);
                        return true;
                    }
                }
                return false;
            }
        });
        return row[0];
    }

    /** The user taps the button of the list's row that shows the text. */
    static void tapInRow(View list, String text, int button) {
        if (list instanceof RecyclerView) {
            tap(rowView((RecyclerView) list, text).findViewById(button));
            return;
        }
        AdapterView<?> items = (AdapterView<?>) list;
        List<String> rows = rows(items);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(text)) {
                View row = i >= items.getFirstVisiblePosition() && i <= items.getLastVisiblePosition()
                        ? items.getChildAt(i - items.getFirstVisiblePosition()) : items.getAdapter().getView(i, null, items);
                tap(row.findViewById(button));
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + rows);
    }

    /** Waits until a row of the list contains the text. */
    static void waitRow(final View list, final String text) {
        try {
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    for (String row : rows(list)) {
                        if (row.contains(text)) {
                            return true;
                        }
                    }
                    return false;
                }
            });
        } catch (AssertionError e) {
            throw new AssertionError("no row " + text + " in " + rows(list));
        }
    }

    /** Waits until the list holds exactly rows that contain the given texts, in order. */
    static void waitRows(final View list, final String... texts) {
        try {
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    List<String> rows = rows(list);
                    if (rows.size() != texts.length) {
                        return false;
                    }
                    for (int i = 0; i < texts.length; i++) {
                        if (!rows.get(i).contains(texts[i])) {
                            return false;
                        }
                    }
                    return true;
                }
            });
        } catch (AssertionError e) {
            throw new AssertionError("rows " + rows(list));
        }
    }

    /** The user pulls the view down from its top and lets go. */
    static void pull(View v) {
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 20; y <= 400; y += 20) {
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + y, android.view.MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 420, android.view.MotionEvent.ACTION_UP, 100, 400, 0));
        Host.idle();
        // The layout calls its listener when its spinner's animation ends, and views are not drawn here.
        android.support.v4.widget.SwipeRefreshLayout swipe = (android.support.v4.widget.SwipeRefreshLayout) v;
        if (swipe.isRefreshing()) {
            try {
                java.lang.reflect.Field f = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
                f.setAccessible(true);
                ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The window of the newest dialog on screen. */
    static View dialog() {
        try {
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                    return d != null && d.isShowing();
                }
            });
        } catch (AssertionError e) {
            throw new AssertionError("no dialog shown");
        }
        return org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The user types into the field. */
    static void type(View field, String text) {
        ((TextView) field).setText(text);
        Host.idle();
    }

    /** The user picks the entry at that position of the spinner. */
    static void pick(View spinner, int position) {
        ((AdapterView<?>) spinner).setSelection(position);
        Host.idle();
    }


    /** The user turns the pager to that page and taps it. */
    static void tapPage(android.support.v4.view.ViewPager pager, int position) {
        pager.setCurrentItem(position, false);
        Host.idle();
        pager.measure(View.MeasureSpec.makeMeasureSpec(pager.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(pager.getHeight(), View.MeasureSpec.EXACTLY));
        pager.layout(pager.getLeft(), pager.getTop(), pager.getRight(), pager.getBottom());
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                tap(pager.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no page " + position);
    }

    /** The user taps the middle of the view twice quickly. */
    static void doubleTap(View v) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t + 150, t + 150, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t + 150, t + 200, android.view.MotionEvent.ACTION_UP, x, y, 0));
        Host.idle();
    }

    /** The user drags the view sideways by dx pixels, along its middle. */
    static void drag(View v, int dx) {
        com.easemob.xxdd.Touch.drag(v, dx < 0 ? v.getWidth() - 10 : 10, v.getHeight() / 2, dx, 0);
        v.requestLayout();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !v.isLayoutRequested();
            }
        });
    }

    /** The view with that id that the user sees (others with the same id may be hidden or covered), or null. */
    static View visible(Activity a, int id) {
        Host.idle();
        List<View> found = new ArrayList<>();
        find(a.getWindow().getDecorView(), id, found);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    static View waitVisible(final Activity a, final int id) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return visible(a, id) != null;
            }
        });
        return visible(a, id);
    }

    /** Waits until the shown view with that id reads the text. */
    static void waitText(final Activity a, final int id, final String text) {
        try {
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return visible(a, id) != null && text.equals(textOf(visible(a, id)));
                }
            });
        } catch (AssertionError e) {
            throw new AssertionError(a.getResources().getResourceEntryName(id) + " reads " + (visible(a, id) == null ? null : textOf(visible(a, id))) + ", not " + text);
        }
    }

    static String textOf(View v) {
        return ((TextView) v).getText().toString();
    }

    private static void find(View v, int id, List<View> found) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v.getId() == id) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), id, found);
            }
        }
    }

    /** Pictures in the device's MediaStore, newest last, as the camera leaves them; their paths. */
    static List<String> picturesOnTheDevice(String... names) throws java.io.IOException {
        com.easemob.xxdd.FakeMediaStore.install();
        List<String> paths = new ArrayList<>();
        java.io.File dir = new java.io.File(Host.application().getExternalFilesDir(null), "Camera");
        dir.mkdirs();
        for (int i = 0; i < names.length; i++) {
            java.io.File file = new java.io.File(dir, names[i]);
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
                android.graphics.Bitmap.createBitmap(8 + i, 8, android.graphics.Bitmap.Config.ARGB_8888)
                        .compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, out);
            }
            com.easemob.xxdd.FakeMediaStore.addImage(Host.application(), file, 100 + i);
            paths.add(file.getPath());
        }
        return paths;
    }

    /** Android starts the activity that the app asked for, over the one the user was on. */
    static Activity open(Activity from) {
        Activity opened = Host.follow();
        if (!from.isFinishing()) {
            controller(from).pause().stop();
        }
        return opened;
    }

    /** The user leaves the opened activity (if it has not finished itself): the host hands its result to the one under it, which comes back. */
    static void returnTo(Activity caller, Activity opened) {
        if (!opened.isFinishing()) {
            opened.finish();
        }
        Host.back();
        controller(caller).restart().resume();
        Host.idle();
    }

    static org.robolectric.android.controller.ActivityController<? extends Activity> controller(Activity a) {
        for (org.robolectric.android.controller.ActivityController<? extends Activity> c : Host.started) {
            if (c.get() == a) {
                return c;
            }
        }
        throw new AssertionError("not started here: " + a);
    }
}
