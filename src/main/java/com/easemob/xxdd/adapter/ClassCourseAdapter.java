package com.easemob.xxdd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.model.data.CoursePlanData;

import java.util.ArrayList;
import java.util.List;

public class ClassCourseAdapter extends BaseAdapter {
	private LayoutInflater lf;

	public ClassCourseAdapter(Context context) {
		lf = LayoutInflater.from(context);
	}

	private List<CoursePlanData> stringList = new ArrayList<CoursePlanData>();

	public void setData(List<CoursePlanData> stringList) {
		this.stringList = stringList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return stringList == null ? 0 : stringList.size();
	}

	@Override
	public CoursePlanData getItem(int arg0) {
		return stringList == null ? null : stringList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = lf.inflate(R.layout.item_class_course_, null);
			vh.courseIndex = (TextView) convertView
					.findViewById(R.id.courseIndex);
			vh.courseContent = (TextView) convertView
					.findViewById(R.id.courseContent);
			vh.course_start = (TextView) convertView
					.findViewById(R.id.course_start);
			convertView.setTag(vh);
		}
		vh = (ViewHolder) convertView.getTag();

		CoursePlanData temp = getItem(position);
		if (temp != null) {
			// The addition runs left to right, so the numbers are summed before becoming text. For
			// example, position 0 shows "1".
			vh.courseIndex.setText(position + 1 + "");
			vh.courseContent.setText(temp.planName);
			// 1 shows the plan date and time, 2 shows "正在上课", and any other value shows "已上课".
			if(temp.isFinished == 1){
				vh.course_start.setText(temp.planDate+" " +temp.planTime);
			}
			else if(temp.isFinished == 2){
				vh.course_start.setText("正在上课");
			}
			else {
				vh.course_start.setText("已上课");
			}
		}
		return convertView;
	}

	class ViewHolder {
		TextView courseIndex;
		TextView courseContent;
		TextView course_start;
	}
}
