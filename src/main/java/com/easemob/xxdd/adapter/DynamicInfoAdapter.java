/*
 * Shows the replies of a dynamic post in a list, pairing a tablet or phone row layout with a
 * holder that caches each row's views. Replies accumulate in an adapter-owned list through
 * addReplies and leave it through clear or removeReply. Each bound row gets an avatar, nickname,
 * time and HTML body, plus new delete and reply click listeners that reach back into
 * DynamicInfoActivity2 through the package-visible activity field.
 */
package com.easemob.xxdd.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.DynamicInfoActivity2;
import com.easemob.xxdd.config.ServiceManager;
import com.easemob.xxdd.model.data.ReplyResultMessageData;
import com.easemob.xxdd.util.GlideHelper;
import com.easemob.xxdd.view.URLImageGetter;

import java.util.ArrayList;
import java.util.List;

public class DynamicInfoAdapter extends BaseAdapter {

    /**
     * Owned by the adapter and never reassigned, so the null checks below never fire; addReplies
     * copies elements in rather than keeping the caller's list.
     */
    private List<ReplyResultMessageData> replies = new ArrayList<ReplyResultMessageData>();
    private LayoutInflater inflater;
	private int[] itemSize;
	/**
	 * Package-visible so DeleteClickListener and ReplyClickListener can call back into the
	 * activity.
	 */
	DynamicInfoActivity2 activity;
	
	public DynamicInfoAdapter(DynamicInfoActivity2 activity){
		inflater = LayoutInflater.from(activity);
		this.activity = activity; 
		// The avatar is square: both sides use title_user_image_wh.
		itemSize = new int[]{activity.getResources().getDimensionPixelSize(R.dimen.title_user_image_wh),activity.getResources().getDimensionPixelSize(R.dimen.title_user_image_wh)};
	}
	/**
	 * Appends without calling notifyDataSetChanged; the caller must do that for the list to
	 * redraw.
	 */
	public void addReplies(List<ReplyResultMessageData> replies) {
		this.replies.addAll(replies);
	}

	@Override
	public int getCount() {
		return replies == null ? 0 : replies.size();
	}
	public ReplyResultMessageData getReplyAt(int p) {
		return replies == null ? null : replies.get(p);
	}
	@Override
	public Object getItem(int arg0) {
		return getReplyAt(arg0);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null){
			DynamicInfoViewHolder viewHolder = new DynamicInfoViewHolder();
            if(ServiceManager.getInstance().isTablet(activity)){
                convertView = inflater.inflate(R.layout.dynamicinfo_item,null);
            }else{
                convertView = inflater.inflate(R.layout.dynamicinfo_item_phone,null);
            }
			viewHolder.image = (ImageView) convertView.findViewById(R.id.dy_image_user);
			viewHolder.nickName = (TextView) convertView.findViewById(R.id.dy_user_nick_name);
			viewHolder.title = (TextView) convertView.findViewById(R.id.dy_title);
			viewHolder.time = (TextView) convertView.findViewById(R.id.dy_time);
			viewHolder.reply = (TextView) convertView.findViewById(R.id.dy_reply);
			viewHolder.delete = (TextView) convertView.findViewById(R.id.dy_delet);
			viewHolder.context = (TextView) convertView.findViewById(R.id.dy_context);
			convertView.setTag(viewHolder);
		}
		DynamicInfoViewHolder holder = (DynamicInfoViewHolder) convertView.getTag();
		ReplyResultMessageData reply = getReplyAt(position);
		if(reply != null){
			String uploadUrl = PublicApplication.getInstance().uploadUrl + reply.userImg;
			GlideHelper.peekInstance().getUrlBitmap2(activity, uploadUrl,itemSize,holder.image,R.drawable.default1,true);
			holder.nickName.setText(reply.nickName);
			holder.title.setVisibility(View.GONE);
			holder.time.setText("发布时间：" + reply.createTime);
			// URLImageGetter supplies the images for img tags inside the reply HTML.
			holder.context.setText(Html.fromHtml(reply.replyMessage, new URLImageGetter(activity, holder.context), null));
			// New listeners on every bind, so a recycled row acts on the reply it now shows rather
			// than the one it was built for.
			holder.delete.setOnClickListener(new DeleteClickListener(this, reply));
			holder.reply.setOnClickListener(new ReplyClickListener(this));
		}
		return convertView;
	}

	class DynamicInfoViewHolder{

		private ImageView image;
		private TextView nickName, title;
		private TextView context;
		private TextView time, reply, delete;
	}

	/**
	 * Empties the list without notifying the view.
	 */
	public void clear() {
		replies.clear();
	}
	public void removeReply(ReplyResultMessageData reply) {
		// Matches by id, removes the first match and stops at once, since continuing the for-each
		// after remove would throw ConcurrentModificationException. With no match nothing is
		// removed, but the view is still notified.
		for(ReplyResultMessageData r : replies){
			if(r.id == reply.id){
				replies.remove(r);
				break;
			}
		}
		notifyDataSetChanged();
	}

}
