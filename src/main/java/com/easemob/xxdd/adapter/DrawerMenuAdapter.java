/*
 * Fills the left drawer menu from a list of MainChildItemData, one main_drawer_left_item row per
 * entry. Each row shows the item name and money, plus either a recharge button or a plain arrow.
 * The list starts empty and is replaced through setData. getView reuses rows through a
 * DrawerMenuHolder kept in the view tag.
 */
package com.easemob.xxdd.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.R;
import com.easemob.xxdd.fragment.DrawerChildFragment;
import com.easemob.xxdd.model.data.MainChildItemData;

import java.util.ArrayList;
import java.util.List;

public class DrawerMenuAdapter extends BaseAdapter {


    private List<MainChildItemData> list = null;
    private LayoutInflater inflater = LayoutInflater.from(PublicApplication.getInstance());

    DrawerChildFragment dataSource;

    @Override
    public Object getItem(int position) {
        return getData(position);
    }

    public DrawerMenuAdapter(DrawerChildFragment dataSource) {
        list = new ArrayList<MainChildItemData>();
        this.dataSource = dataSource;
    }

    @Override
    public int getCount() {
        // A null list, as after setData(null), counts as zero rows.
        return null == list ? 0 : list.size();
    }

    public MainChildItemData getData(int position) {
        return null == list ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DrawerMenuHolder holder = null;
        if (convertView == null) {
            holder = new DrawerMenuHolder();
            convertView = inflater.inflate(R.layout.main_drawer_left_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.item_name);
            holder.redDot = (ImageView) convertView.findViewById(R.id.item_hong_dian);
            holder.money = (TextView) convertView.findViewById(R.id.item_money);
            holder.arrow = (ImageView) convertView.findViewById(R.id.item_right_im);
            convertView.setTag(holder);
        }
        // The holder is read back from the tag in both branches, so a new row and a recycled row
        // are bound the same way.
        holder = (DrawerMenuHolder) convertView.getTag();
        MainChildItemData mainChildItemData = list.get(position);
        if (null != mainChildItemData) {
            holder.title.setText(mainChildItemData.itemName);
            // An itemMoney of "-1" shows an empty money field; any other value is shown as is.
            holder.money.setText(mainChildItemData.itemMoney.equals("-1") ? "" : mainChildItemData.itemMoney);
            if (mainChildItemData.imageStatus == 0) {
                holder.arrow.setBackgroundResource(R.drawable.ic_chongzhi);
                holder.arrow.setOnClickListener(new RechargeClickListener(this));
            } else {
                holder.arrow.setBackgroundResource(R.drawable.wd_jt);
                // Clearing the listener matters because rows are recycled: a view that once held
                // the recharge button would otherwise keep its handler.
                holder.arrow.setOnClickListener(null);
            }

        }
        return convertView;
    }

    class DrawerMenuHolder {
        TextView title;
        TextView money;
        ImageView redDot;
        ImageView arrow;
    }

    /**
     * Replaces the list reference without notifying; callers must call notifyDataSetChanged for
     * the ListView to redraw.
     */
    public void setData(List<MainChildItemData> list) {
        this.list = list;
    }

}
