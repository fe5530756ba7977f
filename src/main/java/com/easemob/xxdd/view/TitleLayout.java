/*
 * Builds a horizontal row of two or three title TextViews of one fixed width, white and centred,
 * with placeholder text. The constructors add no children, so a caller must run one of the
 * initView methods. The tablet check through ServiceManager picks which width dimension to use.
 * Each initView call appends new children and points the public fields at them, so callers set
 * titles through those fields.
 */
package com.easemob.xxdd.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.config.ServiceManager;

public class TitleLayout
        extends LinearLayout {
    /**
     * 每个标题的宽度
     */
    private int dimensionPixelSize;
    /**
     * Each field is null until an initView runs, and textView3 stays null unless the three-title
     * initView ran.
     */
    public TextView textView;
    //第二个标题
    public TextView textView2;
    // 第三个标题
    public TextView textView3;

    /**
     * None of the constructors create children; that is left to initView.
     */
    public TitleLayout(Context context, AttributeSet attrs,
                       int defStyle) {
        super(context, attrs, defStyle);
    }

    public TitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleLayout(Context context) {
        super(context);
    }

    /**
     * Calling this again appends another pair of views and moves the fields onto the new ones.
     */
    public void initView(Context context) {
        Resources resources;

        resources = context.getResources();
        // Tablets and phones read different width dimensions for every title.
        if (ServiceManager.getInstance().isTablet(context)) {
            dimensionPixelSize = resources.getDimensionPixelSize(R.dimen.textview_width);
        } else {
            dimensionPixelSize = resources.getDimensionPixelSize(R.dimen.textview_width_phone);
        }
        textView = new TextView(context);
        // Fixed width from the chosen dimension and the full height of the row.
        textView.setLayoutParams(new LinearLayout.LayoutParams(dimensionPixelSize, ViewGroup.LayoutParams.MATCH_PARENT));
        textView.setTextColor(resources.getColor(R.color.white));
        textView.setGravity(Gravity.CENTER);
        // Placeholder text shown until a caller sets the title through the field.
        textView.setText("1111");

        textView2 = new TextView(context);
        textView2.setLayoutParams(new LinearLayout.LayoutParams(dimensionPixelSize, ViewGroup.LayoutParams.MATCH_PARENT));
        textView2.setTextColor(resources.getColor(R.color.white));
        textView2.setGravity(Gravity.CENTER);
        textView2.setText("2222");

        setVerticalGravity(Gravity.NO_GRAVITY);
        addView(textView);
        addView(textView2);
    }

    /**
     * 三个标题的布局
     */
    public void initView(Context context, int number) {
        Resources resources;

        resources = context.getResources();
        // The three-title layout uses its own pair of width dimensions so that three titles fit.
        if (ServiceManager.getInstance().isTablet(context)) {
            dimensionPixelSize = resources.getDimensionPixelSize(R.dimen.textview_width_three);
        } else {
            dimensionPixelSize = resources.getDimensionPixelSize(R.dimen.textview_width_three_phone);
        }

        textView = new TextView(context);
        textView.setLayoutParams(new LinearLayout.LayoutParams(dimensionPixelSize, ViewGroup.LayoutParams.MATCH_PARENT));
        textView.setTextColor(resources.getColor(R.color.white));
        textView.setGravity(Gravity.CENTER);
        textView.setText("1111");

        textView2 = new TextView(context);
        textView2.setLayoutParams(new LinearLayout.LayoutParams(dimensionPixelSize, ViewGroup.LayoutParams.MATCH_PARENT));
        textView2.setTextColor(resources.getColor(R.color.white));
        textView2.setGravity(Gravity.CENTER);
        textView2.setText("2222");

        textView3 = new TextView(context);
        textView3.setLayoutParams(new LinearLayout.LayoutParams(dimensionPixelSize, ViewGroup.LayoutParams.MATCH_PARENT));
        textView3.setTextColor(resources.getColor(R.color.white));
        textView3.setGravity(Gravity.CENTER);
        textView3.setText("333");

        // Children are added in field order, so textView is leftmost.
        setVerticalGravity(Gravity.NO_GRAVITY);
        addView(textView);
        addView(textView2);
        addView(textView3);
    }
}
