/*
 * Shows AppointmentInfoData entries in a BaseAdapter, each as a round image with a nickname,
 * reusing rows with a ViewHolder kept in the view tag. setDataList supplies the list. getView
 * inflates horizontal_listview_item only when needed and rebinds the name and image on every call.
 * The image loads through GlideHelper from the uds_ip string, then "/upload/", then imagePath.
 */
package com.easemob.xxdd.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.R;
import com.easemob.xxdd.model.data.AppointmentInfoData;
import com.easemob.xxdd.util.GlideHelper;
import com.easemob.xxdd.view.RoundImageView;

import java.util.List;

public class HorizontalListViewAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater mInflater;
	private List<AppointmentInfoData> dataList;
	/**
	 * Width and height are both read from the user_opertion_view dimension, so the pair is square.
	 * The pair is passed to GlideHelper with each image load.
	 */
	public int[] title_image;

	/**
	 * The context must be an Activity, because getView casts it to Activity when loading images.
	 */
	public HorizontalListViewAdapter(Context context){
		title_image = new int[]{PublicApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.user_opertion_view),
				PublicApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.user_opertion_view)};
		
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
	public void setDataList(List<AppointmentInfoData> dataList){
		this.dataList = dataList;
	}
	@Override
	public int getCount() {
		// A null list counts as empty, and getItem then returns null.
		return dataList == null?0:dataList.size();
	}

	@Override
	public AppointmentInfoData getItem(int position) {
		return dataList!=null?dataList.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.horizontal_listview_item, null);
            holder.mImage = (RoundImageView) convertView.findViewById(R.id.horizontal_im);
            holder.mTitle = (TextView) convertView.findViewById(R.id.horizontal_tv);
            convertView.setTag(holder);
        } else {
			holder = (ViewHolder) convertView.getTag();
		}
		AppointmentInfoData item = getItem(position);
		// A null item leaves the row as it was. Otherwise, default1 is handed to GlideHelper
		// together with the URL and the size pair.
		if(item!=null){
			holder.mTitle.setText(item.nickName);
			GlideHelper.peekInstance().getUrlBitmap2((Activity) mContext,
					mContext.getString(R.string.uds_ip)+"/upload/"+item.imagePath,
					title_image,holder.mImage,R.drawable.default1,true);
		}
		return convertView;
	}
	
	private static class ViewHolder {
        private RoundImageView mImage;
        private TextView mTitle;
    }
	
}
