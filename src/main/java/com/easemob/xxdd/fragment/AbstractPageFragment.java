/*
 * Abstract base that joins BaseOperationFragment with PlaybackCallback and adds nothing else.
 */
package com.easemob.xxdd.fragment;

import com.easemob.xxdd.callback.PlaybackCallback;

public abstract class AbstractPageFragment extends BaseOperationFragment implements PlaybackCallback {
	public AbstractPageFragment() { }
}
