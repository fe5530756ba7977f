/*
 * Shows a list of SystemBean rows, each with grade, score and description cells, as a table whose
 * rows alternate between two sets of background colors. setData replaces the list and triggers a
 * redraw. getView inflates item_system_ once per row view and reuses it through the ViewHolder
 * kept in its tag.
 */
package com.easemob.xxdd.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.model.data.SystemBean;

import java.util.ArrayList;
import java.util.List;

public class SystemAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private List<SystemBean> systemBeans = new ArrayList<SystemBean>(1);
	private Context mContext;

	public SystemAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		mContext = context;
	}

	/**
	 * A null list is allowed: getCount then reports zero rows, so getView is never asked for one.
	 */
	public void setData(List<SystemBean> systemBeans) {
		this.systemBeans = systemBeans;
		notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		return systemBeans == null ? 0 : systemBeans.size();
	}

	@Override
	public SystemBean getItem(int position) {
		return systemBeans == null ? null : systemBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.item_system_, null);
			holder.system_grade = (TextView) view
					.findViewById(R.id.system_grade);
			holder.system_score = (TextView) view
					.findViewById(R.id.system_score);
			holder.system_description = (TextView) view
					.findViewById(R.id.system_description);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		SystemBean bean = getItem(position);

		// A null element leaves whatever text the recycled row last showed.
		if (bean != null) {
			holder.system_grade.setText(bean.grade);
			holder.system_score.setText(bean.score);
			holder.system_description.setText(bean.description);
		}

		// Colors are set on every bind, not only at inflation, because a recycled view may come
		// from a row of the other parity. For example, row 3 can reuse the view drawn for row 0
		// and must lose its even colors.
		if(position % 2 == 0) {
			holder.system_grade.setBackgroundColor(Color.parseColor("#47AEFE"));
			holder.system_score.setBackgroundColor(Color.parseColor("#FFBE57"));
			holder.system_description.setBackgroundColor(Color.parseColor("#F1F1F1"));
		} else {
			holder.system_grade.setBackgroundColor(Color.parseColor("#74D7FF"));
			holder.system_score.setBackgroundColor(Color.parseColor("#FFDB81"));
			holder.system_description.setBackgroundColor(Color.parseColor("#FDFDFD"));
		}

		return view;
	}

	class ViewHolder {
		TextView system_grade;
		TextView system_score;
		TextView system_description;
	}

}
