package com.easemob.xxdd.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.fragment.ClassTopicFragment;
import com.easemob.xxdd.model.data.TopicData;
import com.easemob.xxdd.view.AlbumLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ClassTopicAdapter extends BaseAdapter {
    private LayoutInflater lf;
    /**
     * Set only by the two-argument constructor. onClick calls it without a check, so the
     * single-argument form must not be used where the pin button can be tapped.
     */
    ClassTopicFragment fragment;
    /**
     * Defaults to false. setHasTop does not refresh the view, so the change appears as rows are
     * next bound.
     */
    private boolean mTopFlag;

    public ClassTopicAdapter(Context context) {
        lf = LayoutInflater.from(context);

    }

    public ClassTopicAdapter(Context context, ClassTopicFragment fragment) {
        lf = LayoutInflater.from(context);
        this.fragment = fragment;
    }

    private List<TopicData> classAlbumBeans = new ArrayList<TopicData>();

    public void setData(List<TopicData> classAlbumBeans) {
        this.classAlbumBeans = classAlbumBeans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return classAlbumBeans == null ? 0 : classAlbumBeans.size();
    }

    @Override
    public TopicData getItem(int arg0) {
        return classAlbumBeans == null ? null : classAlbumBeans.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = lf.inflate(R.layout.item_class_topic_, null);
            vh.classAlbumContent = (AlbumLinearLayout) convertView
                    .findViewById(R.id.classAlbumContent);
            vh.classAlbumTime = (TextView) convertView
                    .findViewById(R.id.classAlbumTime);
            vh.classAlbumtitle = (TextView) convertView
                    .findViewById(R.id.classAlbumtitle);
            vh.classAlbumCount = (TextView) convertView
                    .findViewById(R.id.classAlbumCount);
            vh.replayCount = (TextView) convertView
                    .findViewById(R.id.replayCount);
            vh.zhiding = (TextView) convertView.findViewById(R.id.zhiding);
            convertView.setTag(vh);
        }
        vh = (ViewHolder) convertView.getTag();
        final TopicData item = getItem(position);

        if (item != null) {
            if (mTopFlag) {
                vh.zhiding
                        .setVisibility(View.VISIBLE);
            } else {
                vh.zhiding
                        .setVisibility(View.GONE);
            }
            // A non-empty topTime means the topic is pinned, so the button offers "取消置顶". The
            // click handler reads this text back to decide the action.
            if (!TextUtils.isEmpty(item.topTime)) {
                vh.zhiding.setText("取消置顶");
            } else {
                vh.zhiding.setText("置顶");
            }
            // imageList must be non-null, as it is dereferenced here and below without a check.
            vh.classAlbumContent.setCount(item.imageList.size(), item.imageList,item.image_url);
            vh.classAlbumTime.setText(item.topicMonth + "月" + item.topicday
                    + "日");
            vh.classAlbumtitle.setText(item.topicTitle);
            vh.classAlbumCount.setText("共" + item.imageList.size() + "张");
            // Same-day grouping: if the previous topic has an equal month and day, the label is
            // hidden with INVISIBLE, which keeps its space. topicMonth and topicday must be
            // non-null here.
            if (position != 0) {
                TopicData temp = getItem(position - 1);
                if (item.topicMonth.equals(temp.topicMonth)
                        && item.topicday.equals(temp.topicday)) {
                    vh.classAlbumTime.setVisibility(View.INVISIBLE);
                } else {
                    vh.classAlbumTime.setVisibility(View.VISIBLE);
                }
            } else {
                vh.classAlbumTime.setVisibility(View.VISIBLE);
            }
            if (item.imageList.size() == 0) {
                vh.classAlbumContent.setVisibility(View.GONE);
            } else {
                vh.classAlbumContent.setVisibility(View.VISIBLE);
            }
            vh.replayCount.setText(item.topicComment);
            // A new listener is set on every bind, replacing the one from the recycled row's
            // previous item. It captures the current item and position.
            vh.zhiding.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                        TextView tv = (TextView) v;
                        String s = tv.getText().toString();
                        // The flag comes from the label: "取消置顶" gives 0 (unpin), and anything
                        // else, such as "置顶", gives 1 (pin).
                        int flag = 0;
                        if (!s.equals("取消置顶")) {
                        	/**
                        	 * 置顶
                        	 */
                            flag = 1;
                        }
                        fragment.zhiding(item, position, flag);
                }

            });
        }
        return convertView;
    }

    public void setHasTop(boolean flag) {
        mTopFlag = flag;
    }

    class ViewHolder {
        AlbumLinearLayout classAlbumContent;
        TextView classAlbumTime;
        TextView classAlbumtitle;
        TextView classAlbumCount;
        TextView replayCount;
        TextView zhiding;
    }
}
