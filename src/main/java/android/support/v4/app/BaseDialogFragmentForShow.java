/*
 * A DialogFragment base that inflates a layout into a stored root view, looks child views up in
 * it, and shows itself through a transaction committed with commitAllowingStateLoss. getRootView
 * must run before obtainView, which returns null until a root view exists.
 */
package android.support.v4.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BaseDialogFragmentForShow extends DialogFragment {

    /**
     * 当前activity的context
     */
    Context mContext;

    /**
     * 当前fragment布局的根view
     */
    View rootView;

    /**
     * 获取当前fragment所在的activity，并解析layout，初始化根布局
     *
     * @param viewGroup 父view
     * @param layoutId  布局ID
     */
    public View getRootView(final ViewGroup viewGroup, final int layoutId) {
        mContext = getActivity();
        // attachToRoot is false, so the parent only supplies layout params and the caller decides
        // where the view goes.
        rootView = LayoutInflater.from(mContext).inflate(layoutId, viewGroup, false);
        return rootView;
    }

    /**
     * 根据viewId从根布局中获取相应控件
     *
     * @param viewId 控件ID
     * @param <T>    View
     * @return View
     */
    public <T extends View> T obtainView(final int viewId) {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(viewId);
    }

    /**
     * 以commitAllowingStateLoss方式将自身添加到FragmentManager中显示
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        mDismissed = false;
        // Declaring the class in this package lets it set these DialogFragment flags directly.
        // Allowing state loss avoids the exception a plain commit throws once state is saved.
        mShownByMe = true;
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
