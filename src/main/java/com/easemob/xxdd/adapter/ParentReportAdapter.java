/*
 * Shows LeanringParentData report rows in a RecyclerView, each with its date, plan name and class
 * length in minutes. The activity only supplies the LayoutInflater. Rows come from setData, and
 * clicks go to the OnItemClick listener with the row's data object rather than its position.
 */
package com.easemob.xxdd.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.BaseActivity;
import com.easemob.xxdd.model.data.LeanringParentData;
import com.easemob.xxdd.util.FormatTime;

import java.util.List;

public class ParentReportAdapter extends RecyclerView.Adapter<ParentReportAdapter.ViewHolder>{
    private final LayoutInflater inflater;
    private List<LeanringParentData> list = null;
    OnItemClick listener;
    public ParentReportAdapter(BaseActivity activity){
        inflater = LayoutInflater.from(activity);
    }
    /**
     * Stores the list reference and does not notify the RecyclerView.
     */
    public void setData(List<LeanringParentData> list) {
        this.list = list;
    }
  public  void setClick(OnItemClick listener){
      this.listener = listener;
  }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.parent_report_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A null entry skips all binding, so a recycled holder keeps its previous text and click
        // handler.
        final LeanringParentData leanringParentData = list.get(position);
        if(leanringParentData!=null){
            holder.time.setText(leanringParentData.date);
            holder.name.setText(leanringParentData.plan_name);
            // class_time goes through FormatTime.minuteToSecond before the minute suffix is added.
            holder.time2.setText(FormatTime.minuteToSecond(leanringParentData.class_time)+"分钟");

            // The captured item, not the position, is passed on; with no listener set, a click
            // does nothing.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.itemClick(leanringParentData);
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return list==null ? 0 : list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView time;
        TextView time2;
        TextView name;
        View rootView;
        public ViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            // tv1 holds the date, tv2 the duration and tv3 the plan name.
            time = (TextView) itemView.findViewById(R.id.tv1);
            time2 = (TextView) itemView.findViewById(R.id.tv2);
            name = (TextView) itemView.findViewById(R.id.tv3);
        }
    }

    public interface OnItemClick{
        public void itemClick(LeanringParentData leanringParentData);
    }

}
