/*
 * Shows the replies of a post in DynamicInfoActivity2: avatar, nickname, publish time, and an HTML
 * body whose inline images load through URLImageGetter. setData appends pages to one list that
 * clearData empties, and neither notifies, so the caller refreshes afterwards. setIsdelet must run
 * before the first bind, since getView reads right and globalId to decide whether delete and reply
 * are shown. Delete and reply clicks are sent back to the activity.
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
import com.easemob.xxdd.controller.Controller;
import com.easemob.xxdd.model.data.ReplyResultMessageData;
import com.easemob.xxdd.util.GlideHelper;
import com.easemob.xxdd.view.URLImageGetter;

import java.util.ArrayList;
import java.util.List;

public class DynamicAdapter extends BaseAdapter {
	/**
	 * Created once here and afterwards only mutated by setData, clearData and deletData.
	 */
	private List<ReplyResultMessageData> list=new ArrayList<ReplyResultMessageData>();
	private LayoutInflater lf;
	private int[] wh;
	private DynamicInfoActivity2 con;
	private String right,globalId;

	public DynamicAdapter(DynamicInfoActivity2 con) {
		lf = LayoutInflater.from(con);
		this.con=con;
		wh=new int[] {con.getResources().getDimensionPixelSize(R.dimen.title_user_image_wh),con.getResources().getDimensionPixelSize(R.dimen.title_user_image_wh)};
	}

	/**
	 * Appends rather than replaces, so repeated calls accumulate pages; a null argument throws
	 * from addAll.
	 */
	public void setData(List<ReplyResultMessageData> list) {
		this.list.addAll(list);
	}

	@Override
	public int getCount() {
		return list==null?0:list.size();
	}

	@Override
	public ReplyResultMessageData getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			if(Controller.peekInstance().isHoneycombTablet(con))convertView = lf.inflate(R.layout.dynamicinfo_item, null);
			else convertView = lf.inflate(R.layout.dynamicinfo_item_phone, null);
			viewHolder.dyImage = (ImageView) convertView.findViewById(R.id.dy_image_user);
			viewHolder.nickName=(TextView) convertView.findViewById(R.id.dy_user_nick_name);
			viewHolder.dyTitle=(TextView) convertView.findViewById(R.id.dy_title);
			viewHolder.dyTime=(TextView) convertView.findViewById(R.id.dy_time);
			viewHolder.dyReply=(TextView) convertView.findViewById(R.id.dy_reply);
			viewHolder.dyDelet=(TextView) convertView.findViewById(R.id.dy_delet);
			viewHolder.dyContext=(TextView) convertView.findViewById(R.id.dy_context);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final ReplyResultMessageData replyResultMessageData = getItem(position);
		if (replyResultMessageData != null) {
			GlideHelper.peekInstance().getUrlBitmap2(con, PublicApplication.getInstance().uploadUrl + replyResultMessageData.userImg, wh, viewHolder.dyImage, R.drawable.default1,true);
			viewHolder.nickName.setText(replyResultMessageData.nickName);
			viewHolder.dyTime.setText("发布时间："+replyResultMessageData.createTime);
			// Inline images in the reply HTML are fetched through URLImageGetter.
			viewHolder.dyContext.setText(Html.fromHtml(replyResultMessageData.replyMessage,new URLImageGetter(con, viewHolder.dyContext),null));
			viewHolder.dyTitle.setVisibility(View.GONE);
			// Delete is visible when right is "0" or the reply's globalId equals the stored one;
			// with right "2" and globalId "a", a reply from "b" hides it. When right is not "0",
			// globalId must be non-null or equals throws.
			if((!"0".equals(right))&&(!globalId.equals(replyResultMessageData.globalId))){
				viewHolder.dyDelet.setVisibility(View.GONE);
			}else{
				viewHolder.dyDelet.setVisibility(View.VISIBLE);
			}
			
			// Listeners are set on every bind so that a recycled row acts on its current reply,
			// which is captured through the final local.
			viewHolder.dyDelet.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					con.deleteReply(replyResultMessageData);
				}
			});
			viewHolder.dyReply.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Only the clicked view is forwarded; the activity does not receive the reply
					// it belongs to.
					con.onClick(arg0);
				}
			});
			// Reply is hidden only when right is "3", independent of the delete rule.
			if(("3".equals(right))){
				viewHolder.dyReply.setVisibility(View.GONE);
			}else{viewHolder.dyReply.setVisibility(View.VISIBLE);}
		}
		return convertView;
	}


    class ViewHolder {
    	private ImageView dyImage;
    	private TextView nickName,dyTitle,dyTime,dyDelet,dyReply,dyContext;
    }
    
	public void setIsdelet(String right, String globalId) {
		this.right = right;
		this.globalId = globalId;
	}

	public void clearData() {
		list.clear();
	}

	public void deletData(ReplyResultMessageData index) {
		for (ReplyResultMessageData replyResultMessageData : list) {
			// Stops right after removing, because continuing a for-each over the list after remove
			// would throw ConcurrentModificationException. Only the first reply with a matching id
			// is dropped, and the refresh runs even if none matched.
			if (replyResultMessageData.id == index.id) {
				list.remove(replyResultMessageData);				
				break;
			}
		}
		notifyDataSetChanged();
	}
}
