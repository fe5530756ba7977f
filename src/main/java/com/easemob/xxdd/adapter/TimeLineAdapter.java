/*
 * Shows a fixed list of four timeline entries, each with a caption, a video URL and a drawable
 * resource id, in a ListView backed by BaseAdapter. The constructor builds each URL by appending a
 * path to the web_ip string resource. getView inflates a row or reuses one through the ViewHolder
 * stored in its tag, binds the caption, video path and image to the row's VideoViewControl, and
 * records that control in the public vv array under its position so other code can reach the
 * player of a given row.
 */
package com.easemob.xxdd.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.controller.VideoViewControl;

import java.util.ArrayList;
import java.util.List;

public class TimeLineAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Initial capacity 4 matches the four entries added in the constructor.
     */
    private List<TimeLineBean> timeLineBeans = new ArrayList<>(4);
    /**
     * Maps list position to the VideoViewControl last bound for it; getView only adds or
     * overwrites entries, it never removes them.
     */
    public SparseArray<VideoViewControl> vv = new SparseArray<>();
    /**
     * Starts at -1, which is never a valid list position.
     */
    public int startPlay = -1;
    /**
     * Plain holder for one row: caption text, video URL and a drawable resource id passed on to
     * the video control.
     */
    public class TimeLineBean {
        public TimeLineBean(String timeLineConten, String path, int bImag) {
            this.timeLineConten = timeLineConten;
            this.path = path;
            this.bImag = bImag;
        }
        public String timeLineConten;
        public String path;
        public int bImag;
    }
    public TimeLineAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        // Entries are added in display order, and each path is the web_ip string concatenated
        // directly with a fixed path.
        timeLineBeans.clear();
        //初始化数据
        timeLineBeans.add(new TimeLineBean("名师+助教真人多方在线互动式教学与辅导",context.getResources().getString(R.string.web_ip)+"/shareLearning/images/shareFrendly.mp4", R.drawable.video_2));
        timeLineBeans.add(new TimeLineBean("好友共学兴趣社区",context.getResources().getString(R.string.web_ip)+"/shareLearning/images/2.mp4", R.drawable.video_3));
        timeLineBeans.add(new TimeLineBean("师生智能匹配+智能评测",context.getResources().getString(R.string.web_ip)+"/shareLearning/images/3.mp4", R.drawable.video_4));
        timeLineBeans.add(new TimeLineBean("独创助手，手写无需硬件",context.getResources().getString(R.string.web_ip)+"/shareLearning/images/4.mp4", R.drawable.video_5));

    }
    @Override
    public int getCount() {
        // getItem and getView index this list directly, so a position must lie in 0..size-1 or
        // List.get throws.
        return timeLineBeans == null ? 0 : timeLineBeans.size();
    }

    @Override
    public TimeLineBean getItem(int position) {
        return timeLineBeans == null ? null : timeLineBeans.get(position);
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
            // Inflating with a null parent means the layout_ attributes on the row's root are not
            // applied.
            convertView = inflater.inflate(R.layout.item_time_line_, null);
            viewHolder.tvDot = (TextView) convertView.findViewById(R.id.tvDot);
            viewHolder.tileLineContent = (TextView) convertView.findViewById(R.id.tileLineContent);
            viewHolder.video = (VideoViewControl) convertView.findViewById(R.id.myVideoView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The dot background is reset on every bind, so a reused row does not keep a background
        // set on it earlier.
        viewHolder.tvDot.setBackgroundResource(R.drawable.timelline_dot_normal);
        viewHolder.tileLineContent.setText(timeLineBeans.get(position).timeLineConten);
        viewHolder.video.setVideoPath(timeLineBeans.get(position).path);
        viewHolder.video.setbImage(timeLineBeans.get(position).bImag);
        // Overwrites any control previously stored for this position.
        vv.put(position, viewHolder.video);
        return convertView;
    }

    public class ViewHolder {
        public TextView tvDot;
        public TextView tileLineContent;
        public VideoViewControl video;
    }
}
