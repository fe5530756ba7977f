/*
 * Shows role rows, each a map of string fields, in an Android list, filling the role name, level,
 * user name and global id into the item layout. The list comes only from the constructor. Views
 * are inflated only when none is recycled, and their child views are kept in a tagged holder.
 */
package com.easemob.xxdd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.xxdd.R;

import java.util.List;
import java.util.Map;

public class RoleListAdapter extends BaseAdapter {

	 private LayoutInflater inflater;
	 private Context context;	 
	 private List<Map<String, String>> items;

	 /**
	  * The list must not be null, since getCount and getView read it without a check.
	  */
	 public RoleListAdapter(List<Map<String, String>> items, Context _context) {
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
	/**
	 * An index out of range throws from List.get.
	 */
	public Map<String, String> getRow(int i) {
	        return items.get(i);
	    }

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		RoleViewHolder holder= null;
		if (view == null) {
			holder = new RoleViewHolder();
            view = inflater.inflate(R.layout.xxdd_js_list, null);
            holder.roleName = (TextView) view.findViewById(R.id.roleName);
			holder.level = (TextView) view.findViewById(R.id.level);
			holder.userName = (TextView) view.findViewById(R.id.userName);
			holder.userId = (TextView) view.findViewById(R.id.userId);
			holder.icon = (ImageView) view.findViewById(R.id.mkf);
            view.setTag(holder);
		}else {
			holder = (RoleViewHolder)view.getTag();
		}
		// Each row map must hold roleName, level, userName and globalId, since toString on a
		// missing value throws NullPointerException; globalId fills the userId view.
		holder.roleName.setText(items.get(i).get("roleName").toString());
		holder.level.setText(items.get(i).get("level").toString());
		holder.userName.setText(items.get(i).get("userName").toString());
		holder.userId.setText(items.get(i).get("globalId").toString());
		
		String mkfF=items.get(i).get("mkfF");
		
		return view;
	}
	public final class RoleViewHolder {
        public TextView roleName;
		public TextView level;
		public TextView userName;
		public TextView userId;
		public ImageView icon;
    }
}
