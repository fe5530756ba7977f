/*
 * Turns a list of room records into list rows, each showing a cover image, title, styled
 * participant count, start time, level, tag, free badge and status badge. Each new row inflates
 * either a tablet or a phone layout and keeps its child views in a ViewHolder stored as the row's
 * tag, so recycled rows skip the lookups. The inflater, resources and image size come from the
 * application instance, so the adapter needs no Context. setData only swaps the list reference and
 * does not call notifyDataSetChanged.
 */
package com.easemob.xxdd.adapter;

import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.R;
import com.easemob.xxdd.controller.Controller;
import com.easemob.xxdd.model.data.ChiosenessRoomInfoData;
import com.easemob.xxdd.util.GlideHelper;
import com.easemob.xxdd.view.RoundImageView;

import java.util.List;

/**
 *
 * 精彩课堂的适配器
 *
 */
public class ChoisenessAdapter extends BaseAdapter {
	/**
	 * May be null, in which case getCount returns 0 and getItem returns null.
	 */
	private List<ChiosenessRoomInfoData> list;
	private LayoutInflater lf = LayoutInflater.from(PublicApplication
			.getInstance());
	private Resources res = PublicApplication.getInstance()
			.getResources();
	/**
	 * Pixel width and height handed to the image loader, read once. Field initializers run in
	 * declaration order, so res must stay above this line or it is still null here.
	 */
	private int[] whs = new int[] {
			res.getDimensionPixelSize(R.dimen.room_item_width),
			res.getDimensionPixelSize(R.dimen.room_item_height) };

	public void setData(List<ChiosenessRoomInfoData> data) {
		list = data;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public ChiosenessRoomInfoData getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The layout is picked per new row. Both layouts must define the same ids, because the
			// holder lookups below are shared.
			if (Controller.peekInstance().isHoneycombTablet(
					PublicApplication.getInstance())) {
				convertView = lf.inflate(R.layout.choiseness_adapter_item, null);
			} else {
				convertView = lf.inflate(R.layout.choiseness_adapter_item_phone,
						null);
			}
			ViewHolder vh = new ViewHolder();
			vh.image = (RoundImageView) convertView.findViewById(R.id.image);
			vh.image.setType(1);
			vh.image.setRoundRadius(15);
			vh.title = (TextView) convertView.findViewById(R.id.title);
			vh.status = (TextView) convertView.findViewById(R.id.status);
			vh.text_rl = (RelativeLayout) convertView.findViewById(R.id.text_rl);
			vh.image_rl = (RelativeLayout) convertView
					.findViewById(R.id.image_rl);
			vh.count = (TextView) convertView.findViewById(R.id.count);
			vh.level = (TextView) convertView.findViewById(R.id.level);
			vh.tag = (TextView) convertView.findViewById(R.id.tag);
			vh.jx_start_time = (TextView) convertView
					.findViewById(R.id.jx_start_time);
			vh.classIsFree = (TextView) convertView
					.findViewById(R.id.jx_class_is_free);
			// The holder goes into the tag so that later binds of this recycled view read it back
			// instead of searching the tree again.
			convertView.setTag(vh);
		}
		final ViewHolder holder = (ViewHolder) convertView.getTag();
		ChiosenessRoomInfoData data = getItem(position);
		if (data != null) {
			// The image URL is the uploadUrl prefix followed by the item's imagePath. The
			// jx_img drawable stands in while it loads or if it fails.
			GlideHelper.peekInstance().getUrlBitmap(
					PublicApplication.getInstance(),
					PublicApplication.getInstance().uploadUrl
							+ data.imagePath, whs, holder.image, R.drawable.jx_img,true);
			holder.title.setText(data.roomName);
			String str = data.count + "";
			// "参加人数:" is 5 characters, so span 0–5 colors the label black and span 5 to 5+len
			// colors the number orange. For example, count 12 gives "参加人数:12" with orange on 5–7.
			SpannableString spanString = new SpannableString("参加人数:"+str);
			spanString.setSpan(new ForegroundColorSpan(res.getColor(R.color.black)), 0,5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spanString.setSpan(
					new ForegroundColorSpan(res.getColor(R.color.orange)), 5,
					str.length()+5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.count.setText(spanString);
			// A null or empty start time shows the placeholder "开课时间待定".
			holder.jx_start_time.setText(TextUtils.isEmpty(data.startTime)?"开课时间待定":data.startTime);
			holder.level.setText(data.level + "级");
			holder.tag.setText(data.tag);
			// The free badge shows only when gratiFlag is neither null, empty nor "0". It is
			// hidden otherwise, which also clears any state left by an earlier item on a recycled
			// row.
			if(!"0".equals(data.gratiFlag) && !TextUtils.isEmpty(data.gratiFlag)){
				holder.classIsFree.setVisibility(View.VISIBLE);
			} else {
				holder.classIsFree.setVisibility(View.GONE);
			}
			// Made visible on every bind because the final else may have hidden it for the
			// previous item shown in this recycled view.
			holder.status.setVisibility(View.VISIBLE);
			// Codes 0, 1 and 2 each get their own label, text color and background. Any other
			// status hides the badge.
			if (data.status == 0) {
				// 未开课
				holder.status.setTextColor(res.getColor(R.color.b4b4b4));
				holder.status.setText("未开课");
				holder.status.setBackground(res.getDrawable(R.drawable.shape17));
			} else if (data.status == 1) {
				holder.status.setTextColor(res.getColor(R.color.b4b4b4));
				holder.status.setText("冻结");
				holder.status.setBackground(res.getDrawable(R.drawable.shape17));
			} else if (data.status == 2) {
				holder.status.setTextColor(res.getColor(R.color.white));
				holder.status.setText("正在开课");
				holder.status.setBackground(res.getDrawable(R.drawable.shape16));
			} else {
				holder.status.setVisibility(View.GONE);
			}

		}
		return convertView;
	}

	/**
	 * Keeps the child views found once when a row is inflated. getView fills all of them except
	 * text_rl and image_rl.
	 */
	public class ViewHolder {
		public RelativeLayout text_rl;
		public RelativeLayout image_rl;
		public RoundImageView image;
		public TextView title;
		public TextView status;
		public TextView count;
		public TextView level;
		public TextView tag;
		public TextView jx_start_time;
		public TextView classIsFree;
	}

}
