/*
 * Horizontal tab strip built entirely in code, where each tab is a vertical LinearLayout with a
 * 16sp title over a 12sp caption. The selection is stored in each OneToOneData's flag.
 * notifyForSelect rewrites every flag and rebinds, and binding colours a tab's text from its flag.
 * A click only reports the position to SelectListen, so the highlight moves only after the flags
 * are updated, for example through notifyForSelect.
 */
package com.easemob.xxdd.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.xxdd.model.data.OneToOneData;

import java.util.List;

/**
 * 一对一页的横向标签: t1 为标题, t2 为说明, flag 为选中; 点击时回调 SelectListen.select
 */
public class oneToOneAdapter extends RecyclerView.Adapter<oneToOneAdapter.TabHolder> {

    /**
     * Blue text for the selected tab; every other tab uses the grey COLOR_NORMAL.
     */
    private static final int COLOR_SELECTED = Color.parseColor("#2E9BF0");
    private static final int COLOR_NORMAL = Color.parseColor("#666666");

    private Context context;
    private List<OneToOneData> list;
    private SelectListen selectListen;

    public oneToOneAdapter(Context context, List<OneToOneData> list) {
        this.context = context;
        this.list = list;
    }

    public void setSelectListen(SelectListen selectListen) {
        this.selectListen = selectListen;
    }

    /**
     * 只选中 position
     */
    public void notifyForSelect(int position) {
        for (int i = 0; i < list.size(); i++) {
            // A position inside the list leaves exactly one flag true, and a position out of range
            // clears them all. Example: position 1 on three tabs gives false, true, false.
            list.get(i).flag = i == position;
        }
        // Rebinds everything, because both the tab being deselected and the newly selected one
        // need new colours.
        notifyDataSetChanged();
    }

    @Override
    public TabHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 10dp converted to pixels for the screen density; for example, 30 pixels at density 3.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        // WRAP_CONTENT width lets each tab be only as wide as its text.
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        TextView content = new TextView(context);
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        layout.addView(title);
        layout.addView(content);
        return new TabHolder(layout, title, content);
    }

    @Override
    public void onBindViewHolder(TabHolder holder, final int position) {
        OneToOneData data = list.get(position);
        holder.title.setText(data.t1);
        holder.content.setText(data.t2);
        holder.title.setTextColor(data.flag ? COLOR_SELECTED : COLOR_NORMAL);
        holder.content.setTextColor(data.flag ? COLOR_SELECTED : COLOR_NORMAL);
        holder.itemView.setSelected(data.flag);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListen != null) {
                    // Only reports the position captured at bind time; the adapter does not change
                    // the selection here.
                    selectListen.select(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty here, but notifyForSelect and onBindViewHolder need a
        // non-null list.
        return list == null ? 0 : list.size();
    }

    /**
     * Keeps the two text views made in onCreateViewHolder, so binding needs no findViewById
     * lookups.
     */
    static class TabHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView content;

        TabHolder(View itemView, TextView title, TextView content) {
            super(itemView);
            this.title = title;
            this.content = content;
        }
    }

    public interface SelectListen {
        void select(int position);
    }
}
