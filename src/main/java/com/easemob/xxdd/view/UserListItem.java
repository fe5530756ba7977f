/*
 * Holds one room user's display data and binds a list of these items to the rows of a list view.
 * The adapter inflates a row layout only when no recycled view is given. It caches the row's five
 * child views in a UserListItemView stored as the view's tag. On each getView it picks an icon set
 * from the item's flag, writes those drawables into the item, then copies icons, role and name
 * into the cached views.
 */
package com.easemob.xxdd.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.xxdd.R;

import java.util.ArrayList;

public class UserListItem {
	/**
	 * Selects the icon set in getView: 1 gives the *_bai drawables, any other value (for example 0
	 * or 2) gives the *_huang ones.
	 */
	private int flag;
	private Drawable userImage;
	private Drawable mkimage;
	private Drawable sxtimage;
	private String uname;
	private String role;

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public Drawable getUserImage() {
		return userImage;
	}

	public void setUserImage(Drawable userImage) {
		this.userImage = userImage;
	}

	public Drawable getMkimage() {
		return mkimage;
	}

	public void setMkimage(Drawable mkimage) {
		this.mkimage = mkimage;
	}

	public Drawable getSxtimage() {
		return sxtimage;
	}

	public void setSxtimage(Drawable sxtimage) {
		this.sxtimage = sxtimage;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public static class UserListViewAdapter extends BaseAdapter {
		/**
		 * The constructor stores the caller's list itself, so getCount and getView always read
		 * whatever that list holds at call time.
		 */
		public ArrayList<UserListItem> userList;

		private Context context;

		public UserListViewAdapter(Context context,
				ArrayList<UserListItem> userList) {

			this.context = context;

			this.userList = userList;

		}

		@Override
		public int getCount() {

			return userList.size();

		}

		@Override
		public Object getItem(int position) {

			return userList.get(position);

		}

		@Override
		public long getItemId(int position) {

			// The id is just the position, so it does not follow an item if the list is reordered.
			return position;

		}

		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			UserListItemView listItemView;

			// A null convertView means there is no row to reuse, so the layout is inflated and its
			// child views are looked up once here.
			if (convertView == null) {

				convertView = LayoutInflater.from(context).inflate(
						R.layout.xxdd_user_list_item, null);

				listItemView = new UserListItemView();

				// 获取控件对象

				listItemView.mkimage = (ImageView) convertView
						.findViewById(R.id.mkimage);

				listItemView.sxtimage = (ImageView) convertView
						.findViewById(R.id.sxtimage);
				listItemView.userImage = (ImageView) convertView
					    .findViewById(R.id.userImage);

				listItemView.role = (TextView) convertView
						.findViewById(R.id.role);

				listItemView.uname = (TextView) convertView
						.findViewById(R.id.uname);
				// 设置控件集到convertView
				convertView.setTag(listItemView);

			} else {

				// A reused row already carries the holder set at inflation, so the child views
				// need no second lookup.
				listItemView = (UserListItemView) convertView.getTag();

			}
			
			// The item's three drawables are overwritten on every draw, so whatever was set on the
			// item before is replaced by the icons for its current flag.
			if (userList.get(position).getFlag() == 1) {

				userList.get(position).setMkimage(
						context.getResources()
								.getDrawable(R.drawable.m_bai));
				userList.get(position).setSxtimage(
						context.getResources().getDrawable(
								R.drawable.sxt_bai));
				userList.get(position).setUserImage(
						context.getResources().getDrawable(
								R.drawable.user_bai));
			} else {
				userList.get(position).setMkimage(context.getResources().getDrawable(R.drawable.m_huang));
				userList.get(position).setSxtimage(
						context.getResources().getDrawable(
								R.drawable.sxt_huang));
				userList.get(position).setUserImage(
						context.getResources().getDrawable(
								R.drawable.user_huang));
			}

			// These values are read back right after being stored, so the row always shows the
			// icons matching the flag at draw time.
			Drawable mkimage = userList.get(position).getMkimage();

			Drawable sxtimage = userList.get(position).getSxtimage();
		
			Drawable userImage = userList.get(position).getUserImage();

			String role = userList.get(position).getRole();

			String uname = userList.get(position).getUname();

			// 设置控件的数据

			listItemView.mkimage.setImageDrawable(mkimage);

			listItemView.sxtimage.setImageDrawable(sxtimage);

			listItemView.userImage.setImageDrawable(userImage);

			listItemView.role.setText(role);

			listItemView.uname.setText(uname);

			return convertView;

		}

	}

	/**
	 * Caches a row's child views so getView can fill them directly.
	 */
	public static class UserListItemView {

		public ImageView userImage;
		
		public ImageView mkimage;
		
		public ImageView sxtimage;
		
		public TextView role;
		
		public TextView uname;

	}
}
