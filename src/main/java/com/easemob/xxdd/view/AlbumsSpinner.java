/*
 * Drop-down list of albums in a modal ListPopupWindow 216dp wide. setAdapter supplies the rows and
 * setAnchorView the view the list hangs from; both are needed before ShowListPop. A click on a row
 * reaches the listener given to setOnItemSelectedListener, if one is set.
 */
package com.easemob.xxdd.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.R;
import com.easemob.xxdd.adapter.AlbumsAdapter;

public class AlbumsSpinner {
	private static final int MAX_SHOWN_COUNT = 6;

	private ListPopupWindow mListPopupWindow;
	private TextView mSelected;
	private AdapterView.OnItemSelectedListener mOnItemSelectedListener;
	private AlbumsAdapter mAdapter;

	public AlbumsSpinner(@NonNull Context context) {
		mListPopupWindow = new ListPopupWindow(context);
		// A modal popup receives all touch and key input while it is shown.
		mListPopupWindow.setModal(true);
		float density = context.getResources().getDisplayMetrics().density;
		// The width is converted from dp to pixels with the screen density, e.g. 216 × 3 = 648px
		// at density 3.
		mListPopupWindow.setContentWidth((int) (216 * density));
		mListPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onItemSelected(parent.getContext(), position);
				if (mOnItemSelectedListener != null) {
					mOnItemSelectedListener.onItemSelected(parent, view, position, id);
				}
			}
		});
	}

	public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
		this.mOnItemSelectedListener = listener;
	}

	public void setSelection(Context context, int i) {
		mListPopupWindow.setSelection(i);
		onItemSelected(context, i);
	}

	public void setAdapter(AlbumsAdapter adapter) {
		mListPopupWindow.setAdapter(adapter);
		mAdapter = adapter;
	}

	/**
	 * mAdapter is read here, so setAdapter must come first. The height is one album_item_height
	 * per row, capped at six rows, so nine albums give a six-row list that scrolls. The call does
	 * nothing when the list is already showing.
	 */
	public void ShowListPop() {
		if (!mListPopupWindow.isShowing()) {
			int count = mAdapter.getCount();
			int itemHeight = PublicApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.album_item_height);
			mListPopupWindow.setHeight(count > MAX_SHOWN_COUNT ? itemHeight * MAX_SHOWN_COUNT : itemHeight * count);
			mListPopupWindow.show();
		}
	}

	public void setAnchorView(View view) {
		this.mListPopupWindow.setAnchorView(view);
	}

	public void hideListPop() {
		mListPopupWindow.dismiss();

	}

	private void onItemSelected(Context context, int i) {

	}
}
