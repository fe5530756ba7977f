/*
 * Shows two lists of classrooms as one list, with own rooms first and joined rooms after them;
 * getItem maps each position into the right list. Each row loads a cover image and fills in the
 * room name, the lecturer and a schedule line. Taps on the row's two buttons go to the Click
 * listener with the room and a code for which button was hit.
 */
package com.easemob.xxdd.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.fragment.BaseOprationFragmentV4;
import com.easemob.xxdd.model.data.RoomInfoData2;
import com.easemob.xxdd.util.GlideHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的课堂: 先列出自己的教室 (addData(list, true)), 再列出加入的教室 (addData(list, false)).
 * 每次 addData 替换对应的一组, 两组的返回顺序不限
 */
public class MyHaveClassAdapter extends RecyclerView.Adapter<MyHaveClassAdapter.ViewHolder> {

    /**
     * These values are passed as the tag to Click.onClick to tell which button was pressed.
     */
    final int MY_CLASS_GOTO_SPACE = 1;
    final int MY_CLASS_GOTO_CLASS = 2;

    /**
     * The hosting fragment. Its mActivity gives the inflater context, the uds_ip string for the
     * image server and the context passed to GlideHelper.
     */
    private BaseOprationFragmentV4 f;
    private List<RoomInfoData2> myRooms = new ArrayList<>();
    private List<RoomInfoData2> joinRooms = new ArrayList<>();
    /**
     * Optional; while it is null, button taps do nothing.
     */
    private Click l;

    public MyHaveClassAdapter(BaseOprationFragmentV4 fragment) {
        this.f = fragment;
    }

    public void setOnclickListen(Click l) {
        this.l = l;
    }

    public void addData(List<RoomInfoData2> list, boolean myRoom) {
        // A null list clears that group instead of being stored, so getItemCount and getItem never
        // work on a null list.
        List<RoomInfoData2> data = list == null ? new ArrayList<RoomInfoData2>() : list;
        if (myRoom) {
            myRooms = data;
        } else {
            joinRooms = data;
        }
    }

    private RoomInfoData2 getItem(int position) {
        // Example: with 3 own rooms and 2 joined rooms, position 2 is myRooms index 2 and position
        // 4 is joinRooms index 1.
        return position < myRooms.size() ? myRooms.get(position) : joinRooms.get(position - myRooms.size());
    }

    @Override
    public int getItemCount() {
        return myRooms.size() + joinRooms.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(f.mActivity).inflate(R.layout.my_class_item2, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final RoomInfoData2 data = getItem(position);
        // A null entry is skipped, and the holder's views are left as they were.
        if (data == null) {
            return;
        }
        // The image URL is the uds_ip string, then /upload/, then the room's imagePath.
        GlideHelper.peekInstance().getFileBitmap(f.mActivity,
                f.mActivity.getString(R.string.uds_ip) + "/upload/" + data.imagePath, holder.my_class_image, 0);
        holder.myclass_title.setText(data.roomName);
        holder.myclass_teacher_name.setText("主讲人:" + data.nickName);
        // When planStartDate is empty, rooms tagged 作业辅导 show 每日19:00-21:00 and all other rooms
        // show 开课时间待定. When it is set, every room shows the start and end joined by two dashes.
        holder.myclass_time.setText("作业辅导".equals(data.tag) ?
                TextUtils.isEmpty(data.planStartDate) ?
                        "每日19:00-21:00" : data.planStartDate + "--" + data.planEndDate
                : TextUtils.isEmpty(data.planStartDate) ?
                "开课时间待定" : data.planStartDate + "--" + data.planEndDate);
        // Only rooms tagged 打点课 show the space button. INVISIBLE, rather than GONE, keeps the same
        // row layout for the other rooms.
        holder.my_class_goto_space.setVisibility("打点课".equals(data.tag) ? View.VISIBLE : View.INVISIBLE);
        // The listeners are set again on every bind so they capture the room now shown in this
        // recycled holder.
        holder.my_class_goto_class.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (l != null) {
                    l.onClick(data, MY_CLASS_GOTO_CLASS);
                }
            }
        });
        holder.my_class_goto_space.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (l != null) {
                    l.onClick(data, MY_CLASS_GOTO_SPACE);
                }
            }
        });
    }

    /**
     * Keeps the row's views, which are looked up once when the row is inflated.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView my_class_image;
        TextView myclass_title;
        TextView myclass_time;
        TextView myclass_teacher_name;
        Button my_class_goto_space;
        Button my_class_goto_class;

        ViewHolder(View v) {
            super(v);
            my_class_image = (ImageView) v.findViewById(R.id.my_class_image);
            myclass_title = (TextView) v.findViewById(R.id.myclass_title);
            myclass_time = (TextView) v.findViewById(R.id.myclass_time);
            myclass_teacher_name = (TextView) v.findViewById(R.id.myclass_teacher_name);
            my_class_goto_space = (Button) v.findViewById(R.id.my_class_goto_space);
            my_class_goto_class = (Button) v.findViewById(R.id.my_class_goto_class);
        }
    }

    /**
     * tag is MY_CLASS_GOTO_CLASS or MY_CLASS_GOTO_SPACE.
     */
    public interface Click {
        void onClick(RoomInfoData2 data, int tag);
    }
}
