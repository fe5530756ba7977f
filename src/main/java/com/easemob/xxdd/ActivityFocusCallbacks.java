/*
 * Each time onActivityCreated runs, it builds an InputFocusTracker.FocusChangeListener from the
 * input method manager, the two reflected fields and the reflected hide method passed to the
 * constructor. It then registers that listener as a global focus-change listener on the root view
 * tree of the activity's window.
 */
package com.easemob.xxdd;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

class ActivityFocusCallbacks extends LifecycleAdapter {

    private final InputMethodManager inputMethodManager;

    private final Field editorField;
    private final Field cursorField;

    private final Method hideSoftInputMethod;

    ActivityFocusCallbacks(
            InputMethodManager inputMethodManager,
            Field editorField,
            Field cursorField,
            Method hideSoftInputMethod) {
        this.inputMethodManager = inputMethodManager;
        this.editorField = editorField;
        this.cursorField = cursorField;
        this.hideSoftInputMethod = hideSoftInputMethod;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ViewTreeObserver.OnGlobalFocusChangeListener listener = new InputFocusTracker.FocusChangeListener(
                inputMethodManager,
                editorField,
                cursorField,
                hideSoftInputMethod);

        View decorView = activity.getWindow().getDecorView();

        // The observer of the decor view's root is used, so focus moves between any two views in
        // that window reach the listener.
        ViewTreeObserver observer = decorView.getRootView().getViewTreeObserver();
        observer.addOnGlobalFocusChangeListener(listener);
    }

}
