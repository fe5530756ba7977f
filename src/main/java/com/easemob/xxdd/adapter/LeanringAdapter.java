/*
 * Shows a fixed set of four rows, each a pair of left and right drawables set up in the
 * constructor, in the item_learning_ layout. Only the row at position getCount() / 2 shows its
 * middleView; every other row hides it while keeping its space. Rows are recycled through a
 * ViewHolder stored in the view tag, and getView reads each row's pair through getItem.
 */
package com.easemob.xxdd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.easemob.xxdd.R;

import java.util.ArrayList;
import java.util.List;

public class LeanringAdapter extends BaseAdapter {

    private List<ItemResouceBean> itemResouceBeans = new ArrayList<ItemResouceBean>();
    private LayoutInflater lf;

    public LeanringAdapter(Context context) {
        lf = LayoutInflater.from(context);
        // The order of these adds is the display order; with four entries getCount() / 2 is 2, so
        // the third row is the one whose middle view is visible.
        itemResouceBeans.add(new ItemResouceBean(R.drawable.ys_gx1_icon, R.drawable.ys_gx01_icon));
        itemResouceBeans.add(new ItemResouceBean(R.drawable.ys_gx2_icon, R.drawable.ys_gx02_icon));
        itemResouceBeans.add(new ItemResouceBean(R.drawable.ys_gx3_icon, R.drawable.ys_gx03_icon));
        itemResouceBeans.add(new ItemResouceBean(R.drawable.ys_gx4_icon, R.drawable.ys_gx04_icon));
    }


    @Override
    public int getCount() {
        return itemResouceBeans == null ? 0 : itemResouceBeans.size();
    }

    @Override
    public ItemResouceBean getItem(int position) {
        return itemResouceBeans == null ? null : itemResouceBeans.get(position);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = lf.inflate(R.layout.item_learning_, null);
            viewHolder.middleView = (LinearLayout) convertView.findViewById(R.id.middleView);
            viewHolder.imagResouceLeft = (ImageView) convertView.findViewById(R.id.imagResouceLeft);
            viewHolder.imagResouceRight = (ImageView) convertView.findViewById(R.id.imagResouceRight);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ItemResouceBean itemResouceBean = getItem(position);
        // Visibility is set in both branches because a recycled row may come from the middle
        // position; INVISIBLE rather than GONE keeps the middle view's space in the layout.
        if (position == getCount() / 2) {
            viewHolder.middleView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.middleView.setVisibility(View.INVISIBLE);
        }
        // Both drawables are applied as view backgrounds, not as image sources.
        viewHolder.imagResouceLeft.setBackgroundResource(itemResouceBean.resLeft);
        viewHolder.imagResouceRight.setBackgroundResource(itemResouceBean.resRight);
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        ImageView imagResouceLeft;
        ImageView imagResouceRight;
        LinearLayout middleView;
    }

    /**
     * One row's pair of drawable resource ids, left then right.
     */
    public class ItemResouceBean {
        public int resLeft;
        public int resRight;

        public ItemResouceBean(int resLeft, int resRight) {
            this.resLeft = resLeft;
            this.resRight = resRight;
        }
    }
}
