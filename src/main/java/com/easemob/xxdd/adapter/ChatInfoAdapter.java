/*
 * Backs a chat message list holding MessageBody entries, which setDataList stores without
 * notifying the view, so the caller must trigger the refresh. The constructor resolves two
 * width/height pairs in pixels from dimension resources, one from recorder_im_w/h and one from
 * recorder_im_p_w/h. getView inflates chat_adapter_item only when no recycled view is passed in,
 * caches its child views in a ViewHolder stored as the view's tag, and returns the row.
 */
package com.easemob.xxdd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.chat.MessageBody;

import java.util.List;

public class ChatInfoAdapter extends BaseAdapter {
	Context context;
	List<MessageBody> dataList;
	String globalId;
	private int[] imWHs;// 图片宽高
	private int[] mImageWHs;// 图片宽高
	private boolean isOpen = true;

	public ChatInfoAdapter(Context context, String globalId) {
		this.globalId = globalId;
		this.context = context;
		// Each array is {width, height} in pixels: index 0 holds the width and index 1 the height.
		imWHs = new int[] {
				context.getResources()
						.getDimensionPixelSize(R.dimen.recorder_im_w),
				context.getResources()
						.getDimensionPixelSize(R.dimen.recorder_im_h) };
		mImageWHs = new int[] {
				context.getResources().getDimensionPixelSize(
						R.dimen.recorder_im_p_w),
				context.getResources().getDimensionPixelSize(
						R.dimen.recorder_im_p_h) };
	}

	public void setDataList(List<MessageBody> dataList) {
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public MessageBody getItem(int position) {
		return dataList == null ? null : dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids shift if a new list is set.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.chat_adapter_item, null);
			ViewHolder holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.nick = (TextView) convertView.findViewById(R.id.nick);
			holder.userImg = (ImageView) convertView.findViewById(R.id.userImg);
			holder.level = (TextView) convertView.findViewById(R.id.level);
			holder.content = (TextView) convertView
					.findViewById(R.id.id_txt_content);
			holder.recorder_time = (TextView) convertView
					.findViewById(R.id.recorder_time);
			holder.dian = (ImageView) convertView.findViewById(R.id.dian);

			// Tagging the holder lets recycled rows skip repeating the eight findViewById lookups.
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		return convertView;
	}

	class ViewHolder {
		ImageView img;
		TextView time;
		TextView nick;
		ImageView userImg;
		TextView level;
		TextView content;
		View length;
		ImageView dian;
		TextView recorder_time;
	}
	
	
}
