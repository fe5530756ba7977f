/*
 * Shows four fixed rows in the item_learn_style_ layout, each with an icon, a title and a
 * description that are built in the constructor and never change. getView recycles rows through a
 * ViewHolder kept in the view tag, fetches the row's LearnStyleBean through getItem and copies its
 * three values into the held views. The row id is simply the position, and there is no way to
 * change the data after construction.
 */
package com.easemob.xxdd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class LearnStyleodAdapter extends BaseAdapter {


    private List<LearnStyleBean> learnStyleBeans = new ArrayList<>();
    private LayoutInflater lf;

    public LearnStyleodAdapter(Context context) {
        lf = LayoutInflater.from(context);
        // The order of these adds is the display order; the texts are shown exactly as given.
        learnStyleBeans.add(new LearnStyleBean(R.drawable.gx_tl_icon, "讨论、合作、竞争、好友共学", "有效解决孩子注意力不集中的毛病"));
        learnStyleBeans.add(new LearnStyleBean(R.drawable.gx_sjl_icon, "24小时老师在线值守", "有效解决孩子注意力不集中的毛病"));
        learnStyleBeans.add(new LearnStyleBean(R.drawable.gx_fb_icon, "方便、高效的督学工具", "轻松解决家长没法监督、又不敢甩手的麻烦"));
        learnStyleBeans.add(new LearnStyleBean(R.drawable.gx_zn_icon, "只能是生匹配+智能评测+智能课堂", "智慧解决孩子综合学习问题"));

    }


    @Override
    public int getCount() {
        // The list is created when the field is initialized, so after construction this returns 4.
        return learnStyleBeans == null ? 0 : learnStyleBeans.size();
    }

    @Override
    public LearnStyleBean getItem(int position) {
        return learnStyleBeans == null ? null : learnStyleBeans.get(position);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = lf.inflate(R.layout.item_learn_style_, null);
            viewHolder.learn_style_icon = (RoundImageView) convertView.findViewById(R.id.learn_style_icon);
            viewHolder.learn_style_title = (TextView) convertView.findViewById(R.id.learn_style_title);
            viewHolder.learn_style_content = (TextView) convertView.findViewById(R.id.learn_style_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        LearnStyleBean learnStyleBean = getItem(position);
        // The fill is guarded against a null bean, which getItem returns only when the list itself
        // is null.
        if (learnStyleBean != null) {
            // The icon drawable is set as the RoundImageView's background, not as its image
            // source.
            viewHolder.learn_style_icon.setBackgroundResource(learnStyleBean.res);
            viewHolder.learn_style_title.setText(learnStyleBean.title);
            viewHolder.learn_style_content.setText(learnStyleBean.content);
        }
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        RoundImageView learn_style_icon;
        TextView learn_style_title;
        TextView learn_style_content;
    }

    /**
     * One row's content: a drawable resource id, a title and a description.
     */
    public class LearnStyleBean {
        public int res;
        public String title;
        public String content;

        public LearnStyleBean(int res, String title, String content) {
            this.res = res;
            this.title = title;
            this.content = content;
        }
    }
}
