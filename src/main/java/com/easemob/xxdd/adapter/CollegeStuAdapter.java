/*
 * RecyclerView adapter that shows the award, name and college of each CollegeBean in a row. The
 * list passed to the constructor replaces the initial empty list and must not be null, because
 * getItemCount calls size on it. Each holder looks up its three views once and reads the adapter's
 * list when bound.
 */
package com.easemob.xxdd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.model.data.CollegeBean;

import java.util.ArrayList;
import java.util.List;

public class CollegeStuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    /**
     * Overwritten in the constructor, so this initial list is never shown.
     */
    private List<CollegeBean> collegeBeans = new ArrayList<>(1);
    private Context mContext;

    public CollegeStuAdapter(Context context, List<CollegeBean> content) {
        inflater = LayoutInflater.from(context);
        this.collegeBeans = content;
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_college_stu_, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates this ViewHolder type.
        ViewHolder stuViewHolder = (ViewHolder) holder;
        stuViewHolder.bindHolder(position);
    }

    @Override
    public int getItemCount() {
        return collegeBeans.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private View view;
        private TextView award;
        private TextView name;
        private TextView college;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            award = (TextView) view.findViewById(R.id.award);
            name = (TextView) view.findViewById(R.id.name);
            college = (TextView) view.findViewById(R.id.college);
        }

        /**
         * Reads the outer adapter's list, which works because the holder is a non-static inner
         * class. The position i must be within that list.
         */
        public void bindHolder(int i) {
            award.setText(collegeBeans.get(i).award);
            name.setText(collegeBeans.get(i).name);
            college.setText(collegeBeans.get(i).college);
        }
    }
}
