/*
 * Fills a drawer list in a MainDrawerChildFragment with MainChildItemData rows, each showing a
 * name, an amount and a right-hand view. Rows whose imageStatus is 0 turn that view into a
 * recharge button that opens RechargeActivity through the fragment and then closes the drawer with
 * closeDraw; other rows show an arrow drawable with no click handler. The list starts empty and is
 * replaced by setDataList, which does not notify.
 */
package com.easemob.xxdd.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.RechargeActivity;
import com.easemob.xxdd.fragment.MainDrawerChildFragment;
import com.easemob.xxdd.util.ScreenUtils;
import com.easemob.xxdd.model.data.MainChildItemData;

import java.util.ArrayList;
import java.util.List;

public class MainChildLeftAdapter extends BaseAdapter {
	private List<MainChildItemData> list = null;
	/**
	 * The inflater comes from the application context, not from the fragment.
	 */
	private LayoutInflater lf = LayoutInflater
			.from(PublicApplication.getInstance());
    private MainDrawerChildFragment con;
	public MainChildLeftAdapter(MainDrawerChildFragment con) {
		list = new ArrayList<>();
		this.con=con;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public MainChildItemData getItem(int position) {

		return list == null ? null : list.get(position);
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
			convertView = lf.inflate(R.layout.main_drawer_left_item, null);
			holder.userName = (TextView) convertView
					.findViewById(R.id.item_name);
			holder.hongdian = (ImageView) convertView
					.findViewById(R.id.item_hong_dian);
			holder.money = (TextView) convertView
					.findViewById(R.id.item_money);
            holder.rightImage=(TextView)convertView
                    .findViewById(R.id.item_right_im);

			convertView.setTag(holder);
		}
		// The holder is read from the tag on both paths, including right after a new one was
		// stored.
		holder = (ViewHolder) convertView.getTag();

		MainChildItemData item = list.get(position);
        if(item!=null){
            holder.userName.setText(item.itemName);
            // itemMoney "-1" means no amount and shows empty text; itemMoney must not be null or
            // equals throws.
            holder.money.setText(item.itemMoney.equals("-1")?"":item.itemMoney);
            if(item.imageStatus==0){
                holder.rightImage.setBackgroundResource(R.drawable.shape_chongzhi);
                // 12 dp horizontal and 5 dp vertical padding, converted to pixels by
                // ScreenUtils.dip2px using the application context.
                holder.rightImage.setPadding(ScreenUtils.dip2px(PublicApplication.getInstance(), 12.0F), ScreenUtils.dip2px(PublicApplication.getInstance(), 5.0F),
                        ScreenUtils.dip2px(PublicApplication.getInstance(), 12.0F), ScreenUtils.dip2px(PublicApplication.getInstance(), 5.0F));
                holder.rightImage.setText("充 值");
                holder.rightImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(PublicApplication.getInstance(), RechargeActivity.class);
						// The activity is started through the fragment, and the drawer is closed
						// afterwards.
						con.startActivity(intent);
                        con.closeDraw();
                    }
                });
            }else {
                // This branch clears the text and the click listener so that a recycled row that
                // was a recharge button keeps neither.
                holder.rightImage.setBackgroundResource(R.drawable.wd_jt);
                holder.rightImage.setText("");
                holder.rightImage.setOnClickListener(null);
            }
        }
		return convertView;
	}

	class ViewHolder {
		TextView userName;
        TextView money;
        TextView rightImage;
		ImageView hongdian;
	}

	/**
	 * Swaps the list without notifying; a null list gives zero rows.
	 */
	public void setDataList(List<MainChildItemData> list) {
		this.list = list;
	}
}
