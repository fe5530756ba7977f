/*
 * Support-library counterpart of the room operation base. Its helpers add, replace, hide, show and
 * remove fragments in a container through the manager each subclass supplies, and every change is
 * committed with commitAllowingStateLoss. On detach it clears the framework's private child
 * manager field by reflection.
 */
package com.easemob.xxdd.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import java.lang.reflect.Field;

public abstract class BaseSupportOperationFragment extends BaseSupportFragment {

	public static final String TAG = "BaseOprationFragment";
	
	@Override
	protected abstract FragmentManager fragmentManager();
	
	public abstract boolean canAttach();

	public void addFragment(Fragment f, int id) {
		// Only BaseSupportFragment instances are added; any other fragment is ignored without
		// error.
		if (f instanceof BaseSupportFragment) {
			FragmentTransaction transaction = fragmentManager()
					.beginTransaction();
			// The fragment gets a back stack entry, so Back removes it and uncovers whatever the
			// container held before.
			transaction.add(id, f).addToBackStack(null);
			transaction.commitAllowingStateLoss();
		}
	}

	public void addFragmentWithAnim(Fragment f, int id, int inAnimId,
			int outAnimId) {
		if (f instanceof BaseSupportFragment) {
			FragmentTransaction transaction = fragmentManager()
					.beginTransaction();
			// The pop animations repeat the enter and exit pair, so popping with Back animates the
			// same way.
			transaction.setCustomAnimations(inAnimId, outAnimId, inAnimId,
					outAnimId);
			transaction.add(id, f).addToBackStack(null);
			transaction.commitAllowingStateLoss();
		}
	}

	public void replaceFragment(Fragment f, int id) {
		if (f instanceof BaseSupportFragment) {
			FragmentTransaction transaction = fragmentManager()
					.beginTransaction();
			// Replace removes the fragments added to that container, and because no back stack
			// entry is made, Back cannot bring them back.
			transaction.replace(id, f);
			transaction.commitAllowingStateLoss();
		}
	}

	public void replaceFragmentWithAnim(Fragment f, int id, int inAnim,
			int outAnim) {
		if (f instanceof BaseSupportFragment) {
			FragmentTransaction transaction = fragmentManager()
					.beginTransaction();
			transaction.setCustomAnimations(inAnim, outAnim, inAnim, outAnim);
			transaction.replace(id, f);
			transaction.commitAllowingStateLoss();
		}
	}

	public void hideFragment(int id) {
		FragmentTransaction transaction = fragmentManager()
				.beginTransaction();
		Fragment fragment = fragmentManager().findFragmentById(id);
		// The fragment is hidden only when present and visible; otherwise the begun transaction is
		// dropped without a commit.
		if (fragment != null && fragment.isVisible()) {
			transaction.hide(fragment);
			transaction.commitAllowingStateLoss();
		}
	}

	public void showFragment(int id) {
		FragmentTransaction transaction = fragmentManager()
				.beginTransaction();
		Fragment fragment = fragmentManager().findFragmentById(id);
		// The fragment is shown only when present and not visible, so repeated calls are no-ops.
		if (fragment != null && !fragment.isVisible()) {
			transaction.show(fragment);
			transaction.commitAllowingStateLoss();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// A missing or inaccessible field is logged and rethrown unchecked, so the detach fails
		// loudly rather than keeping the old manager.
		try {
            Field childFragmentManager =
                    Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
        	Log.i(TAG, e.getMessage());
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
        	
        	Log.i(TAG, e.getMessage());
            throw new RuntimeException(e);
        }
	}
	
	public void removeFragment(int index) {
		// Looks up whatever fragment currently occupies the container; an empty container makes
		// this a no-op.
		Fragment fragment = fragmentManager().findFragmentById(index);
		if (fragment != null) {
			fragmentManager().beginTransaction().remove(fragment)
					.commitAllowingStateLoss();
		}
	}

	public void removeFragmentWithTransition(int index, int enterAnim,
			int exitAnim) {
		Fragment fragment = fragmentManager().findFragmentById(index);
		if (fragment != null) {
			android.support.v4.app.FragmentTransaction transaction = fragmentManager()
					.beginTransaction();
			// Uses the given animations, or the standard close transition when they are 0.
			transaction.setCustomAnimations(enterAnim, exitAnim);
			transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
			transaction.remove(fragment);
			transaction.commitAllowingStateLoss();
		}
	}
}
