/*
 * Lists XqItemInfoData records, set through setDataList, in a ListView with one row per record.
 * getView inflates a row or reuses one through the ViewHolder in its tag, then fills eight text
 * views with the record's date, its formatted class time and six counters, each after a Chinese
 * label. A null list gives an empty adapter.
 */
package com.easemob.xxdd.adapter;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.R;
import com.easemob.xxdd.model.data.XqItemInfoData;
import com.easemob.xxdd.util.FormatTime;

import java.util.List;

public class XqbgAdapter extends BaseAdapter {
    private Resources res;
    private List<XqItemInfoData> list;

    public XqbgAdapter() {
        this.res = PublicApplication.getInstance().getResources();


    }

    /**
     * Keeps the given list reference; passing null empties the adapter, and the caller has to
     * notify the adapter for the list to redraw.
     */
    public void setDataList(List<XqItemInfoData> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public XqItemInfoData getItem(int position) {
        // getView only asks for positions below getCount, so the null branch is reached only
        // through direct calls.
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            // Inflates with the application context and a null parent, so the application's theme
            // is used and the row root's layout_ attributes are not applied.
            convertView = LayoutInflater.from(PublicApplication.getInstance()).inflate(R.layout.xqbg_item_layout, null);
            viewHolder.xq_chat = (TextView) convertView.findViewById(R.id.xq_chat);
            viewHolder.xq_class_time = (TextView) convertView.findViewById(R.id.xq_class_time);
            viewHolder.xq_gift_count = (TextView) convertView.findViewById(R.id.xq_gift_count);
            viewHolder.xq_hand = (TextView) convertView.findViewById(R.id.xq_hand);
            viewHolder.xq_item = (LinearLayout) convertView.findViewById(R.id.xq_item);
            viewHolder.xq_jj_count = (TextView) convertView.findViewById(R.id.xq_jj_count);
            viewHolder.xq_pz_count = (TextView) convertView.findViewById(R.id.xq_pz_count);
            viewHolder.xq_time = (TextView) convertView.findViewById(R.id.xq_time);
            viewHolder.xq_xz_count = (TextView) convertView.findViewById(R.id.xq_xz_count);

            convertView.setTag(viewHolder);
        } else {
            // A reused row already holds its ViewHolder from the tag set on first inflation.
            viewHolder = (ViewHolder) convertView.getTag();

        }
        XqItemInfoData data = getItem(position);
        // If the record is null, the row keeps whatever text the reused view already had.
        if (data != null) {
            viewHolder.xq_time.setText(data.date);
            // classTime is turned into display text by FormatTime.secToTime2; the other counters
            // are appended to their labels as they are.
            viewHolder.xq_class_time.setText("上课时长：" + FormatTime.secToTime2(data.classTime));
            viewHolder.xq_chat.setText("发言次数 ：" + data.chatCount);
            viewHolder.xq_hand.setText("举手次数：" + data.handsCount);
            viewHolder.xq_gift_count.setText("获得礼物个数：" + data.giftCount);
            viewHolder.xq_jj_count.setText("使用教具次数：" + data.toolCount);
            viewHolder.xq_pz_count.setText("使用板书次数：" + data.tagCount);
            viewHolder.xq_xz_count.setText("获得勋章个数：" + data.medalCount);

        }


        return convertView;
    }

    /**
     * Holds the row's text views and container found once at inflation and reused through the view
     * tag.
     */
    class ViewHolder {
        TextView xq_time;
        TextView xq_class_time;
        TextView xq_chat;
        TextView xq_hand;
        TextView xq_gift_count;
        TextView xq_jj_count;
        TextView xq_pz_count;
        TextView xq_xz_count;
        LinearLayout xq_item;
    }
}
