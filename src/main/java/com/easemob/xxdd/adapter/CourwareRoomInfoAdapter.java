/*
 * Lists courseware entries for a room, with each row showing a cover image fetched through
 * GlideHelper plus the name, description and play count. Row layout depends on whether Controller
 * reports a Honeycomb tablet, and the inflater, resources and image context all come from the
 * application instance rather than an activity. Data arrives through setData, which does not call
 * notifyDataSetChanged, so callers must trigger the refresh after handing over a list.
 */
package com.easemob.xxdd.adapter;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.R;
import com.easemob.xxdd.controller.Controller;
import com.easemob.xxdd.interfacelist.ChildItemClick;
import com.easemob.xxdd.model.data.CourwareForRoomInfoData;
import com.easemob.xxdd.util.GlideHelper;

import java.util.List;

public class CourwareRoomInfoAdapter extends BaseAdapter {
	private int tag;
	private List<CourwareForRoomInfoData> list;
	private LayoutInflater lf;
	private boolean flag = false;
	private Resources res;
	/**
	 * Target width and height in pixels for the image loader, read once from the room_item
	 * dimensions.
	 */
	private int[] whs;
	private ChildItemClick lc;
	
	public CourwareRoomInfoAdapter(int tag) {
		this.tag=tag;
		lf=LayoutInflater.from(PublicApplication.getInstance());
		res=PublicApplication.getInstance().getResources();
		whs=new int[] { res.getDimensionPixelSize(R.dimen.room_item_width),res.getDimensionPixelSize(R.dimen.room_item_height)};
	}
	public CourwareRoomInfoAdapter(int tag,boolean flag){
		this.flag=flag;
		this.tag=tag;
		lf=LayoutInflater.from(PublicApplication.getInstance());
		res=PublicApplication.getInstance().getResources();
		whs=new int[] { res.getDimensionPixelSize(R.dimen.room_item_width),res.getDimensionPixelSize(R.dimen.room_item_height)};
	}
	public void setData(List<CourwareForRoomInfoData> list) {
		this.list = list;
	}

	@Override
	public int getCount() {		
		return list==null?0:list.size();
	}

	@Override
	public CourwareForRoomInfoData getItem(int position) {
		return list==null?null:list.get(position);
	}

	@Override
	public long getItemId(int position) {		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		if(convertView==null){
			viewHolder=new ViewHolder();
			// The tablet check runs only when a row is first inflated; recycled rows keep the
			// layout they were built with.
			if(Controller.peekInstance().isHoneycombTablet(PublicApplication.getInstance())){
				convertView=lf.inflate(R.layout.courware_item, null);
			}else{
				convertView=lf.inflate(R.layout.courware_item_phone, null);
			}
			viewHolder.img=(ImageView) convertView.findViewById(R.id.courware_img);
			viewHolder.title=(TextView) convertView.findViewById(R.id.courware_title);
			viewHolder.context=(TextView) convertView.findViewById(R.id.courware_content);
			viewHolder.playCount=(TextView) convertView.findViewById(R.id.courware_play_count);
			convertView.setTag(viewHolder);
		}
		viewHolder=(ViewHolder) convertView.getTag();
		CourwareForRoomInfoData index=getItem(position);
		// With a null item, the row keeps whatever a recycled view showed before.
		if(index!=null){
			// The image URL is the application's uploadUrl followed by roomImage, with jx_img
			// passed as the fallback drawable.
			GlideHelper.peekInstance().getUrlBitmap(PublicApplication.getInstance(), PublicApplication.getInstance().uploadUrl+index.roomImage, whs, viewHolder.img, R.drawable.jx_img,true);
			viewHolder.title.setText(index.coursewareName);
			viewHolder.context.setText(index.description);
			// Wraps the count in the watch-count phrase; for example, a playCount of 12 gives
			// 观看12次.
			viewHolder.playCount.setText("观看"+index.playCount+"次");

		}
		return convertView;
	}
	
	class ViewHolder{
		ImageView img;
		TextView title,context,playCount;
	}
	public void setFlag(boolean b){
		this.flag=b;
	}
}
