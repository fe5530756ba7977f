/*
 * Shows courseware rows, each a map of string fields, in an Android list with alternating
 * background colours. Rows come from the constructor or setRows. getView inflates the item layout
 * only when no view is recycled, and keeps its text views in a holder tagged on the view.
 */
package com.easemob.xxdd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.xxdd.R;

import java.util.List;
import java.util.Map;

public class CoursewareListAdapter extends BaseAdapter {

	 private LayoutInflater inflater;
	 private Context context;	 
	 private List<Map<String, String>> items;

	 /**
	  * The list must not be null, since getCount and getView read it directly.
	  */
	 public CoursewareListAdapter(List<Map<String, String>> items, Context _context) {
		this.items = items;
        context = _context;
        inflater = LayoutInflater.from(context);
     } 
	 @Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return getRow(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}
	public Map<String, String> getRow(int i) {
	        return items.get(i);
	    }
	/**
	 * Replaces the list reference without notifying the view; the new list must be non-null for
	 * getCount.
	 */
	public void setRows(List<Map<String, String>> list) {
		items = list;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		CoursewareViewHolder holder= null;
		if (view == null) {
			holder = new CoursewareViewHolder();
            view = inflater.inflate(R.layout.xxdd_kj_list, null);
            holder.name = (TextView) view.findViewById(R.id.kjName);
			holder.status = (TextView) view.findViewById(R.id.kjzt);
			holder.path = (TextView) view.findViewById(R.id.kjPath);
			holder.user = (TextView) view.findViewById(R.id.kjUser);
			holder.id = (TextView) view.findViewById(R.id.kjId);
            view.setTag(holder);
		}else {
			holder = (CoursewareViewHolder)view.getTag();
		}
		// alternate row background colors
		if(i%2 ==0){
			view.findViewById(R.id.kjLayout).setBackgroundColor(context.getResources().getColor(R.color.btn2));
		}else{
			view.findViewById(R.id.kjLayout).setBackgroundColor(context.getResources().getColor(R.color.btn3));
		}
		// Each row map must hold kjName, filePath, kjUser and kjzt, since calling toString on a
		// missing value throws NullPointerException; kjId alone is optional.
		holder.name.setText(items.get(i).get("kjName").toString());
		holder.path.setText(items.get(i).get("filePath").toString());
		holder.user.setText(items.get(i).get("kjUser").toString());
		if(items.get(i).get("kjId")!=null)
			holder.id.setText(items.get(i).get("kjId").toString());

		
		// The status text is picked by an exact string match on kjzt, where "1" clears the text.
		String kjzt=items.get(i).get("kjzt").toString();
		if(kjzt.equals("1")){
			holder.status.setText("");
		}else if(kjzt.equals("2")){
			holder.status.setText("未通过");
		}else if(kjzt.equals("-1")){
			holder.status.setText("上传中...");
		}else if(kjzt.equals("-1")){			
			holder.status.setText("上传失败");
		}  
		
		return view;
	}
	public final class CoursewareViewHolder {
        public TextView name;
		public TextView status;
		public TextView path;
		public TextView user;
		public TextView subtitle;
		public TextView detail;
		public TextView id;
		public LinearLayout layout;
    }
}
