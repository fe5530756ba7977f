package com.easemob.xxdd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out the evaluate_navigation strings as a horizontally scrolling row of bordered buttons,
 * with one button filled at a time to show it is selected. Construction builds the buttons and
 * selects the first one. A click selects a button by its id, which equals its array index, and
 * reports that button's text to the listener. The listener can only be set after construction, so
 * the first selection is never reported; getDefaoultScore supplies that first entry instead.
 */
public class EvaluateScrollView extends HorizontalScrollView implements View.OnClickListener {
    private LinearLayout linearLayout;
    private OnEvaluateArrayListen onEvaluateArrayListen;
    //评分标准内容
    private String[] evaluateArray = getContext().getResources().getStringArray(R.array.evaluate_navigation);
    //评分标准按钮
    private List<RelativeLayout> relativeLayouts = new ArrayList<>();

    public EvaluateScrollView(Context context) {
        super(context);
        initView();
    }

    public EvaluateScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EvaluateScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 监听
     */
    public void setEvaluateArrayListen(OnEvaluateArrayListen onEvaluateArrayListen) {
        this.onEvaluateArrayListen = onEvaluateArrayListen;
    }

    private void initView() {
        setHorizontalScrollBarEnabled(false);
        // A HorizontalScrollView holds a single direct child, so every button goes into this one
        // LinearLayout.
        linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(linearLayout);
        addChildView();
        changeSelectState(0);
    }

    /**
     * 添加子布局--评分标准按钮
     */
    private void addChildView() {
        // Clearing the row and the list first keeps list positions equal to the ids 0..n-1 that
        // changeSelectState and onClick rely on.
        linearLayout.removeAllViews();
        relativeLayouts.clear();
        for (int i = 0; i < evaluateArray.length; i++) {
            RelativeLayout relativeLayout = new RelativeLayout(getContext());
            // The id doubles as the index that onClick passes to changeSelectState.
            relativeLayout.setId(i);
            relativeLayout.setBackground(getResources().getDrawable(R.drawable.shape_blue_border10));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, ScreenUtils.dip2px(getContext(), 10), 0);
            relativeLayout.setLayoutParams(layoutParams);
            relativeLayout.setOnClickListener(this);
            TextView textView = new TextView(getContext());
            textView.setTextColor(getResources().getColor(R.color.btn_blue_normal));
            textView.setTextSize(12);
            textView.setPadding(ScreenUtils.dip2px(getContext(), 5), ScreenUtils.dip2px(getContext(), 5),
                    ScreenUtils.dip2px(getContext(), 5), ScreenUtils.dip2px(getContext(), 5));
            textView.setGravity(Gravity.CENTER);
            textView.setText(evaluateArray[i]);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            relativeLayout.addView(textView, params);
            relativeLayouts.add(relativeLayout);
            linearLayout.addView(relativeLayout);
        }
    }

    /**
     * 改变选中的按钮背景颜色
     *
     * @param index 选中的按钮下标
     */
    public void changeSelectState(int index) {
        // An index outside the list selects no button and calls no listener. Selecting a button
        // that is already selected restyles it and reports its text again.
        for (int i = 0; i < relativeLayouts.size(); i++) {
            if (i == index) {
                relativeLayouts.get(i).setBackground(getResources().getDrawable(R.drawable.shape_blue10));
                ((TextView) relativeLayouts.get(i).getChildAt(0)).setTextColor(getResources().getColor(R.color.white));
                // During construction no listener is set yet, so the initial selection of index 0
                // is applied only visually.
                if (onEvaluateArrayListen != null) {
                    onEvaluateArrayListen.setOnEvaluateArrayListen(evaluateArray[i]);
                }
            } else {
                relativeLayouts.get(i).setBackground(getResources().getDrawable(R.drawable.shape_blue_border10));
                ((TextView) relativeLayouts.get(i).getChildAt(0)).setTextColor(getResources().getColor(R.color.btn_blue_normal));
            }
        }
    }

    /**
     * 获取默认评价内容
     */
    public String getDefaoultScore() {
        // The string array must be non-empty, or index 0 throws.
        return evaluateArray[0];
    }

    @Override
    public void onClick(View view) {
        changeSelectState(view.getId());
    }

    public interface OnEvaluateArrayListen {
        void setOnEvaluateArrayListen(String evaluate);
    }
}
