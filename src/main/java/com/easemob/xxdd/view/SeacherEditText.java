/*
 * Makes a single-line EditText whose keyboard action is search, and listens to its own editor
 * actions. The search action, or an Enter key press, trims the text and passes it to each of the
 * two listeners that is set, then consumes the event.
 */
package com.easemob.xxdd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.xxdd.fragment.CourseSearchFragment;
import com.easemob.xxdd.fragment.SearchCoursewareFragment;

/**
 * Single-line search field. The keyboard's search key (or Enter) hands the typed text to the
 * search listener.
 */
public class SeacherEditText extends EditText implements TextView.OnEditorActionListener {
	private SearchCoursewareFragment.SeacherEdit seacherEdit;
	private CourseSearchFragment.SearchCallback searchCallback;

	public SeacherEditText(Context context) {
		this(context, null);
	}

	public SeacherEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine();
		setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		setOnEditorActionListener(this);
	}

	public void setSeacherLis(SearchCoursewareFragment.SeacherEdit lis) {
		seacherEdit = lis;
	}

	public void setSeacherLis(CourseSearchFragment.SearchCallback lis) {
		searchCallback = lis;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// A hardware Enter can arrive as both a down and an up event. Only ACTION_DOWN counts, so
		// one press searches once.
		if (actionId == EditorInfo.IME_ACTION_SEARCH
				|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
			String text = getText().toString().trim();
			if (seacherEdit != null) {
				seacherEdit.seacherLister(text);
			}
			if (searchCallback != null) {
				searchCallback.onSearch(text);
			}
			// Returning true marks the action handled; any other action returns false and keeps
			// its default handling.
			return true;
		}
		return false;
	}
}
