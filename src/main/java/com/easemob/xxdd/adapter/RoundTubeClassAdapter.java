/*
 * Shows rooms as RecyclerView cards with a cover image, room name and teacher nickname, and passes
 * button taps to a Click listener together with one of two action codes. The host fragment
 * supplies the activity used to inflate rows, build the image URL and load it through GlideHelper.
 * Every card has a button that reports MY_CLASS_GOTO_CLASS. Only rooms whose tag equals the fixed
 * text compared in onBindViewHolder also show the button that reports MY_CLASS_GOTO_SPACE. The
 * data methods change the list without notifying, so callers must refresh the view themselves.
 */
package com.easemob.xxdd.adapter;

import android.support.v7.widget.RecyclerView;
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

public class RoundTubeClassAdapter extends RecyclerView.Adapter<RoundTubeClassAdapter.ViewHolder> {


    public static final int MY_CLASS_GOTO_SPACE = 1;// 去课间
    public static final int MY_CLASS_GOTO_CLASS = 2;//去上课
    List<RoomInfoData2> list = new ArrayList<>();
    /**
     * Supplies mActivity for inflation and for string resources, and is passed to GlideHelper with
     * each image request.
     */
    BaseOprationFragmentV4 fragment;
    Click listener;

    public RoundTubeClassAdapter(BaseOprationFragmentV4 fragment) {
        this.fragment = fragment;
    }

    public void clearData() {
        list.clear();
    }

    public void setData(List<RoomInfoData2> list) {
        // Keeps the caller's list itself, so a later clearData or addData changes that same list
        // object.
        this.list = list;
    }

    public void addData(List<RoomInfoData2> list) {
        this.list.addAll(list);
    }

    public void setOnclickListen(Click listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(fragment.mActivity).inflate(R.layout.my_class_item4, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final RoomInfoData2 roomInfoData = list.get(position);
        if (roomInfoData != null) {
            // The image URL is the uds_ip string resource, then /upload/, then the room's
            // imagePath.
            GlideHelper.peekInstance().getUrlBitmap(fragment, fragment.mActivity.getString(R.string.uds_ip) + "/upload/" + roomInfoData.imagePath, holder.my_class_image, 0, true);
            holder.myclass_title.setText(roomInfoData.roomName);
            holder.myclass_teacher_name.setText(roomInfoData.nickName);

            holder.my_class_goto_class.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so one set after binding still takes
                    // effect; with no listener set, a tap does nothing.
                    if (listener != null) {
                        listener.onClick(roomInfoData, MY_CLASS_GOTO_CLASS);
                    }
                }
            });
            // equals is called on the constant, so a null tag simply falls into the hidden branch.
            if ("打点课".equals(roomInfoData.tag)) {
                holder.my_class_goto_space.setVisibility(View.VISIBLE);
                holder.my_class_goto_space.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClick(roomInfoData, MY_CLASS_GOTO_SPACE);
                        }
                    }
                });
            } else {
                // INVISIBLE rather than GONE keeps the button's space, so the card layout is the
                // same either way.
                holder.my_class_goto_space.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View v;
        ImageView my_class_image;
        TextView myclass_title;
        TextView myclass_time;
        TextView myclass_teacher_name;
        Button my_class_goto_class;
        Button my_class_goto_space;

        public ViewHolder(View v) {
            super(v);
            this.v = v;
            my_class_image = (ImageView) v.findViewById(R.id.my_class_image);
            myclass_title = (TextView) v.findViewById(R.id.myclass_title);
            myclass_time = (TextView) v.findViewById(R.id.myclass_time);
            myclass_teacher_name = (TextView) v.findViewById(R.id.myclass_teacher_name);
            my_class_goto_space = (Button) v.findViewById(R.id.my_class_goto_space);
            my_class_goto_class = (Button) v.findViewById(R.id.my_class_goto_class);
        }
    }

    public interface Click {
        void onClick(RoomInfoData2 roomInfoData2, int types);
    }
}
