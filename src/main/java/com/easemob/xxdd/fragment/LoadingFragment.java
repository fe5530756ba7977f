package com.easemob.xxdd.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.util.GlideHelper;

/**
 * Full-screen loading overlay that inflates the loading layout and plays the loading GIF through
 * GlideHelper, using that same GIF as the placeholder. Nested operations use the child fragment
 * manager, and onMessage returns false for every message.
 */
public class LoadingFragment extends BaseSupportOperationFragment {

	private ImageView loadingView;

	public LoadingFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View loadingLayout = inflater.inflate(R.layout.loading_layout, null);
		loadingLayout.setOnTouchListener(this);
		loadingView = (ImageView) loadingLayout
				.findViewById(R.id.loading_anime);
		GlideHelper.peekInstance().getGifBitmap(this, R.drawable.loading_gif,
				loadingView, R.drawable.loading_gif);
		return loadingLayout;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Consuming every touch keeps taps from reaching controls underneath while the overlay is
		// showing.
		return true;
	}

	public boolean onMessage(Message message) {
		return false;
	}

	@Override
	protected FragmentManager fragmentManager() {
		return getChildFragmentManager();
	}

	@Override
	public boolean canAttach() {
		return false;
	}

}
