/*
 * Background thread whose only job is to post what 1 to the search handler, which then rebuilds
 * the views.
 */
package com.easemob.xxdd.activity;

class SearchRefreshThread extends Thread {
    final SearchActivity searchActivity;

	SearchRefreshThread(SearchActivity searchActivity) {
		super();
		this.searchActivity = searchActivity;
	}

	public void run() {
		searchActivity.handler.sendEmptyMessage(1);
	};
}
