/*
 * Builds a horizontal tab bar from the class_space_top_navigation string array, where each tab is
 * a label stacked over a thin underline. Construction fills the bar and selects tab 0. A click
 * reports the tab's index to the registered listener and then restyles every tab so only the
 * clicked one is highlighted. A tab's view id, its array index and its position in linearLayouts
 * are the same number.
 */
package com.easemob.xxdd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部导航栏
 */
public class ClassSpaceTopLayout extends LinearLayout implements View.OnClickListener {

    private OnClassSpaceTopListen onClassSpaceTopListen;
    /**
     * Field initializers run after the superclass constructor has set the context and before the
     * constructor body calls initView, so this array and the list below are ready when the tabs
     * are built.
     */
    String[] navigation = getContext().getResources().getStringArray(R.array.class_space_top_navigation);
    private List<LinearLayout> linearLayouts = new ArrayList<>();

    public ClassSpaceTopLayout(Context context) {
        super(context);
        initView();
    }

    public ClassSpaceTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ClassSpaceTopLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setListen(OnClassSpaceTopListen onClassSpaceTopListen) {
        this.onClassSpaceTopListen = onClassSpaceTopListen;
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        addView();
        setSelectState(0);
    }

    /**
     * 添加子布局
     */
    private void addView() {
        for (int i = 0; i < navigation.length; i++) {
            LinearLayout linearLayout = new LinearLayout(getContext());
            // Width 0 with weight 1 makes all visible tabs share the bar's width equally; with
            // three entries each takes a third.
            linearLayout.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            linearLayout.setOrientation(VERTICAL);
            // onClick passes this id straight to the listener and to setSelectState as an index,
            // so it must equal the tab's position.
            linearLayout.setId(i);
            linearLayout.setOnClickListener(this);
            TextView textView = new TextView(getContext());
            textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            textView.setPadding(0, ScreenUtils.dip2px(getContext(), 10), 0, ScreenUtils.dip2px(getContext(), 10));
            textView.setText(navigation[i]);
            textView.setTextColor(getContext().getResources().getColor(R.color.black));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(15);
            View view = new View(getContext());
            view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(getContext(), 2)));
            if (i == 0) {
                view.setBackgroundColor(getResources().getColor(R.color.btn_blue_normal));
            } else {
                view.setBackgroundColor(getResources().getColor(R.color.white));

            }
            // The label must stay child 0 and the underline child 1, because setSelectState reads
            // them by these positions.
            linearLayout.addView(textView);
            linearLayout.addView(view);
            linearLayouts.add(linearLayout);
            addView(linearLayout);

        }
    }

    /**
     * 选中第一项并隐藏第二项
     */
    public void onlyShow3() {
        setSelectState(0);
        // This needs at least two tabs, or get(1) throws; a GONE tab takes no space, so the
        // remaining weighted tabs widen to fill the bar.
        linearLayouts.get(1).setVisibility(GONE);
    }

    /**
     * 设置已选中状态
     *
     * @param index 选中项的下标
     */
    public void setSelectState(int index) {
        // An index outside 0..size-1 matches no tab, so every tab ends up black, not bold, with a
        // white underline.
        for (int i = 0; i < linearLayouts.size(); i++) {
            if (i == index) {
                TextView textView = (TextView) linearLayouts.get(i).getChildAt(0);
                textView.setTextColor(getResources().getColor(R.color.btn_blue_normal));
                textView.getPaint().setFakeBoldText(true);
                linearLayouts.get(i).getChildAt(1).setBackgroundColor(getResources().getColor(R.color.btn_blue_normal));
            } else {
                TextView textView = (TextView) linearLayouts.get(i).getChildAt(0);
                textView.setTextColor(getResources().getColor(R.color.black));
                textView.getPaint().setFakeBoldText(false);
                linearLayouts.get(i).getChildAt(1).setBackgroundColor(getResources().getColor(R.color.white));
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The listener gets the index before the tabs are restyled; with no listener set, a click
        // still moves the highlight.
        if (onClassSpaceTopListen != null) {
            onClassSpaceTopListen.setOnClassSpaceTopListen(view.getId());
        }
        setSelectState(view.getId());
    }

    public interface OnClassSpaceTopListen {
        void setOnClassSpaceTopListen(int tag);
    }
}
