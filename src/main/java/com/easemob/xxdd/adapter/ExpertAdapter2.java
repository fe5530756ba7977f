/*
 * Shows the same ExpertBean cards as ExpertAdapter, but through a BaseAdapter for list views,
 * reusing rows with a ViewHolder kept in the view tag. getView inflates item_expect_ only when no
 * recycled view is given, sizes the image, and caches the child views in the tag. Every call then
 * rebinds the image, title and description from the bean at the position. Unlike ExpertAdapter,
 * the container width is left as the layout defines it.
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
import com.easemob.xxdd.model.data.ExpertBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 意向专家2
 *
 */

public class ExpertAdapter2 extends BaseAdapter {

    private LayoutInflater inflater;

    private Context mContext;

    private List<ExpertBean> expertBeans = new ArrayList<ExpertBean>(5);


    public ExpertAdapter2(Context context, List<ExpertBean> expertBeans) {
        inflater = LayoutInflater.from(context);
        this.expertBeans = expertBeans;
        mContext = context;
    }

    /**
     * A null list counts as empty here, and getItem likewise returns null for a null list.
     */
    @Override
    public int getCount() {
        return expertBeans==null?0:expertBeans.size();
    }

    @Override
    public ExpertBean getItem(int position) {
        return expertBeans==null?null:expertBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids move when items are inserted or removed.
        return position;
    }

    class ViewHolder {

        private LinearLayout mainLi;
        private ImageView headUrl;
        private TextView title;
        private TextView description;
        private View view;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no row to recycle. The layout is inflated with no
        // parent, so the list supplies the row's layout params, and the image gets 3/4 by 1/2 of
        // the screen width, e.g. 810 by 540 at 1080.
        if (convertView == null) {
            //创建ViewHolder，返回每一项的布局

            convertView = inflater.inflate(R.layout.item_expect_, null);

            ViewHolder viewHolder = new ViewHolder();

            viewHolder.mainLi = (LinearLayout) convertView.findViewById(R.id.mainLi);

            viewHolder.headUrl = (ImageView) convertView.findViewById(R.id.headUrl);
            LinearLayout.LayoutParams imageLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            //布局自适应3:2比例
            imageLp.width = PublicApplication.getInstance().ScreenWidth * 3 / 4;
            imageLp.height = PublicApplication.getInstance().ScreenWidth * 1 / 2;
            viewHolder.headUrl.setLayoutParams(imageLp);

            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.description = (TextView) convertView.findViewById(R.id.description);

            //重点代码,布局关联新的ViewHolder
            convertView.setTag(viewHolder);

        }
        //下次进来
        //重新赋值
        ViewHolder viewholder = (ViewHolder) convertView.getTag();
        // Runs for new and recycled rows alike, because a recycled row still shows the bean it was
        // last bound to.
        viewholder.headUrl.setBackground(mContext.getResources().getDrawable(expertBeans.get(position).headRes));
        viewholder.title.setText(expertBeans.get(position).title);
        viewholder.description.setText(expertBeans.get(position).description);

        return convertView;
    }


}
