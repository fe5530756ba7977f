/*
 * Grid adapter for the photo picker that never changes the selection itself. Each bind checks
 * whether the item is in Bimp.tempSelectBitmap and sets the toggle and the overlay button to
 * match. A toggle tap passes the toggle, the position, its new checked state and the overlay
 * button to the SelectListener, which decides whether to keep the change and updates those views.
 */
package com.easemob.xxdd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.easemob.xxdd.R;
import com.easemob.xxdd.image.select.GlideImageLoader;
import com.easemob.xxdd.view.Bimp;
import com.easemob.xxdd.view.ImageItem;

import java.util.List;

/**
 * 相册表格：每格一张图片、一个选择框和选中时盖在图上的按钮。图片在 Bimp.tempSelectBitmap 中即为选中；
 * 点选择框交给 SelectListener 决定是否选中，点选中按钮等于再点一次选择框。
 */
public class ItemSelectAdapter extends BaseAdapter {
	final String tag = getClass().getSimpleName();
	/**
	 * Four cells per row; the same value sizes each thumbnail to a quarter of the screen width.
	 */
	private static final int COLUMNS = 4;

	private Context context;
	private List<ImageItem> dataList;
	/**
	 * May stay null. A tap then still flips the ToggleButton's own checked look, but nothing is
	 * reported.
	 */
	private SelectListener listener;

	public interface SelectListener {
		void onSelectChanged(ToggleButton toggleButton, int position, boolean isChecked, Button chooseButton);
	}

	public ItemSelectAdapter(Context context, List<ImageItem> dataList) {
		this.context = context;
		this.dataList = dataList;
	}

	public void setSelectListener(SelectListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public ImageItem getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		ImageView image;
		ToggleButton toggle;
		Button choose;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Views are inflated only for new cells; recycled cells reuse the holder stored in their
		// tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.picker_grid_item, parent, false);
			ViewHolder holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.picker_image);
			holder.toggle = (ToggleButton) convertView.findViewById(R.id.picker_toggle);
			holder.choose = (Button) convertView.findViewById(R.id.picker_choose);
			convertView.setTag(holder);
		}
		final ViewHolder holder = (ViewHolder) convertView.getTag();
		ImageItem item = getItem(position);
		// Example: on a screen 1080 pixels wide, each image is requested at 270 by 270.
		int size = context.getResources().getDisplayMetrics().widthPixels / COLUMNS;
		GlideImageLoader.getGlideImage().displayImage(context, item.getImagePath(), holder.image, size, size);
		// Selection is worked out from the shared list on every bind, so a recycled cell does not
		// carry over the previous item's checked state.
		boolean selected = Bimp.tempSelectBitmap.contains(item);
		holder.toggle.setChecked(selected);
		holder.choose.setVisibility(selected ? View.VISIBLE : View.GONE);
		// A new listener is set on each bind so that the captured position and holder match the
		// item shown now.
		holder.toggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// A ToggleButton flips itself before calling its click listener, so isChecked
					// is the state the user asked for; the listener may set it back.
					listener.onSelectChanged(holder.toggle, position, holder.toggle.isChecked(), holder.choose);
				}
			}
		});
		holder.choose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// performClick runs the same flip and listener as a direct tap, so tapping the
				// overlay on a selected image asks to unselect it.
				holder.toggle.performClick();
			}
		});
		return convertView;
	}
}
