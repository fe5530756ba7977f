/*
 * Rebuilds the search screen's views on the handler's thread for every message, whatever its what
 * value.
 */
package com.easemob.xxdd.activity;

import android.os.Handler;
import android.os.Message;

class SearchHandler extends Handler {
    final SearchActivity searchActivity;

	SearchHandler(SearchActivity searchActivity) {
		super();
		this.searchActivity = searchActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		searchActivity.initViews();
	}
}
