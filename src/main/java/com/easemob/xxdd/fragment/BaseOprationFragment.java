/*
 * Gives a framework (android.app) fragment helpers that add, replace, hide, show and remove
 * fragments in a container view, all through the FragmentManager a subclass returns from
 * getAvailFragmentManager. Each helper builds one FragmentTransaction and commits it with
 * commitAllowingStateLoss, so it still runs after the host's state was saved, though the change
 * can then be lost when that state is restored. add and replace act only on views that are
 * BaseFragment or BaseDialogFragment, while hide, show and remove work on whatever fragment the
 * manager finds for the container id.
 */
package com.easemob.xxdd.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.util.Log;

import java.lang.reflect.Field;

public abstract class BaseOprationFragment extends BaseFragment implements IViewContainer {
    public final static String TAG = "BaseOprationFragment";

    /**
     * Supplies the manager that every helper below works through; each helper calls it again
     * rather than caching it.
     */
    protected abstract FragmentManager getAvailFragmentManager();

    @Override
    public void add(IView view, int containerId) {
        // Any other IView is silently ignored. The add is put on the back stack, so a back press
        // pops it and uncovers what was underneath.
        if (view instanceof BaseFragment || view instanceof BaseDialogFragment) {
            FragmentTransaction ft = getAvailFragmentManager().beginTransaction();
            ft.add(containerId, (Fragment) view).addToBackStack(null);
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void add(IView view, int containerId, int enterAnim, int exitAnim) {
        if (view instanceof BaseFragment || view instanceof BaseDialogFragment) {
            FragmentTransaction ft = getAvailFragmentManager().beginTransaction();
            // The same pair is reused as the pop animations, so popping this entry plays the enter
            // animation on the fragment coming back and the exit animation on the one leaving.
            ft.setCustomAnimations(enterAnim, exitAnim, enterAnim, exitAnim);
            ft.add(containerId, (Fragment) view).addToBackStack(null);
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void replace(IView view, int containerId) {
        // Unlike add, a replace is not put on the back stack, so back does not undo it.
        if (view instanceof BaseFragment || view instanceof BaseDialogFragment) {
            FragmentTransaction ft = getAvailFragmentManager().beginTransaction();
            ft.replace(containerId, (Fragment) view);
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void replace(IView view, int containerId, int enterAnim, int exitAnim) {
        if (view instanceof BaseFragment || view instanceof BaseDialogFragment) {
            FragmentTransaction ft = getAvailFragmentManager().beginTransaction();
            ft.setCustomAnimations(enterAnim, exitAnim, enterAnim, exitAnim);
            ft.replace(containerId, (Fragment) view);
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void hide(int containerId) {
        // The transaction is opened before the lookup; when no fragment is found or it is already
        // hidden, it is dropped uncommitted and nothing changes.
        FragmentTransaction ft = getAvailFragmentManager().beginTransaction();
        Fragment fragment = getAvailFragmentManager().findFragmentById(containerId);
        if (null != fragment && fragment.isVisible()) {
            ft.hide(fragment);
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void show(int containerId) {
        FragmentTransaction ft = getAvailFragmentManager().beginTransaction();
        Fragment fragment = getAvailFragmentManager().findFragmentById(containerId);
        if (null != fragment && !fragment.isVisible()) {
            ft.show(fragment);
            ft.commitAllowingStateLoss();
        }
    }

    // Clears the framework's child fragment manager through reflection
    @Override
    public void onDestroyView() {
        // The base teardown runs first; if the field cannot be found or set, the error is logged
        // and rethrown unchecked, so view destruction fails instead of going on.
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

    @Override
    public void remove(int containerId) {
        Fragment fragment = getAvailFragmentManager().findFragmentById(containerId);
        if (fragment != null) {
            getAvailFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    public void remove(int containerId, int enterAnim, int exitAnim) {
        Fragment fragment = getAvailFragmentManager().findFragmentById(containerId);
        if (fragment != null) {
            FragmentTransaction ft = getAvailFragmentManager().beginTransaction();
            // Uses the given animations, or the standard close transition when they are 0.
            ft.setCustomAnimations(enterAnim, exitAnim);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
            ft.remove(fragment);
            ft.commitAllowingStateLoss();
        }
    }

}
