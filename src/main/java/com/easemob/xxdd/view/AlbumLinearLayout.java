/*
 * Shows album images in a fixed 120dp square, laid out by how many images there are. setCount
 * stores the count, the URL list and a single path, then rebuilds the children at once. onMeasure
 * measures with that fixed size instead of the parent's limits. Images load through Glide, after
 * formatUrl turns each list entry into a full address on the upload host.
 */
package com.easemob.xxdd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.easemob.xxdd.R;
import com.easemob.xxdd.util.ScreenUtils;

import java.util.List;

public class AlbumLinearLayout extends LinearLayout {
	/**
	 * A count of 0 shows the single image path. Counts 1 to 3 each have their own layout, and 4 or
	 * more give a two-by-two grid of the first four entries. A negative count matches no branch
	 * and leaves the view empty.
	 */
	private int albumCount = 1;
	/**
	 * Field initializers run after the super constructor, so getContext() is already set here.
	 */
	private int mWidth = ScreenUtils.dip2px(getContext(), 120);
	private int mHeigh = ScreenUtils.dip2px(getContext(), 120);
	List<String> list = null;
	private String imagePath;
	private Context context;

	public AlbumLinearLayout(Context context) {
		super(context);
		this.context = context;
	}

	public AlbumLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public AlbumLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// The parent's specs are ignored; with UNSPECIFIED mode the layout sizes itself to its
		// children, whose layout params below keep them within 120dp.
		super.onMeasure(MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(mHeigh, MeasureSpec.UNSPECIFIED));
	}

	/**
	 * When count is 1 or more, the list must hold at least min(count, 4) entries, or list.get
	 * throws; with count 0 only url is used.
	 */
	public void setCount(int count, List<String> mlist, String url) {
		this.albumCount = count;
		this.list = mlist;
		this.imagePath = url;
		addImageView();
	}

	public void addImageView() {
		// Clears the children of any earlier setCount so repeated calls do not stack images.
		removeAllViews();
		if(albumCount ==0){
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			LinearLayout.LayoutParams layoutParams = new LayoutParams(mWidth, mHeigh);
			imageView.setLayoutParams(layoutParams);
			addView(imageView);
			// The path is appended after "/upload/" on the uds_ip host directly, without going
			// through formatUrl.
			Glide.with(getContext()).load(context.getResources().getString(R.string.uds_ip)+"/upload/" + imagePath).into(imageView);
		}else if (albumCount == 1) {
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			LinearLayout.LayoutParams layoutParams = new LayoutParams(mWidth, mHeigh);
			imageView.setLayoutParams(layoutParams);
			addView(imageView);
			Glide.with(getContext()).load(formatUrl(list.get(0))).into(imageView);
		} else if (albumCount == 2) {
			setOrientation(HORIZONTAL);
			for (int i = 0; i < albumCount; i++) {
				ImageView imageView = new ImageView(getContext());
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// Two cells of half the width (60dp each) sit side by side and fill the 120dp
				// square.
				LinearLayout.LayoutParams layoutParams = new LayoutParams(mWidth / 2, mHeigh);
				imageView.setLayoutParams(layoutParams);
				addView(imageView);
				Glide.with(getContext()).load(formatUrl(list.get(i))).into(imageView);
			}
		} else if (albumCount == 3) {
			setOrientation(HORIZONTAL);
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			LinearLayout.LayoutParams layoutParams = new LayoutParams(mWidth / 2, mHeigh);
			imageView.setLayoutParams(layoutParams);
			addView(imageView);
			Glide.with(getContext()).load(formatUrl(list.get(0))).into(imageView);

			// The right half is a column holding entries 1 and 2 stacked, each half the width and
			// half the height.
			LinearLayout linearLayout = new LinearLayout(getContext());
			LinearLayout.LayoutParams layoutParams2 = new LayoutParams(mWidth / 2, mHeigh);
			linearLayout.setLayoutParams(layoutParams2);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			addView(linearLayout);

			for (int i = 0; i < 2; i++) {
				ImageView imageView2 = new ImageView(getContext());
				imageView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
				LinearLayout.LayoutParams layoutParams1 = new LayoutParams(mWidth / 2, mHeigh / 2);
				imageView2.setLayoutParams(layoutParams1);
				linearLayout.addView(imageView2);
				Glide.with(getContext()).load(formatUrl(list.get(i + 1))).into(imageView2);
			}
		} else if (albumCount >= 4) {
			setOrientation(VERTICAL);

			for (int j = 0; j < 2; j++) {
				LinearLayout linearLayout = new LinearLayout(getContext());
				linearLayout.setOrientation(LinearLayout.HORIZONTAL);

				for (int i = 0; i < 2; i++) {
					ImageView imageView2 = new ImageView(getContext());
					imageView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
					LinearLayout.LayoutParams layoutParams = new LayoutParams(mWidth / 2, mHeigh / 2);
					imageView2.setLayoutParams(layoutParams);
					linearLayout.addView(imageView2);
					// Entry i + 2*j fills row j, column i, so row 0 gets entries 0 and 1 and row 1
					// gets 2 and 3; entries after the fourth are not shown.
					Glide.with(getContext()).load(formatUrl(list.get(i + 2 * j))).into(imageView2);
				}
				addView(linearLayout);

			}
		}
	}

	/**
	 * An address already containing uds_ip plus "/upload" is returned unchanged, and one
	 * containing "/cds/ueditor/jsp" gets base_ip in front. Any other gets uds_ip plus "/upload" in
	 * front, so "/a.jpg" becomes that host's "/upload/a.jpg".
	 */
	private String formatUrl(String url){
		if(!url.contains(context.getResources().getString(R.string.uds_ip)+"/upload")){
			if (url.contains("/cds/ueditor/jsp")) {
				return context.getResources().getString(R.string.base_ip) + url;
			}else{
				return context.getResources().getString(R.string.uds_ip)+"/upload" + url;
			}
		}
		return url;
	}
}
