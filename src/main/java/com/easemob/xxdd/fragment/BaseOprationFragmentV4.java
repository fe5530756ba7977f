/*
 * Support-library fragment helpers that add, replace, hide, show and remove fragments in a
 * container through the FragmentManager a subclass returns from getAvailFragmentManager. Each
 * helper builds one transaction, optionally applies the shared slide animations, and commits with
 * commitAllowingStateLoss. On attach it caches the host as a BaseActivity and the fragment's
 * target fragment in public fields that other fragments read, and it reapplies that target
 * whenever state is saved. Subclasses must also answer whether they handle a back press.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.BaseActivity;

import java.lang.reflect.Field;

/**
 * Fragment语法糖类定义
 * 提供一系列的具体化方法
 */
public abstract class BaseOprationFragmentV4 extends BaseFragmentV4 {
    public static final String TAG = "BaseOprationFragmentV4";
    /**
     * Set in onAttach; the cast throws ClassCastException when the host activity is not a
     * BaseActivity.
     */
    public BaseActivity mActivity;
    /**
     * Target fragment captured at attach time; read from outside, as BaseToolbarFragment does for
     * its content fragment.
     */
    public Fragment mTag;

    /**
     * 需要子类去实现具体的FragmentManager来源
     *
     * @return 根据需要获取其对应的FragmentManager实现提供给外部调用方法
     */
    @Override
    protected abstract FragmentManager getAvailFragmentManager();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (BaseActivity) activity;
        mTag = getTargetFragment();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Puts the cached target back, with request code 0, after the base has saved state,
        // keeping the target link tied to mTag.
        setTargetFragment(mTag, 0);
    }

    public void add(Fragment fragmentV4, int containerId) {
        add(fragmentV4, containerId, false);
    }

    public void add(Fragment fragmentV4, int containerId, boolean animated) {
        // Only BaseFragmentV4 instances are added; anything else is ignored. The add goes on the
        // back stack so back pops it.
        if (fragmentV4 instanceof BaseFragmentV4) {
            FragmentTransaction ft = getAvailFragmentManager().beginTransaction();
            if (animated) {
                // The first two resources animate the entering and exiting fragments; the last two
                // are used instead when this entry is popped from the back stack.
                ft.setCustomAnimations(
                        R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out
                );
            }
            ft.add(containerId, fragmentV4).addToBackStack(null);
            ft.commitAllowingStateLoss();
        }
    }

    public void replace(Fragment fragmentV4, int containerId) {
        replace(fragmentV4, containerId, false);
    }

    public void replace(Fragment fragmentV4, int containerId, boolean animated) {
        // Not put on the back stack, so back does not undo it.
        if (fragmentV4 instanceof BaseFragmentV4) {
            FragmentTransaction ft = getAvailFragmentManager().beginTransaction();
            if (animated) {
                ft.setCustomAnimations(
                        R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out
                );
            }
            ft.replace(containerId, fragmentV4);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Same as the three-argument replace but registers the fragment under tag, so it can later be
     * found with findFragmentByTag.
     */
    public void replace(Fragment fragmentV4, int containerId, boolean animated, String tag) {
        if (fragmentV4 instanceof BaseFragmentV4) {
            FragmentTransaction ft = getAvailFragmentManager().beginTransaction();
            if (animated) {
                ft.setCustomAnimations(
                        R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out
                );
            }
            ft.replace(containerId, fragmentV4, tag);
            ft.commitAllowingStateLoss();
        }
    }

    public void hide(int containerId) {
        FragmentTransaction ft = getAvailFragmentManager().beginTransaction();
        Fragment fragment = getAvailFragmentManager().findFragmentById(containerId);
        if (null != fragment && fragment.isVisible()) {
            ft.hide(fragment);
            ft.commitAllowingStateLoss();
        }
    }

    public void show(int containerId) {
        FragmentTransaction ft = getAvailFragmentManager().beginTransaction();
        Fragment fragment = getAvailFragmentManager().findFragmentById(containerId);
        // Only a found fragment that is currently hidden is shown; otherwise the opened
        // transaction is dropped uncommitted.
        if (null != fragment && !fragment.isVisible()) {
            ft.show(fragment);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Lets the host ask the fragment whether it took the back press; BaseToolbarFragment forwards
     * it to its content fragment and returns false when it has none.
     */
    public abstract boolean onBackPressed();

    // Clears the support library's child fragment manager through reflection
    @Override
    public void onDestroyView() {
        // The base teardown runs first; a missing or inaccessible field is logged and rethrown
        // unchecked, failing view destruction.
        super.onDestroyView();
        try {
            Field fm = Fragment.class.getDeclaredField("mChildFragmentManager");
            fm.setAccessible(true);
            fm.set(this, null);
        } catch (NoSuchFieldException e) {
            Log.i(TAG, e.getMessage());
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            Log.i(TAG, e.getMessage());
            throw new RuntimeException(e);
        }
    }

    public void remove(int containerId) {
        remove(containerId, false);
    }

    public void remove(Fragment fragment, boolean animated) {
        // Removes the given fragment directly; null does nothing. The removal is not added to the
        // back stack.
        if (fragment != null) {
            FragmentTransaction ft = getAvailFragmentManager().beginTransaction();
            if (animated) {
                ft.setCustomAnimations(
                        R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out
                );
            }
            ft.remove(fragment).commitAllowingStateLoss();
        }
    }

    public void remove(Fragment fragment) {
        remove(fragment, false);
    }

    public void remove(int containerId, boolean animated) {
        // Looks up the fragment the manager finds for the container id; an empty container means
        // nothing happens.
        Fragment fragment = getAvailFragmentManager().findFragmentById(containerId);
        if (fragment != null) {
            FragmentTransaction ft = getAvailFragmentManager().beginTransaction();
            if (animated) {
                ft.setCustomAnimations(
                        R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out
                );
            }
            ft.remove(fragment);
            ft.commitAllowingStateLoss();
        }
    }
}
