/*
 * Wheel picker over a string array that reports to one OnSelectListener. Each wheel change calls
 * selecting with the new index and text, and the end of a scroll calls endSelect with the current
 * index and text. setDefault moves the wheel while the listener is detached.
 */
package com.easemob.xxdd.view;

import android.content.Context;
import android.util.AttributeSet;

import com.easemob.xxdd.whereview.AbstractWheelTextAdapter;
import com.easemob.xxdd.whereview.OnWheelChangedListener;
import com.easemob.xxdd.whereview.OnWheelScrollListener;
import com.easemob.xxdd.whereview.WheelView;

/**
 * Wheel of text entries. While it scrolls the listener hears selecting for each entry passed, and
 * endSelect with the entry it settles on.
 */
public class ScrollerPicker extends WheelView implements OnWheelChangedListener, OnWheelScrollListener {
	private String[] data = new String[0];
	private OnSelectListener onSelectListener;

	public ScrollerPicker(Context context) {
		this(context, null);
	}

	public ScrollerPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		addChangingListener(this);
		addScrollingListener(this);
	}

	public void setData(String[] data) {
		// The adapter reads this field on each call rather than holding the array, so it sees
		// whatever setData stored last.
		this.data = data;
		setViewAdapter(new AbstractWheelTextAdapter(getContext()) {
			@Override
			protected CharSequence getItemText(int index) {
				return ScrollerPicker.this.data[index];
			}

			@Override
			public int getItemsCount() {
				return ScrollerPicker.this.data.length;
			}
		});
	}

	/** Shows the entry at index without telling the listener. */
	public void setDefault(int index) {
		// Detaching the listener while setCurrentItem runs keeps any change events it fires from
		// reaching the listener. The listener is restored afterwards.
		OnSelectListener listener = onSelectListener;
		onSelectListener = null;
		setCurrentItem(index);
		onSelectListener = listener;
	}

	public void setEnable(boolean enable) {
		setEnabled(enable);
	}

	public void setOnSelectListener(OnSelectListener listener) {
		onSelectListener = listener;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (onSelectListener != null) {
			onSelectListener.selecting(newValue, data[newValue]);
		}
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		// Skipped on empty data, since data[getCurrentItem()] would then be out of range.
		if (onSelectListener != null && data.length > 0) {
			onSelectListener.endSelect(getCurrentItem(), data[getCurrentItem()]);
		}
	}

	public interface OnSelectListener {
		void endSelect(int id, String text);

		void selecting(int id, String text);
	}
}
