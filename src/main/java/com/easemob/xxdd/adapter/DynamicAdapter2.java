/*
 * Shows the replies of a post in DynamicInfoActivity3 much like DynamicAdapter, but images
 * embedded in the reply HTML are pulled out with HtmlStringUtils.getImgSrc and shown in a
 * horizontal RecyclerView under the text. setData appends and clearData empties without notifying,
 * so the caller refreshes the view afterwards. setIsdelet must run before any bind, because the
 * delete and reply visibility rules read right and globalId. Delete clicks go to the activity's
 * deleteThis with the row's reply, and reply clicks go to its onClick with the clicked view.
 */
package com.easemob.xxdd.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.DynamicInfoActivity3;
import com.easemob.xxdd.controller.Controller;
import com.easemob.xxdd.model.data.ReplyResultMessageData;
import com.easemob.xxdd.util.GlideHelper;
import com.easemob.xxdd.util.HtmlStringUtils;

import java.util.ArrayList;
import java.util.List;

public class DynamicAdapter2 extends BaseAdapter {
	private List<ReplyResultMessageData> list=new ArrayList<ReplyResultMessageData>();
	private LayoutInflater lf;
	/**
	 * Square avatar size in pixels, with both entries read from the same dimension.
	 */
	private int[] wh;
	private DynamicInfoActivity3 con;
	private String right,globalId;

	public DynamicAdapter2(DynamicInfoActivity3 con) {
		lf = LayoutInflater.from(con);
		this.con=con;
		wh=new int[] {con.getResources().getDimensionPixelSize(R.dimen.title_user_image_wh),con.getResources().getDimensionPixelSize(R.dimen.title_user_image_wh)};
	}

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
			// The layout is picked only when a row is first inflated; recycled rows keep their
			// tablet or phone layout.
			if(Controller.peekInstance().isHoneycombTablet(con))convertView = lf.inflate(R.layout.dynamicinfo_item2, null);
			else convertView = lf.inflate(R.layout.dynamicinfo_item_phone2, null);
			viewHolder.dyImage = (ImageView) convertView.findViewById(R.id.dy_image_user);
			viewHolder.nickName=(TextView) convertView.findViewById(R.id.dy_user_nick_name);
			viewHolder.dyTitle=(TextView) convertView.findViewById(R.id.dy_title);
			viewHolder.dyTime=(TextView) convertView.findViewById(R.id.dy_time);
			viewHolder.dyReply=(TextView) convertView.findViewById(R.id.dy_reply);
			viewHolder.dyDelet=(TextView) convertView.findViewById(R.id.dy_delet);
			viewHolder.dyContext=(TextView) convertView.findViewById(R.id.dy_context);
			viewHolder.dy_imagelist = (RecyclerView)convertView.findViewById(R.id.dy_imagelist);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final ReplyResultMessageData replyResultMessageData = getItem(position);
		if (replyResultMessageData != null) {
			GlideHelper.peekInstance().getUrlBitmap2(con, PublicApplication.getInstance().uploadUrl + replyResultMessageData.userImg, wh, viewHolder.dyImage, R.drawable.default1,true);
			viewHolder.nickName.setText(replyResultMessageData.nickName);
			viewHolder.dyTime.setText("发布时间："+replyResultMessageData.createTime);
			// Without an image getter, img tags render as a generic placeholder in the text; the
			// real images go to the strip below.
			viewHolder.dyContext.setText(Html.fromHtml(replyResultMessageData.replyMessage));

			List<String> imgs = HtmlStringUtils.getImgSrc(replyResultMessageData.replyMessage);
			// A row with no image sources must hide the strip explicitly; otherwise a recycled row
			// would still show the images of the reply it held before.
			if(imgs != null && imgs.size()>0) {
				viewHolder.dy_imagelist.setVisibility(View.VISIBLE);
				initImageList(viewHolder.dy_imagelist, imgs);
			}else{
				viewHolder.dy_imagelist.setVisibility(View.GONE);
			}
			viewHolder.dyTitle.setVisibility(View.GONE);
			// Delete shows for right "0" or for replies whose globalId equals the stored one; when
			// right is anything else, globalId must be non-null.
			if((!"0".equals(right))&&(!globalId.equals(replyResultMessageData.globalId))){
				viewHolder.dyDelet.setVisibility(View.GONE);
			}else{
				viewHolder.dyDelet.setVisibility(View.VISIBLE);
			}
			
			viewHolder.dyDelet.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					con.deleteThis(replyResultMessageData);
				}
			});
			viewHolder.dyReply.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					con.onClick(arg0);
				}
			});
			if(("3".equals(right))){
				viewHolder.dyReply.setVisibility(View.GONE);
			}else{viewHolder.dyReply.setVisibility(View.VISIBLE);}
		}
		return convertView;
	}

	/**
	 * Each bind installs a fresh horizontal layout manager and ImageAdapter, replacing whatever
	 * the recycled row's strip held.
	 */
	private void initImageList(RecyclerView view, List<String> list) {
		LinearLayoutManager manager = new LinearLayoutManager(con);
		manager.setOrientation(LinearLayoutManager.HORIZONTAL);
		view.setLayoutManager(manager);
		view.setAdapter(new ImageAdapter(con, list));
	}

	class ViewHolder {
		private ImageView dyImage;
		private TextView nickName, dyTitle, dyTime, dyDelet, dyReply, dyContext;
		private RecyclerView dy_imagelist;

	}

	public void setIsdelet(String right, String globalId) {
		this.right = right;
		this.globalId = globalId;
	}

	public void clearData() {
		list.clear();
	}

	/**
	 * Breaking after remove keeps the for-each from touching the list after a structural change,
	 * which would throw ConcurrentModificationException; only the first id match is removed.
	 */
	public void deletData(ReplyResultMessageData index) {
		for (ReplyResultMessageData replyResultMessageData : list) {
			if (replyResultMessageData.id == index.id) {
				list.remove(replyResultMessageData);				
				break;
			}
		}
		notifyDataSetChanged();
	}
}
