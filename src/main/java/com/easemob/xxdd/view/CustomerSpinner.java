/*
 * Replaces the Spinner popup with a SelectDialog holding a ListView of ListItem.CItem entries.
 * Choosing a row sets the spinner's selection index and stores that item's value as its text,
 * which setText also copies into the static field. setList must be called before the spinner is
 * clicked or a code is selected, because those paths read the list directly.
 */
package com.easemob.xxdd.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.easemob.xxdd.R;

import java.util.ArrayList;

/**
 * Spinner that opens a SelectDialog list instead of the built-in popup. Each instance keeps its own
 * chosen text; the static field holds the most recently chosen one.
 */
public class CustomerSpinner extends Spinner implements AdapterView.OnItemClickListener {
	private ArrayList<ListItem.CItem> list;
	private ListviewAdapter adapters;
	/**
	 * Static, so all instances share one reference; it holds the most recently opened dialog.
	 */
	public static SelectDialog dialog = null;
	public static String text;
	private String mText;

	public CustomerSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean performClick() {
		Context cx = getContext();
		View vss = LayoutInflater.from(getContext()).inflate(
				R.layout.formcustomspinner, null);
		ListView listview = (ListView) vss
				.findViewById(R.id.formcustomspinner_list);
		adapters = new ListviewAdapter(cx, getList());
		listview.setAdapter(adapters);
		listview.setOnItemClickListener(this);

		// The dialog is shown before the list view is added, and the list is fixed at 400 pixels
		// wide.
		dialog = new SelectDialog(cx, R.style.dialog);
		ViewGroup.LayoutParams layoutparams = new ViewGroup.LayoutParams(400,
				LayoutParams.MATCH_PARENT);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		dialog.addContentView(vss, layoutparams);
		// Returning true without calling super keeps the built-in popup from ever opening.
		return true;
	}

	public void setListViewselection(String code) {
		// The code is matched against item values, not positions; if nothing matches, selection
		// and text stay unchanged. For example, with values A, B and C and code "B", index 1 is
		// selected and the text becomes "B".
		if (!TextUtils.isEmpty(code)) {
			for (int i = 0; i < list.size(); i++) {
				if (code.equals(list.get(i).getValue())) {
					this.setSelection(i);
					this.setText(list.get(i).getValue());
					break;
				}
			}
		} else {
			// An empty or null code falls back to the first item.
			this.setSelection();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		this.setSelection(position);
		this.setText(list.get(position).getValue());
		// Dismisses whichever dialog the shared field holds and clears it.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	/** The dialog's list and the spinner's own adapter follow the list; the selection resets to the first item. */
	public void notifyDataSetChanged() {
		if (adapters != null) {
			adapters.notifyDataSetChanged();
		}
		if (getAdapter() instanceof BaseAdapter) {
			((BaseAdapter) getAdapter()).notifyDataSetChanged();
		}
		setSelection();
	}

	/**
	 * 设置值
	 */
	public void setSelection() {
		// A null or empty list clears the text and leaves the current selection index as it was.
		if (list != null && list.size() > 0) {
			this.setSelection(0);
			this.setText(list.get(0).getValue());
		} else {
			this.setText("");
		}
	}

	public ArrayList<ListItem.CItem> getList() {
		return list;
	}

	public void setList(ArrayList<ListItem.CItem> list) {
		this.list = list;
	}

	public String getText() {
		return mText;
	}

	public void setText(String text) {
		this.mText = text;
		CustomerSpinner.text = text;
	}
}
