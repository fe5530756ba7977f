/*
 * Binds LeanringTeacherData items into a RecyclerView, each row showing a status dot, a nickname,
 * a round avatar fetched from the server and a class time. setData only swaps the list, so the
 * caller must notify the adapter afterwards. setClick registers one OnItemClick that receives the
 * bound item when its row is tapped. Avatars load through GlideHelper with the fragment passed at
 * construction.
 */
package com.easemob.xxdd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.fragment.BaseOprationFragmentV4;
import com.easemob.xxdd.model.data.LeanringTeacherData;
import com.easemob.xxdd.util.FormatTime;
import com.easemob.xxdd.util.GlideHelper;

import java.util.List;

public class TeacherReportAdapter extends
        RecyclerView.Adapter<TeacherReportAdapter.ViewHodler> {
    private LayoutInflater inflater;

    List<LeanringTeacherData> list;
    Context context;
    OnItemClick l;

    public void setClick(OnItemClick croid) {
        l = croid;
    }

    public TeacherReportAdapter(Context context, BaseOprationFragmentV4 f) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.f = f;
    }

    BaseOprationFragmentV4 f;

    @Override
    public ViewHodler onCreateViewHolder(ViewGroup arg0, int arg1) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params without adding it, since RecyclerView attaches the row itself.
        View v = inflater.inflate(R.layout.teacher_report_item, arg0, false);
        return new ViewHodler(v);
    }

    @Override
    public void onBindViewHolder(ViewHodler arg0, int arg1) {
        final LeanringTeacherData data = list.get(arg1);
        if (data != null) {

            // A scoreId of 0 picks red_circe; any other value, negative ones included, picks
            // green_circe.
            if (data.scoreId == 0) {
                arg0.im2
                        .setBackgroundResource(R.drawable.red_circe);
            } else {
                arg0.im2
                        .setBackgroundResource(R.drawable.green_circe);
            }
            arg0.tv1.setText(data.nick_name);

            // The URL joins the uds_ip string resource, /upload/ and the item's image_path, and
            // df_tx01_icon is passed as the last argument to GlideHelper.
            GlideHelper.peekInstance().getUrlCircleBitmap(f,  context.getResources().getString(R.string.uds_ip)+"/upload/"+data.image_path, arg0.im, R.drawable.df_tx01_icon);
            arg0.tv2.setText(FormatTime.minuteToSecond(data.class_time)+"分钟");
        }
        // The listener is replaced on each bind and captures this position's data, so a recycled
        // row reports its current item. l is read at click time, so setClick also takes effect
        // after rows are bound.
        arg0.v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (l != null) {
                    l.itemClick(data);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public void setData(List<LeanringTeacherData> list2) {
        list = list2;
    }

    class ViewHodler extends RecyclerView.ViewHolder {
        View v;
        ImageView im;
        ImageView im2;
        TextView tv1;
        TextView tv2;
        TextView tv3;

        public ViewHodler(View arg0) {
            super(arg0);
            this.v = arg0;
            im = (ImageView) arg0.findViewById(R.id.im);
            im2 = (ImageView) arg0.findViewById(R.id.im2);
            tv1 = (TextView) arg0.findViewById(R.id.tv1);
            tv2 = (TextView) arg0.findViewById(R.id.tv2);
            tv3 = (TextView) arg0.findViewById(R.id.tv3);
        }
    }

    public interface OnItemClick {
        void itemClick(LeanringTeacherData l);
    }
}
