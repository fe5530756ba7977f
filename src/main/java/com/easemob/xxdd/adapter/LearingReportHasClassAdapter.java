/*
 * RecyclerView adapter showing each RoomInfoData2 as a card with an image, its roomName and two
 * buttons. The image address is uds_ip from resources + "/upload/" + imagePath. The buttons hand
 * the bound room to the clickLis set through setClick, bt1 to gotoClass and bt2 to gotoReport;
 * with no listener set, taps do nothing.
 */
package com.easemob.xxdd.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.BaseActivity;
import com.easemob.xxdd.model.data.RoomInfoData2;
import com.easemob.xxdd.util.GlideHelper;

import java.util.List;

public class LearingReportHasClassAdapter extends RecyclerView.Adapter<LearingReportHasClassAdapter.ViewHolder> {
    private final LayoutInflater inflater;
    clickLis listener;
    private List<RoomInfoData2> list = null;

    /**
     * Replaces the list without notifying; callers refresh the view themselves.
     */
    public void setData(List<RoomInfoData2> list) {
        this.list = list;
    }

    /**
     * Empties the very list passed to setData in place, so the caller's list is cleared as well,
     * then redraws; with no list set it does nothing.
     */
    public void clear() {
        if (list != null) {
            list.clear();
            notifyDataSetChanged();
        }
    }

    public LearingReportHasClassAdapter(BaseActivity a) {
        inflater = LayoutInflater.from(a);
        mAc = a;
    }

    public void setClick(clickLis l) {
        this.listener = l;
    }

    private final Activity mAc;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent with attachToRoot false, so the item root gets the
        // RecyclerView's layout params without being added to it here.
        View v = inflater.inflate(R.layout.learing_report_has_class_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (list == null) return;
        // Captured as final so each click listener sends the room of this binding; rebinding a
        // recycled holder replaces both listeners with ones for the new room.
        final RoomInfoData2 roomInfoData2 = list.get(position);
        GlideHelper.peekInstance().getUrlBitmap2(mAc, mAc.getString(R.string.uds_ip) + "/upload/" + roomInfoData2.imagePath, holder.im, 0, true);
        holder.tv.setText(roomInfoData2.roomName);
        holder.bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.gotoClass(roomInfoData2);
                }
            }
        });
        holder.bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.gotoReport(roomInfoData2);
                }
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View v;
        ImageView im;
        TextView tv;
        Button bt1;
        Button bt2;

        public ViewHolder(View itemView) {
            super(itemView);
            this.v = itemView;
            im = (ImageView) itemView.findViewById(R.id.im);
            tv = (TextView) itemView.findViewById(R.id.title);
            bt1 = (Button) itemView.findViewById(R.id.goto_class);
            bt2 = (Button) itemView.findViewById(R.id.goto_report);
        }
    }

    public interface clickLis {
        public void gotoClass(RoomInfoData2 d);

        public void gotoReport(RoomInfoData2 d);
    }
}
