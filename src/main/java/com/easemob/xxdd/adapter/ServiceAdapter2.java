/*
 * Builds the same three fixed service entries as a BaseAdapter for ListView-style widgets. getView
 * inflates a row only when none is recycled. It sets the card to a third of the app's screen width
 * with wrap-content height, and gives the icon wrap-content params in both directions. Recycled
 * rows take their holder from the tag, and each call copies the bean's icon and two texts into it.
 */
package com.easemob.xxdd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.R;

import java.util.ArrayList;
import java.util.List;

public class ServiceAdapter2 extends BaseAdapter {
    private List<ServiceBean> serviceBeans = new ArrayList<>();
    private LayoutInflater inflater;
    private Context mContext;

    public ServiceAdapter2(Context mContext) {
        inflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        // Filled once here; nothing else adds or removes entries, so there are always three rows.
        serviceBeans.add(new ServiceBean(R.drawable.ys_qb_icon, "先听课 后交钱", "首节免费试听"));
        serviceBeans.add(new ServiceBean(R.drawable.ys_jh_icon, "不满意 换老师", "2000+名校老师"));
        serviceBeans.add(new ServiceBean(R.drawable.ys_yr_icon, "没效果 退余额", "教师严格培训再上岗"));
    }

    @Override
    public int getCount() {
        return serviceBeans == null ? 0 : serviceBeans.size();
    }

    @Override
    public ServiceBean getItem(int position) {
        return serviceBeans == null ? null : serviceBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ServiceAdapter2.ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_service_, null);
            holder.mainTag = (LinearLayout) convertView.findViewById(R.id.mainTag);
            // New LinearLayout params replace the card's current ones; e.g. a screen width of 900
            // gives a 300-wide card whose height follows its content.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(PublicApplication.getInstance().ScreenWidth * 1 / 3, LinearLayout.LayoutParams.WRAP_CONTENT);
            holder.mainTag.setLayoutParams(params);
            holder.imagView = (ImageView) convertView.findViewById(R.id.imagView);
            // The icon is sized by its content here, unlike the square icon, a sixth of the screen
            // wide, in ServiceAdapter.
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            holder.imagView.setLayoutParams(params1);
            holder.title1 = (TextView) convertView.findViewById(R.id.title1);
            holder.title2 = (TextView) convertView.findViewById(R.id.title2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reads the list directly; the position comes from the widget and stays below getCount.
        ServiceBean bean = serviceBeans.get(position);
        holder.imagView.setBackgroundResource(bean.imgRes);
        holder.title1.setText(bean.title1);
        holder.title2.setText(bean.title2);
        return convertView;
    }

    public class ViewHolder {
        private View view;
        private LinearLayout mainTag;
        private ImageView imagView;
        private TextView title1, title2;
    }

    public class ServiceBean {
        public int imgRes;
        public String title1;
        public String title2;

        public ServiceBean(int imgRes, String title1, String title2) {
            this.imgRes = imgRes;
            this.title1 = title1;
            this.title2 = title2;
        }
    }
}
