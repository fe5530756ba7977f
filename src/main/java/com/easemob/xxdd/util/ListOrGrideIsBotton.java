/*
 * Reports whether a GridView or a ListView is scrolled to its end, using the same test for both.
 */
package com.easemob.xxdd.util;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

public class ListOrGrideIsBotton {



    /**
     * 获取GridView是否在底部
     */
    public static boolean isBottom(GridView view) {

        int lastVisiblePosition = view.getLastVisiblePosition();
        // getCount is the total number of adapter items, not the number on screen.
        int visibleItemCount = view.getCount();
        int visibleLastIndex = visibleItemCount - 1;

        int childCount = view.getChildCount();
        View childAt = view.getChildAt(childCount - 1);
        // If every item has a child view, the whole list fits on screen and counts as the bottom.
        // An empty view gives 0 == 0, so it also returns true. Otherwise the last child must hold
        // the last item, and its bottom plus the bottom list padding must equal the view height
        // exactly.
        if (childCount == visibleItemCount){
            return true;
        } else {
            if (childAt != null && lastVisiblePosition == visibleLastIndex
                    && childAt.getBottom() + view.getListPaddingBottom() == view
                    .getHeight()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取ListView是否在底部
     */
    public static boolean isBottom(ListView view) {
        int lastVisiblePosition = view.getLastVisiblePosition();
        int visibleItemCount = view.getCount();
        int visibleLastIndex = visibleItemCount - 1;

        int childCount = view.getChildCount();
        View childAt = view.getChildAt(childCount - 1);
        // Same test as the GridView version.
        if (childCount == visibleItemCount){
            return true;
        } else {
            if (childAt != null && lastVisiblePosition == visibleLastIndex
                    && childAt.getBottom() + view.getListPaddingBottom() == view
                    .getHeight()) {
                return true;
            }
        }
        return false;
    }
}
