/*
 * Shows a list of recharge options in a ListView-style widget, each row as a price label, and
 * tracks one selected row. setData replaces the list and setSelectIndex moves the selection, and
 * both refresh the list. getView gives the selected row a blue border and text colour and every
 * other row gray, and getSelect reads back the bean at the stored index.
 */
package com.easemob.xxdd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.model.data.ReChargeBean;

import java.util.ArrayList;
import java.util.List;

public class ReChargeAdapter extends BaseAdapter {
    private List<ReChargeBean> reChargeBeans = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Position of the selected row; it starts at 0, so the first item is highlighted until
     * setSelectIndex is called.
     */
    private int index;
    private Context context;

    public ReChargeAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<ReChargeBean> reChargeBeans) {
        this.reChargeBeans = reChargeBeans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return reChargeBeans == null ? 0 : reChargeBeans.size();
    }

    @Override
    public ReChargeBean getItem(int position) {
        return reChargeBeans == null ? null : reChargeBeans.get(position);
    }

    public void setSelectIndex(int index) {
        this.index = index;
        notifyDataSetChanged();
    }

    /**
     * Looks up the bean at the stored index in the current list, so after each setData the index
     * must lie within that list.
     */
    public ReChargeBean getSelect() {
        return reChargeBeans == null ? null : reChargeBeans.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row is inflated and its label looked up only when no recycled row is offered; a reused
        // row gets its holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_recharge_, null);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ReChargeBean bean = getItem(position);
        if (bean != null) {
            holder.price.setText(bean.getPrice() + "元");
            // Both branches set the background and the colour, so a recycled row that was selected
            // before is reset; e.g. with index 2, row 2 turns blue and rows 0, 1 and 3 turn gray.
            if (index == position) {
                holder.price.setBackground(context.getResources().getDrawable(R.drawable.shape_blue_border10));
                holder.price.setTextColor(context.getResources().getColor(R.color.btn_blue_normal));
            } else {
                holder.price.setBackground(context.getResources().getDrawable(R.drawable.shape_gray_border10));
                holder.price.setTextColor(context.getResources().getColor(R.color.textgray));
            }
        }
        return convertView;
    }

    class ViewHolder {
        TextView price;
    }
}
