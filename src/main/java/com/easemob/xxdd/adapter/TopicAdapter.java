/*
 * Binds topics to list rows showing day, month, title, comment count and a thumbnail. Thumbnails
 * load through GlideHelper at the fixed size held in imageSize. updateImageUrl overwrites every
 * topic's image_url with one URL and refreshes the list, so all rows then show the same image.
 */
package com.easemob.xxdd.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.R;
import com.easemob.xxdd.model.data.TopicData;
import com.easemob.xxdd.util.GlideHelper;

import java.util.ArrayList;
import java.util.Iterator;

public class TopicAdapter extends BaseAdapter
{
	/**
	 * Null until setTopics; getCount and getTopic treat null as an empty list, and setTopics does
	 * not refresh the view.
	 */
	public ArrayList<TopicData> topics;
	public LayoutInflater inflater;
	public Context context;
	/**
	 * Width and height in pixels, both from the topic_im dimension read through the application
	 * instance when the adapter is built; getDimensionPixelOffset drops any fraction.
	 */
	public int[] imageSize = new int[]{ PublicApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.topic_im), PublicApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.topic_im) };
	
	@Override
	public Object getItem(int position) 
	{
		return getTopic(position);
	}

	public void setTopics(ArrayList<TopicData> topics)
	{
		this.topics = topics;
	}
	
	public TopicAdapter(LayoutInflater inflater, Context context)
	{
		this.inflater = inflater;
		this.context = context;
	}
	
	@Override
	public int getCount() 
	{
		return topics == null ? 0 : topics.size();
	}

	public TopicData getTopic(int index)
	{
		return topics == null ? null : topics.get(index);
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		// Rows are inflated only when no recycled view is offered, and the holder set as the tag
		// lets reused rows skip the view lookups.
		if(convertView == null)
		{
			convertView = inflater.inflate(R.layout.topic_adapter_item_layout, null);
			TopicViewHolder holder = new TopicViewHolder();
			holder.dayText = (TextView) convertView.findViewById(R.id.topic_day);
			holder.monthText = (TextView) convertView.findViewById(R.id.topic_motch);
			holder.imageView = (ImageView) convertView.findViewById(R.id.topic_im);
			holder.titleText = (TextView) convertView.findViewById(R.id.topic_title);
			holder.commentText = (TextView) convertView.findViewById(R.id.topic_comment);
			convertView.setTag(holder);
		}
		TopicViewHolder holder = (TopicViewHolder) convertView.getTag();
		TopicData data = getTopic(position);
		// data is null only when topics is null, and getCount then reports no rows.
		if(data != null)
		{
			holder.dayText.setText(data.topicday);
			// Suffixes are appended to the raw values, e.g. topicMonth 3 shows 3月 and topicComment
			// 5 shows 5条评论.
			holder.monthText.setText(data.topicMonth + "月");
			holder.titleText.setText(data.topicTitle);
			holder.commentText.setText(data.topicComment + "条评论");
			// An empty or null image_url skips loading, and the image view shows defaultclass.
			// Otherwise defaultclass is passed along with the URL.
			if(!TextUtils.isEmpty(data.image_url))
				GlideHelper.peekInstance().getUrlBitmap(context, data.image_url, imageSize, holder.imageView, R.drawable.defaultclass, false);
			else
				holder.imageView.setImageResource(R.drawable.defaultclass);
		}
		return convertView;
	}

	class TopicViewHolder
	{
		TextView dayText;
		TextView monthText;
		TextView titleText;
		TextView commentText;
		ImageView imageView;
	}
	
	public void updateImageUrl(String newUrl)
	{
		// The loop runs only for a non-empty list, but notifyDataSetChanged is called in every
		// case.
		if(topics != null && topics.size() > 0)
		{
			for(Iterator<TopicData> it = topics.iterator(); it.hasNext(); ) 
			{
				TopicData topic = it.next();
				topic.image_url = newUrl;
			}
		}
		notifyDataSetChanged();
	}
}
