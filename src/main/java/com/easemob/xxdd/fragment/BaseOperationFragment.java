/*
 * Base for room fragments that manage nested fragments through a manager each subclass supplies.
 * Its callbacks add a fragment onto the back stack, replace a container's content, or hide, show
 * or remove the fragment in a container. Each change is committed with commitAllowingStateLoss, so
 * calls after state saving do not throw, but the change is lost if that state is restored. On
 * detach it clears the framework's private child manager field by reflection.
 */
package com.easemob.xxdd.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.util.Log;

import java.lang.reflect.Field;

public abstract class BaseOperationFragment extends BaseRoomFragment implements
		CourseActionListener {

	public static final String TAG = "BaseOprationFragment";
	
	protected abstract FragmentManager fragmentManager();

	@Override
	public void onRoomSelected(RoomHolder room, int id) {
		// Holders that are neither BaseRoomFragment nor BaseDialogFragment are ignored silently,
		// since only those are Fragments that can be cast below.
		if (room instanceof BaseRoomFragment || room instanceof BaseDialogFragment) {
			android.app.FragmentTransaction transaction = fragmentManager()
					.beginTransaction();
			// The fragment is added rather than replacing the content, so an earlier fragment in
			// the same container stays underneath and Back pops this one off.
			transaction.add(id, (Fragment) room).addToBackStack(null);
			transaction.commitAllowingStateLoss();
		}
	}

	@Override
	public void onRoomRangeSelected(RoomHolder room, int id, int inAnimId,
			int outAnimId) {
		if (room instanceof BaseRoomFragment || room instanceof BaseDialogFragment) {
			android.app.FragmentTransaction transaction = fragmentManager()
					.beginTransaction();
			// The same pair is also given as the pop animations, so pressing Back plays the in and
			// out animations again.
			transaction.setCustomAnimations(inAnimId, outAnimId, inAnimId,
					outAnimId);
			transaction.add(id, (Fragment) room).addToBackStack(null);
			transaction.commitAllowingStateLoss();
		}
	}

	@Override
	public void onRoomDeselected(RoomHolder room, int id) {
		if (room instanceof BaseRoomFragment || room instanceof BaseDialogFragment) {
			android.app.FragmentTransaction transaction = fragmentManager()
					.beginTransaction();
			// No back stack entry is made here, so Back cannot restore the content that was
			// replaced.
			transaction.replace(id, (Fragment) room);
			transaction.commitAllowingStateLoss();
		}
	}

	@Override
	public void onRoomRangeDeselected(RoomHolder room, int id, int inAnim,
			int outAnim) {
		if (room instanceof BaseRoomFragment || room instanceof BaseDialogFragment) {
			android.app.FragmentTransaction transaction = fragmentManager()
					.beginTransaction();
			transaction.setCustomAnimations(inAnim, outAnim, inAnim, outAnim);
			transaction.replace(id, (Fragment) room);
			transaction.commitAllowingStateLoss();
		}
	}

	@Override
	public void onIndexDeselected(int id) {
		android.app.FragmentTransaction transaction = fragmentManager()
				.beginTransaction();
		Fragment fragment = fragmentManager().findFragmentById(id);
		// Only a visible fragment is hidden; a missing or already hidden one leaves the begun
		// transaction uncommitted.
		if (fragment != null && fragment.isVisible()) {
			transaction.hide(fragment);
			transaction.commitAllowingStateLoss();
		}
	}

	@Override
	public void onIndexChanged(int id) {
		android.app.FragmentTransaction transaction = fragmentManager()
				.beginTransaction();
		Fragment fragment = fragmentManager().findFragmentById(id);
		if (fragment != null && !fragment.isVisible()) {
			transaction.show(fragment);
			transaction.commitAllowingStateLoss();
		}
	}

	@Override
	public void onIndexSelected(int id) {
		Fragment fragment = fragmentManager().findFragmentById(id);
		if (fragment != null) {
			fragmentManager().beginTransaction().remove(fragment)
					.commitAllowingStateLoss();
		}
	}

	public void removeFragmentWithTransition(int index, int enterAnim,
			int exitAnim) {
		Fragment fragment = fragmentManager().findFragmentById(index);
		if (fragment != null) {
			android.app.FragmentTransaction transaction = fragmentManager()
					.beginTransaction();
			// Uses the given animations, or the standard close transition when they are 0.
			transaction.setCustomAnimations(enterAnim, exitAnim);
			transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
			transaction.remove(fragment);
			transaction.commitAllowingStateLoss();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Any failure to find or write the field is logged and rethrown as a RuntimeException, so
		// detaching fails loudly.
		try {
            Field childFragmentManager =
                    Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
			// Nulling the framework's private field means a later getChildFragmentManager call on
			// this instance builds a new manager.
			childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
        	Log.i(TAG, e.getMessage());
            throw new RuntimeException(e); 
        } catch (IllegalAccessException e) {
        	
        	Log.i(TAG, e.getMessage());
            throw new RuntimeException(e);
        }
	}
}
