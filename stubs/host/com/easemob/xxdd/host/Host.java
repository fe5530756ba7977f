package com.easemob.xxdd.host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.easemob.xxdd.activity.LaunchActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the part of Android that runs around the app when Robolectric is its host: it
 * starts the launcher, lets the user allow the permissions that the app asks for, starts the
 * activities that the app asks Android to start, and runs the main looper while the app's own
 * threads work.
 */
public final class Host {

    /** Every activity this host has started and not yet destroyed, newest last. */
    public static final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    /** For each activity started for a result, the activity that asked for it and the intent it was started with. */
    private static final Map<Activity, Map.Entry<Activity, Intent>> askedBy = new HashMap<>();

    private Host() {
    }

    /** Starts the launcher activity as Android does and follows the app to the screen it opens. */
    public static Activity launch() {
        destroyFinished();
        started.clear();
        askedBy.clear();
        ActivityController<LaunchActivity> launcher = Robolectric.buildActivity(LaunchActivity.class);
        started.add(launcher);
        launcher.setup();
        allowPermissions(launcher.get());
        return follow();
    }

    /** The user allows the permissions that the activity asked for, as the system dialog reports it. */
    public static void allowPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        // The request showed the system's permission dialog, which the user now answers.
        shadowOf(application()).getNextStartedActivity();
        shadowOf(application()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /**
     * Waits until the app asks Android to start an activity, then creates and shows it as Android
     * would (finishing the ones the app finished), and returns it.
     */
    public static Activity follow() {
        final Intent[] next = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(application()).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return start(next[0]);
    }

    /** Follows the activities that the app starts until one of the class opens, and returns it. */
    public static <T extends Activity> T followTo(Class<T> cls) {
        Activity next = follow();
        while (!cls.isInstance(next)) {
            next = follow();
        }
        return cls.cast(next);
    }

    /** Creates, starts and resumes the activity of the intent. */
    public static Activity start(Intent intent) {
        destroyFinished();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity caller = askedForResult(intent);
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
            if (caller != null) {
                askedBy.put(c.get(), new AbstractMap.SimpleImmutableEntry<>(caller, intent));
            }
            started.add(c);
            c.setup();
            idle();
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The newest live activity, if it started the intent for a result. */
    private static Activity askedForResult(Intent intent) {
        for (int i = started.size() - 1; i >= 0; i--) {
            Activity a = started.get(i).get();
            if (!a.isFinishing()) {
                ShadowActivity.IntentForResult asked;
                while ((asked = shadowOf(a).getNextStartedActivityForResult()) != null) {
                    if (asked.intent == intent) {
                        return asked.requestCode >= 0 ? a : null;
                    }
                }
                return null;
            }
        }
        return null;
    }

    /**
     * The activities that the app finished are destroyed, as Android does once another shows; one
     * started for a result first hands its result to the activity that asked for it.
     */
    private static void destroyFinished() {
        for (ActivityController<? extends Activity> c : new ArrayList<>(started)) {
            if (c.get().isFinishing()) {
                Map.Entry<Activity, Intent> asked = askedBy.remove(c.get());
                if (asked != null && !asked.getKey().isFinishing()) {
                    ShadowActivity done = shadowOf(c.get());
                    shadowOf(asked.getKey()).receiveResult(asked.getValue(), done.getResultCode(), done.getResultIntent());
                }
                c.pause().stop().destroy();
                started.remove(c);
            }
        }
    }

    /**
     * The newest activities have finished and the user is back on the one beneath: the finished
     * ones are destroyed, each handing its result to the activity that asked for one. Returns the
     * newest activity left.
     */
    public static Activity back() {
        destroyFinished();
        idle();
        return started.get(started.size() - 1).get();
    }

    /** An activity outside the app (the gallery, say) that the caller started for a result answers it. */
    public static void answer(Activity caller, int resultCode, Intent data) {
        shadowOf(caller).receiveResult(shadowOf(application()).getNextStartedActivity(), resultCode, data);
        idle();
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while the app's worker threads run (30 s at most). */
    public static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (true) {
                idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting for the app");
                }
                Thread.sleep(20);
                // The app's clock moves on as the real one does, so its delayed messages come due.
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            }
        } catch (AssertionError | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static Application application() {
        return RuntimeEnvironment.getApplication();
    }
}
