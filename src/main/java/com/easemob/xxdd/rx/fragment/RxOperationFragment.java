/*
 * Base for operation-panel pages that stack, swap, show, hide and remove child fragments in
 * container views, using the manager each subclass returns from getChildManager. Add and replace
 * act only on a BaseFragment or BaseDialogFragment. Every transaction uses
 * commitAllowingStateLoss, so it does not throw after state is saved, but the change may be lost
 * on restore. Adds go on the back stack; replaces do not.
 */
package com.easemob.xxdd.rx.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.easemob.xxdd.fragment.BaseDialogFragment;
import com.easemob.xxdd.fragment.BaseFragment;
import com.easemob.xxdd.fragment.CourseActionListener;
import com.easemob.xxdd.fragment.RoomHolder;

import java.lang.reflect.Field;

/** 操作面板各个页面Fragment基类
 *
 */
public abstract class RxOperationFragment extends BaseRoomFragment implements CourseActionListener {

    private final static String TAG = "RxBaseOperationFragment";

    /**
     * 将Fragment添加到容器并加入回退栈
     *
     * @param room          要添加的Fragment
     * @param container_res 父容器ID
     */
    @Override
    public void onRoomSelected(RoomHolder room, int container_res) {
        // Other RoomHolder types are ignored silently; the Fragment cast below relies on this
        // check.
        if (room instanceof BaseFragment || room instanceof BaseDialogFragment) {
            FragmentTransaction transaction = getChildManager().beginTransaction();
            // Added with a null back stack name, so popping the stack removes the added fragment
            // again.
            transaction
                    .add(container_res, (Fragment) room)
                    .addToBackStack(null);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 带动画将Fragment添加到容器并加入回退栈
     *
     * @param room         要添加的Fragment
     * @param container_id 父容器ID
     * @param animin       进入动画
     * @param animout      退出动画
     */
    @Override
    public void onRoomRangeSelected(RoomHolder room, int container_id, int animin, int animout) {
        if (room instanceof BaseFragment || room instanceof BaseDialogFragment) {
            FragmentTransaction transaction = getChildManager().beginTransaction();
            // The same pair serves as enter/exit and popEnter/popExit, so going back replays the
            // same animations.
            transaction.setCustomAnimations(animin, animout, animin, animout);
            transaction
                    .add(container_id, (Fragment) room)
                    .addToBackStack(null);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 用Fragment替换容器中的内容
     *
     * @param room         替换用的Fragment
     * @param container_id 容器ID
     */
    @Override
    public void onRoomDeselected(RoomHolder room, int container_id) {
        if (room instanceof BaseFragment || room instanceof BaseDialogFragment) {
            FragmentTransaction transaction = getChildManager().beginTransaction();
            // Replace removes whatever is in the container and is not put on the back stack, so
            // back cannot restore the previous content.
            transaction
                    .replace(container_id, (Fragment) room);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 带动画用Fragment替换容器中的内容
     *
     * @param room         替换用的Fragment
     * @param container_id 容器ID
     * @param animin       进入动画
     * @param animout      退出动画
     */
    @Override
    public void onRoomRangeDeselected(RoomHolder room, int container_id, int animin, int animout) {
        if (room instanceof BaseFragment || room instanceof BaseDialogFragment) {
            FragmentTransaction transaction = getChildManager().beginTransaction();
            // Same animation pair for push and pop, as in onRoomRangeSelected.
            transaction.setCustomAnimations(animin, animout, animin, animout);
            transaction
                    .replace(container_id, (Fragment) room);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 隐藏容器中可见的Fragment
     *
     * @param container_id 容器ID
     */
    @Override
    public void onIndexDeselected(int container_id) {
        FragmentTransaction transaction = getChildManager().beginTransaction();
        // Acts on the fragment now in that container; if there is none or it is already hidden,
        // nothing is committed.
        Fragment fragment = getChildManager().findFragmentById(container_id);
        if (fragment != null && fragment.isVisible()) {
            transaction
                    .hide(fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 显示容器中不可见的Fragment
     *
     * @param container_id 容器ID
     */
    @Override
    public void onIndexChanged(int container_id) {
        FragmentTransaction transaction = getChildManager().beginTransaction();
        Fragment fragment = getChildManager().findFragmentById(container_id);
        // Only a fragment that is not visible gets shown; a visible one or an empty container
        // leaves the transaction uncommitted.
        if (fragment != null && !fragment.isVisible()) {
            transaction
                    .show(fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Returns the manager used by every container operation in this class; a subclass returning
     * null makes them throw NullPointerException.
     */
    protected abstract FragmentManager getChildManager();

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Looks up the support Fragment's private mChildFragmentManager field and sets it to
            // null on this instance after detach.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            Log.i(TAG, e.getMessage());
            // A missing or inaccessible field is logged and rethrown unchecked, so onDetach fails
            // rather than continuing.
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            Log.i(TAG, e.getMessage());
            throw new RuntimeException(e);
        }
    }

    /**
     * 移除容器中的Fragment
     */
    @Override
    public void onIndexSelected(int container_id) {
        // Removes the fragment without a back stack entry; an empty container is a no-op.
        Fragment fragment = getChildManager().findFragmentById(container_id);
        if (fragment != null) {
            getChildManager()
                    .beginTransaction()
                    .remove(fragment)
                    .commitAllowingStateLoss();
        }
    }

    public void removeFragmentWithTransition(int container_id, int animin, int animout) {
        Fragment fragment = getChildManager().findFragmentById(container_id);
        if (fragment != null) {
            FragmentTransaction transaction = getChildManager().beginTransaction();
            // Only enter and exit animations are set, because the removal is not put on the back
            // stack and never pops; a close transition is also requested.
            transaction.setCustomAnimations(animin, animout);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
        }
    }
}
