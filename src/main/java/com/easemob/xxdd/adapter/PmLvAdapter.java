/*
 * Feeds a ListView ranking list in which each row is a Map with "userName" and "number" entries.
 * getView reuses recycled rows through a Zujian holder stored as the view tag. It shades rows in
 * alternating colors and shows the rank as position plus one, giving the first three ranks their
 * own colors.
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

/*
 * 排行榜列表适配器类
 */
public class PmLvAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Held by reference; getCount and getView read it directly, so it must not be null.
     */
    private List<Map<String, String>> list;

    public PmLvAdapter(List<Map<String, String>> list, Context context) {
        this.list = list;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * The position doubles as the item id.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Zujian all = null;
        if (convertView == null) {
            all = new Zujian();
            convertView = layoutInflater.inflate(R.layout.xxdd_pm_list, null);
            all.position = (TextView) convertView.findViewById(R.id.position);
            // The layout's own text colors are saved so that ranks below third can be reset after
            // the row was reused for a top-three rank.
            all.positionColors = all.position.getTextColors();
            all.pmLayout = (LinearLayout) convertView.findViewById(R.id.pmLayout);
            all.userName = (TextView) convertView.findViewById(R.id.userName);
            all.number = (TextView) convertView.findViewById(R.id.number);
            convertView.setTag(all);
        } else {
            all = (Zujian) convertView.getTag();
        }
        // Even positions get btn3 and odd ones btn2, so ranks 1 and 3 share a color.
        if (position % 2 == 0) {
            all.pmLayout.setBackgroundColor(context.getResources().getColor(R.color.btn3));
        } else {
            all.pmLayout.setBackgroundColor(context.getResources().getColor(R.color.btn2));
        }
        all.position.setText((position + 1) + "");
        // Positions 0, 1 and 2, shown as ranks 1 to 3, get red, jz and skyblue.
        if (position == 0) {
            all.position.setTextColor(context.getResources().getColor(R.color.red));
        } else if (position == 1) {
            all.position.setTextColor(context.getResources().getColor(R.color.jz));
        } else if (position == 2) {
            all.position.setTextColor(context.getResources().getColor(R.color.skyblue));
        } else {
            all.position.setTextColor(all.positionColors);
        }
        // Both keys must be present, since toString is called on each value.
        all.number.setText(list.get(position).get("number").toString());
        all.userName.setText(list.get(position).get("userName").toString());
        return convertView;
    }

    /**
     * Holds a row's views so getView can skip findViewById on reused rows.
     */
    public final class Zujian {
        public TextView position;
        public ColorStateList positionColors;
        public TextView userName;
        public LinearLayout pmLayout;
        public TextView number;
    }

}
