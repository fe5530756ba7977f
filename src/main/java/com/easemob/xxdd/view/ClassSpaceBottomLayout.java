/*
 * Horizontal bar of equally wide tab buttons, labelled from the class_space_bottom_navigation
 * string array. Each button's view id is its position in that array, so a click turns the id into
 * a tab index. The listener set with setListen gets the index first; then the tapped button turns
 * blue with white text and the others gray with black. onClick(int) runs the same steps for a tab
 * chosen in code, and tab 0 is highlighted at construction without notifying anyone.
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

public class ClassSpaceBottomLayout extends LinearLayout implements View.OnClickListener {

	private OnClassSpaceBottomListen OnClassSpaceBottomListen;
	/**
	 * Field initializers run after the super constructor and before the constructor body, so the
	 * labels are loaded before initView reads them.
	 */
	String[] navigation = getContext().getResources().getStringArray(R.array.class_space_bottom_navigation);

	private List<TextView> textViews = new ArrayList<>();

	public ClassSpaceBottomLayout(Context context) {
		super(context);
		initView();
	}

	public ClassSpaceBottomLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public ClassSpaceBottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	public void setListen(OnClassSpaceBottomListen listen) {
		OnClassSpaceBottomListen = listen;
	}

	private void initView() {
		setOrientation(LinearLayout.HORIZONTAL);
		setPadding(ScreenUtils.dip2px(getContext(), 10), ScreenUtils.dip2px(getContext(), 5), 0, ScreenUtils.dip2px(getContext(), 5));
		addView();
		setSelectState(0);
	}

	private void addView() {

		for (int i = 0; i < navigation.length; i++) {
			TextView textView = new TextView(getContext());
			// Width 0 with weight 1 splits the free width evenly among the tabs; the 10dp right
			// margins and the 10dp left padding space them.
			LinearLayout.LayoutParams layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
			layoutParams.setMargins(0, 0, ScreenUtils.dip2px(getContext(), 10), 0);
			textView.setLayoutParams(layoutParams);
			textView.setPadding(0, ScreenUtils.dip2px(getContext(), 7), 0, ScreenUtils.dip2px(getContext(), 7));
			textView.setTextColor(getContext().getResources().getColor(R.color.text_black));
			textView.setBackground(getResources().getDrawable(R.drawable.shape_gray5));
			textView.setGravity(Gravity.CENTER);
			textView.setText(navigation[i]);
			textView.setTextSize(15);
			// The click handlers and setSelectState rely on this id equalling the index i.
			textView.setId(i);
			textView.setOnClickListener(this);
			textViews.add(textView);
			addView(textView);

		}

	}

	/**
	 * An index outside 0 to the tab count minus one leaves every tab gray.
	 */
	public void setSelectState(int selectIndex) {

		for (int i = 0; i < textViews.size(); i++) {
			if (i == selectIndex) {
				textViews.get(i).setBackground(getResources().getDrawable(R.drawable.shape_blue5));
				textViews.get(i).setTextColor(getResources().getColor(R.color.white));
			} else {
				textViews.get(i).setBackground(getResources().getDrawable(R.drawable.shape_gray5));
				textViews.get(i).setTextColor(getResources().getColor(R.color.text_black));
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The listener runs before the highlight changes, so the previous tab is still highlighted
		// during the callback.
		if (OnClassSpaceBottomListen != null) {
			OnClassSpaceBottomListen.setOnClassSpaceBottomListen(v.getId());
		}
		setSelectState(v.getId());

	}

	public void onClick(int id) {
		if (OnClassSpaceBottomListen != null) {
			OnClassSpaceBottomListen.setOnClassSpaceBottomListen(id);
		}
		setSelectState(id);

	}

	public interface OnClassSpaceBottomListen {
		void setOnClassSpaceBottomListen(int selectId);
	}
}
