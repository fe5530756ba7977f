/*
 * Shows a list of image paths in a RecyclerView, one ImageView per row, loading each through
 * GlideHelper after formatUrl turns the path into a full address built from server strings in the
 * activity's resources. Every row tap calls the single Listener set through setClick, without
 * passing the tapped position.
 */
package com.easemob.xxdd.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.DynamicInfoActivity3;
import com.easemob.xxdd.util.GlideHelper;

import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolde> {
	DynamicInfoActivity3 con;

	List<String> list;

	public ImageAdapter(DynamicInfoActivity3 con, List<String> list) {
		this.con = con;
		this.from = LayoutInflater.from(con);
		this.list = list;
	}

	private final LayoutInflater from;
	Listener listener;

	public void setClick(Listener l) {
		this.listener = l;
	}

	@Override
	public ViewHolde onCreateViewHolder(ViewGroup parent, int viewType) {

		// Inflated with a null parent, so the item root's layout params are not resolved against
		// the RecyclerView.
		View v = from.inflate(R.layout.image_item_layout, null);

		return new ViewHolde(v);
	}

	@Override
	public void onBindViewHolder(ViewHolde holder, int position) {
		final String s=list.get(position);
		GlideHelper.peekInstance().getUrlBitmap(con,formatUrl(s),holder.im,0,false);
		holder.v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) listener.onItemClick();
			}
		});
	}

	/**
	 * A path that already contains uds_ip + "/upload" is kept as is; a path containing
	 * "/cds/ueditor/jsp" gets base_ip prefixed; any other gets uds_ip + "/upload" prefixed, so
	 * "/a.jpg" becomes uds_ip + "/upload/a.jpg".
	 */
	private String formatUrl(String s){
		String url=s;
		if(!url.contains(con.getResources().getString(R.string.uds_ip)+"/upload")){
			if (url.contains("/cds/ueditor/jsp")) {
				url=con.getResources().getString(R.string.base_ip)+url;
			}else {
				url=con.getResources().getString(R.string.uds_ip)+"/upload"+url;
			}
		}
		return url;
	}


	@Override
	public int getItemCount() {
		// A null list counts as empty.
		return list == null ? 0 : list.size();
	}

	class ViewHolde extends RecyclerView.ViewHolder {
		View v;

		ImageView im;

		public ViewHolde(View itemView) {
			super(itemView);
			this.v = itemView;
			im = (ImageView) itemView.findViewById(R.id.im);
		}
	}

	public interface Listener {
		public void onItemClick();
	}
}
