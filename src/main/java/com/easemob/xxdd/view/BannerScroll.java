/*
 * Row of five 20dp dots that highlights one dot at a time. The highlight moves to the next dot
 * each second and wraps from the last back to the first. A Handler drives the cycle: each
 * message's what is the dot to highlight, and index holds the dot due next. The constructors start
 * the cycle, and attaching to or detaching from a window restarts or stops it.
 */
package com.easemob.xxdd.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.easemob.xxdd.R;
import com.easemob.xxdd.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class BannerScroll extends LinearLayout {
	public static final int COUNT = 5; //指示点数量
	private List<ImageView> imageViews = new ArrayList<>();
	private int index = 0;
	/**
	 * Created without a Looper, the Handler binds to the looper of the constructing thread, so the
	 * view must be built on a thread that has one, such as the main thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			setSelectState(msg.what);
			// 4 is the last of the COUNT dots, so after it the cycle returns to 0: dots go 0, 1,
			// 2, 3, 4, 0, one second apart.
			if (msg.what == 4) {
				index = 0;
			} else {
				index++;
			}

			// Each message schedules the next, so the cycle continues while the view is attached.
			// Pending messages are removed on detach and the cycle restarts on attach.
			handler.sendEmptyMessageDelayed(index, 1000);
		}
	};

	public BannerScroll(Context context) {
		super(context);
		initView();
	}

	public BannerScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public BannerScroll(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	private void initView() {
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		setBackgroundColor(Color.parseColor("#ffffff"));
		// This literal 5 must stay equal to COUNT, because setSelectState indexes imageViews from
		// 0 to COUNT - 1.
		for (int i = 0; i < 5; i++) {
			addDrawable(i);
		}
		setSelectState(0);
		// Dot 0 is shown now, so the first message, one second later, selects dot 1.
		index = index+1;
		handler.sendEmptyMessageDelayed(index, 1000);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Drops the message queued by the constructor so only one chain of messages runs; the dot
		// that was due before detaching comes up after a second.
		handler.removeCallbacksAndMessages(null);
		handler.sendEmptyMessageDelayed(index, 1000);
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacksAndMessages(null);
		super.onDetachedFromWindow();
	}

	private void setSelectState(int select) {
		for (int i = 0; i < COUNT; i++) {
			if (i == select) {
				imageViews.get(select).setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_green));
			} else {
				imageViews.get(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_gray));
			}
		}

	}

	public void addDrawable(int index) {
		ImageView imageView = new ImageView(getContext());
		imageView.setId(index);
		imageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_gray));
		LinearLayout.LayoutParams layoutParams = new LayoutParams(ScreenUtils.dip2px(getContext(), 20), ScreenUtils.dip2px(getContext(), 20));
		layoutParams.setMargins(ScreenUtils.dip2px(getContext(), 5), ScreenUtils.dip2px(getContext(), 5), ScreenUtils.dip2px(getContext(), 5),
				ScreenUtils.dip2px(getContext(), 5));
		imageView.setLayoutParams(layoutParams);
		addView(imageView);
		imageViews.add(imageView);
	}
}
