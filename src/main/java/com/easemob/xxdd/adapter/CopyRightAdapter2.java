package com.easemob.xxdd.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.easemob.xxdd.R;

import java.util.ArrayList;
import java.util.List;

public class CopyRightAdapter2 extends BaseAdapter {
    private List<Integer> resArray=new ArrayList<>(1);
    private LayoutInflater inflater;
    private Activity mContext;
    public CopyRightAdapter2(Activity con) {
        inflater = LayoutInflater.from(con);
        resArray.add(R.drawable.gxw_cq_tp);
        resArray.add(R.drawable.gxw_cq01_tp);
        resArray.add(R.drawable.gxw_cq02_tp);
        resArray.add(R.drawable.gxw_cq03_tp);
        resArray.add(R.drawable.gxw_cq04_tp);
        resArray.add(R.drawable.gxw_cq05_tp);
        this.mContext=con;
    }

    @Override
    public int getCount() {
        return resArray == null ? 0 : resArray.size();
    }

    @Override
    public Integer getItem(int position) {
        return resArray == null ? null : resArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id follows the slot rather than the drawable.
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.copyright_item, null);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.img);
            convertView.setTag(viewHolder);
        }
        // The holder is read back from the tag for both new and recycled rows, so one path serves
        // both cases.
        viewHolder = (ViewHolder) convertView.getTag();
        viewHolder.imageView.setBackgroundResource(resArray.get(position));
        return convertView;
    }

    public class ViewHolder {
    	private ImageView imageView;

    	public ViewHolder() {

    	}
    }
}
