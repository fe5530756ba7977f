/*
 * Binds room entries to rows showing an image, name, participant count, start time, level, tag and
 * a status badge, choosing a tablet or phone row layout when a row is first inflated. Rooms arrive
 * by reference through setRooms and are read back by position. The inflater and Resources come
 * from the application singleton and are fetched once when the adapter is built. Each row's child
 * views are cached in a ChoicenessRoomViewHolder kept as the view tag, so recycled rows skip the
 * lookups.
 */
package com.easemob.xxdd.adapter;

import android.content.res.Resources;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.R;
import com.easemob.xxdd.config.ServiceManager;
import com.easemob.xxdd.model.data.ChiosenessRoomInfoData;
import com.easemob.xxdd.util.GlideHelper;

import java.util.List;

public class  ChoicenessRoomAdapter extends BaseAdapter {

	private LayoutInflater inflater = LayoutInflater.from(PublicApplication.getInstance());
	private List<ChiosenessRoomInfoData> rooms;   
	private Resources resources = PublicApplication.getInstance().getResources();
	/**
	 * Width and height in pixels of a room cell, read once and passed to GlideHelper with every
	 * image request.
	 */
	private int[] itemSize = {resources.getDimensionPixelSize(R.dimen.room_item_width),resources.getDimensionPixelSize(R.dimen.room_item_height)};


	public void setRooms(List<ChiosenessRoomInfoData> rooms){
		this.rooms = rooms;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows show before setRooms is called.
		return rooms == null ? 0 : rooms.size();
	}
	public ChiosenessRoomInfoData getRoomAt(int p) {
		return rooms == null ? null : rooms.get(p);
	}
	@Override
	public Object getItem(int arg0) {
		return getRoomAt(arg0);
	}
	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they do not follow a room when the list is replaced or
		// reordered.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null){
            // The layout is picked only on first inflation; both layouts must define every id
            // looked up below.
            if(ServiceManager.getInstance().isTablet(PublicApplication.getInstance())){
                convertView = inflater.inflate(R.layout.choiseness_adapter_item,null);
            }else{
                convertView = inflater.inflate(R.layout.choiseness_adapter_item_phone,null);
            }
			ChoicenessRoomViewHolder viewHolder = new ChoicenessRoomViewHolder();
			viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.status = (TextView) convertView.findViewById(R.id.status);
			viewHolder.textRl = (RelativeLayout) convertView.findViewById(R.id.text_rl);
			viewHolder.imageRl = (RelativeLayout) convertView.findViewById(R.id.image_rl);
			viewHolder.count = (TextView) convertView.findViewById(R.id.count);
			viewHolder.level = (TextView) convertView.findViewById(R.id.level);
			viewHolder.tag = (TextView) convertView.findViewById(R.id.tag);
			viewHolder.startTime = (TextView) convertView.findViewById(R.id.jx_start_time);
			convertView.setTag(viewHolder);
		}
		ChoicenessRoomViewHolder holder = (ChoicenessRoomViewHolder) convertView.getTag();
		ChiosenessRoomInfoData roomInfo = getRoomAt(position);
		if(roomInfo != null){
			// The image path is appended directly to the application's upload base URL.
			String url = PublicApplication.getInstance().uploadUrl + roomInfo.imagePath;
			GlideHelper.peekInstance().getUrlBitmap(PublicApplication.getInstance(),url, itemSize, holder.image, R.drawable.jx_img, true);
			holder.title.setText(roomInfo.roomName);
			String str = roomInfo.count + "";
			// The label prefix is five characters including the colon, so the first span colours
			// indexes 0 to 5 and the second the digits after it; for a count of 12 the text is
			// seven characters and the orange span covers 5 to 7.
			SpannableString span = new SpannableString("参加人数:" + str);  
			span.setSpan(new ForegroundColorSpan(resources.getColor(R.color.black)), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
			span.setSpan(new ForegroundColorSpan(resources.getColor(R.color.orange)), 5, str.length() + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
			holder.count.setText(span);
			// A null or empty start time falls back to a fixed placeholder label.
			holder.startTime.setText(TextUtils.isEmpty(roomInfo.startTime) ? "开课时间待定" : roomInfo.startTime);
			holder.level.setText(roomInfo.level + "级");
			holder.tag.setText(roomInfo.tag);
			// recycled rows may have had the status hidden
			holder.status.setVisibility(View.VISIBLE);
			// Status 0 and 1 share grey text on shape17 and differ only in label, 2 uses white
			// text on shape16, and any other value hides the badge.
			if (roomInfo.status == 0){
				holder.status.setTextColor(resources.getColor(R.color.b4b4b4));
				holder.status.setText("未开课");
				holder.status.setBackground(resources.getDrawable(R.drawable.shape17));
			}else if (roomInfo.status == 1){
				holder.status.setTextColor(resources.getColor(R.color.b4b4b4));
				holder.status.setText("冻结");
				holder.status.setBackground(resources.getDrawable(R.drawable.shape17));
			}else if (roomInfo.status == 2){
				holder.status.setTextColor(resources.getColor(R.color.white));
				holder.status.setText("正在开课");
				holder.status.setBackground(resources.getDrawable(R.drawable.shape16));
			}else {
				holder.status.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	public class ChoicenessRoomViewHolder {
		public ImageView image;
		public TextView title;
		public TextView status;
		public RelativeLayout textRl;
		public RelativeLayout imageRl;
		public TextView count;
		public TextView level;
		public TextView tag;
		public TextView startTime;
	}



}
