/*
 * Shows a ranking list built from string maps, one row per map, with the 1-based rank, the
 * userName and the number. Rows alternate two background colors by position, and the top three
 * ranks get their own text color; every other rank gets back the rank view's colors saved at
 * inflation, which matters because a recycled row may still carry a top-three color.
 */
package com.easemob.xxdd.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.xxdd.R;

import java.util.List;
import java.util.Map;

/**
 * 排行的适配器
 *
 */
public class RankAdapter extends BaseAdapter {
    /**
     * Kept as passed and never null-checked; getView needs each map to hold non-null "number" and
     * "userName" values, since both are read with toString.
     */
    private List<Map<String, String>> items;
    private LayoutInflater inflater;
    private Context context;
    public RankAdapter(List<Map<String, String>> items,Context context) {
        super();
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        RankViewHolder holder;
        if (view == null) {
            holder=new RankViewHolder();
            view = inflater.inflate(R.layout.xxdd_pm_list, null);
            holder.positionText=(TextView) view.findViewById(R.id.position);//排名
            // Read before any color is set, so it holds the layout's own colors for this row.
            holder.positionColors = holder.positionText.getTextColors();
            holder.layout=(LinearLayout)view.findViewById(R.id.pmLayout);//布局
            holder.userNameText=(TextView) view.findViewById(R.id.userName);//用户名
            holder.numberText = (TextView) view.findViewById(R.id.number);//数目
            view.setTag(holder);
        } else {
            holder=(RankViewHolder) view.getTag();
        }
        // Even positions, that is ranks 1, 3, 5, use btn3 and odd positions use btn2.
        if (position%2==0) {
            holder.layout.setBackgroundColor(context.getResources().getColor(R.color.btn3));
        }else {
            holder.layout.setBackgroundColor(context.getResources().getColor(R.color.btn2));
        }
        // The rank is position plus one, so position 0 shows 1 and position 9 shows 10.
        holder.positionText.setText(""+(position+1));
        // Only ranks 1–3 get a color here (red, jz, skyblue). Other positions get back the layout's
        // original text colors.
        if (position == 0)holder.positionText.setTextColor(context.getResources().getColor(R.color.red));
        else if (position == 1)holder.positionText.setTextColor(context.getResources().getColor(R.color.jz));
        else if (position == 2)holder.positionText.setTextColor(context.getResources().getColor(R.color.skyblue));
        else holder.positionText.setTextColor(holder.positionColors);
        holder.numberText.setText(items.get(position).get("number").toString());
        holder.userNameText.setText(items.get(position).get("userName").toString());
        return view;
    }

    public final class RankViewHolder{
        public LinearLayout layout;
        public TextView userNameText;
        public TextView positionText;
        public ColorStateList positionColors;
        public TextView numberText;
    }
}
