/*
 * Shows a list of image paths one at a time in a full-screen view with left and right arrows, and
 * closes itself through its host activity. setImageData must supply the list before onCreateView
 * runs, because onCreateView loads the first image and sets the arrows' visibility. After that,
 * onClick moves the selectCount index, asks GlideHelper to load the image at that index, and hides
 * or shows each arrow so that neither points past an end of the list.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.DynamicInfoActivity2;
import com.easemob.xxdd.util.GlideHelper;

import java.util.List;

public class ImageShowDialogFragment extends BaseFragmentV4 implements View.OnClickListener, View.OnTouchListener{
	private ImageView mImageShowImage;
	/**
	 * Held by reference as given, not copied; every arrow click reads it again.
	 */
	private List<String> list;
	/**
	 * Index into list of the image now shown; stays between 0 and list.size() - 1 whenever the
	 * list is non-empty.
	 */
	int selectCount=0;
	private View mImageShowLeft, mImageShowright;
	
	Activity activity;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity=activity;
	}
	
	public void setImageData(List<String> list){
		this.list=list;
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.image_show_dialog_layout, null);
		mImageShowImage = (ImageView)view.findViewById(R.id.image_show_image);
		mImageShowLeft = view.findViewById(R.id.image_show_left);
		mImageShowright = view.findViewById(R.id.image_show_right);
		view.findViewById(R.id.image_show_delet).setOnClickListener(this);
		mImageShowLeft.setOnClickListener(this);
		mImageShowright.setOnClickListener(this);
		// With a null or empty list no image is loaded and neither arrow's visibility is changed
		// here.
		if (list != null) {
			if (list.size() > 0) {
				selectCount=0;
				GlideHelper.peekInstance().getFileBitmap(activity, list.get(selectCount), mImageShowImage, 0);
				// The first image is shown, so there is nothing to the left; a one-element list
				// also hides the right arrow.
				mImageShowLeft.setVisibility(View.INVISIBLE);
				if (list.size() == 1) {
					mImageShowright.setVisibility(View.INVISIBLE);
				}
			}
		}
		view.setOnClickListener(this);
		return view;
	}
	
	@Override
	protected FragmentManager getAvailFragmentManager() {
		return getChildFragmentManager();
	}

	@Override
	public void onClick(View v) {
		// Ignores clicks that arrive once the fragment is no longer added.
		if (!isAdded()) {
			return ;
		}
		switch (v.getId()) {
		case R.id.image_show_delet:
			if (activity != null && activity instanceof DynamicInfoActivity2) {
				((DynamicInfoActivity2) activity).removeFragment();
			}
			break;
		case R.id.image_show_left:
			// Example: size 3 at index 1 goes to index 0, loads list.get(0) and hides the left
			// arrow.
			if (selectCount > 0 ) {
				selectCount--;
				GlideHelper.peekInstance().getFileBitmap(activity, list.get(selectCount), mImageShowImage, 0);
				if (selectCount == 0) {
					mImageShowLeft.setVisibility(View.INVISIBLE);
				}
				
			}else{
				mImageShowLeft.setVisibility(View.INVISIBLE);
			}
			if (list != null && list.size() > 1) {
				// After a left move the index is always below list.size(), so with two or more
				// images the right arrow is always shown again; e.g. size 3 at index 2 becomes 1
				// and the right arrow reappears.
				if (selectCount < list.size()) {
					if (mImageShowright.getVisibility() == View.INVISIBLE) {
						mImageShowright.setVisibility(View.VISIBLE);
					}
				}
			}
			break;
		case R.id.image_show_right:
			if (list == null) {
				break;
			}
			// Example: size 3 at index 1 becomes 2, loads list.get(2) and hides the right arrow
			// because 2 == size - 1.
			if (selectCount<list.size() - 1) {
				selectCount++;
				GlideHelper.peekInstance().getFileBitmap(activity, list.get(selectCount), mImageShowImage, 0);
				if (selectCount == list.size() - 1) {
					mImageShowright.setVisibility(View.INVISIBLE);
				}
			}else{
				mImageShowright.setVisibility(View.INVISIBLE);
			}
			
			// Any index above 0 after a right move has an image to its left, so the left arrow is
			// made visible.
			if (list.size() > 1) {
				if (selectCount > 0) {
					if (mImageShowLeft.getVisibility() == View.INVISIBLE) {
						mImageShowLeft.setVisibility(View.VISIBLE);
					}
				}
			}
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

}
