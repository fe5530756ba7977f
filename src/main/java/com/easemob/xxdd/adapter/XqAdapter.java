/*
 * Shows one statistics row per item: the date, a class time passed through FormatTime.secToTime,
 * and six counts, each after a fixed label. Items come from setItems, which stores the list
 * without refreshing the view; rows alternate white and gray_pressed backgrounds by position. No
 * context is passed in, so resources and inflation both go through the application instance.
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

public class XqAdapter extends BaseAdapter
{
    /**
     * Null until setItems; getCount and getItemData treat null as an empty list.
     */
    private List<XqItemInfoData> items;
    /**
     * Read once at construction, so the application instance must already exist when the adapter
     * is created.
     */
    private Resources resources = PublicApplication.getInstance().getResources();

    @Override
    public Object getItem(int position)
    {
        return getItemData(position);
    }
    
    public void setItems(List<XqItemInfoData> items)
    {
        this.items = items;
    }
    
    @Override
    public int getCount()
    {
        return items == null ? 0 : items.size();
    }

    public XqItemInfoData getItemData(int index)
    {
        return items == null ? null : items.get(index);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // New rows are inflated only when no recycled view is offered; all nine views are found
        // once and kept in the holder set as the tag.
        if (convertView == null)
        {
            XqViewHolder holder = new XqViewHolder();
            // Inflated with a null parent, so the row root's layout parameters are not applied.
            convertView = LayoutInflater.from(PublicApplication.getInstance()).inflate(
                    R.layout.xqbg_item_layout, null);
            holder.chatText = (TextView) convertView.findViewById(R.id.xq_chat);
            holder.classTimeText = (TextView) convertView.findViewById(R.id.xq_class_time);
            holder.giftCountText = (TextView) convertView.findViewById(R.id.xq_gift_count);
            holder.handText = (TextView) convertView.findViewById(R.id.xq_hand);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.xq_item);
            holder.jjCountText = (TextView) convertView.findViewById(R.id.xq_jj_count);
            holder.pzCountText = (TextView) convertView.findViewById(R.id.xq_pz_count);
            holder.timeText = (TextView) convertView.findViewById(R.id.xq_time);
            holder.xzCountText = (TextView) convertView.findViewById(R.id.xq_xz_count);
            convertView.setTag(holder);
        }
        XqViewHolder holder = (XqViewHolder) convertView.getTag();
        XqItemInfoData data = getItemData(position);
        // data is null only when items is null, and getCount then reports no rows.
        if (data != null)
        {
            // Even positions are white and odd ones gray_pressed: rows 0 and 2 are white, row 1 is
            // gray.
            if (position % 2 == 0)
            {
                holder.itemLayout.setBackgroundColor(resources
                        .getColor(R.color.white));
            }
            else
            {
                holder.itemLayout.setBackgroundColor(resources
                        .getColor(R.color.gray_pressed));
            }
            holder.timeText.setText(data.date);
            holder.classTimeText.setText("上课时长："
                    + FormatTime.secToTime(data.classTime));
            // Each count is appended to its label, e.g. chatCount 4 shows 发言次数 ：4.
            holder.chatText.setText("发言次数 ：" + data.chatCount);
            holder.handText.setText("举手次数：" + data.handsCount);
            holder.giftCountText.setText("获得礼物个数：" + data.giftCount);
            holder.jjCountText.setText("使用教具次数：" + data.toolCount);
            holder.pzCountText.setText("使用批注次数：" + data.tagCount);
            holder.xzCountText.setText("获得勋章个数：" + data.medalCount);
        }
        return convertView;
    }

    class XqViewHolder
    {
        LinearLayout itemLayout;
        TextView timeText;
        TextView classTimeText;
        TextView chatText;
        TextView handText;
        TextView giftCountText;
        TextView jjCountText;
        TextView pzCountText;
        TextView xzCountText;
    }
}
