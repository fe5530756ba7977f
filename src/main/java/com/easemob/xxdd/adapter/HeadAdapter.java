/*
 * Shows AppointmentInfoData entries in a RecyclerView, each as a round head image with a nickname.
 * setData swaps in the list and onCreateViewHolder inflates item_head_. bindHolder loads the image
 * with Glide from the uds_ip string resource, then "/upload/", then imagePath.
 */
package com.easemob.xxdd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.easemob.xxdd.R;
import com.easemob.xxdd.model.data.AppointmentInfoData;
import com.easemob.xxdd.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行头像
 *
 */
public class HeadAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;

    private Context mContext;

    /**
     * Empty until setData is called, so the item count is 0 before data arrives.
     */
    private List<AppointmentInfoData> headBeans = new ArrayList<AppointmentInfoData>(1);


    public HeadAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        mContext = context;

    }

    /**
     * Only swaps the reference. The RecyclerView redraws after one of the adapter's notify methods
     * is called.
     */
    public void setData(List<AppointmentInfoData> headBeans) {
        this.headBeans = headBeans;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //创建ViewHolder，返回每一项的布局
        View view = inflater.inflate(R.layout.item_head_, parent, false);
        return new ViewHolder(view);
    }

    //将数据与控件进行绑定
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        ((ViewHolder) holder).bindHolder(position);

    }

    @Override
    public int getItemCount() {
        //返回数量
        return headBeans.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private RoundImageView head;
        private TextView name;
        private View view;

        public ViewHolder(View view1) {
            super(view1);

            view = view1;


            head = (RoundImageView) view.findViewById(R.id.head);
            name = (TextView) view.findViewById(R.id.name);

        }

        /**
         * setType(0) is applied again on every bind. Glide's into(head) replaces any load the
         * recycled view was still waiting on, so a late image cannot land in the wrong row.
         */
        public void bindHolder(int pos) {

            head.setType(0);
            Glide.with(mContext)
                    .load(mContext.getResources().getString(R.string.uds_ip)+"/upload/"+ headBeans.get(pos).imagePath)
                    .into(head);


            name.setText(headBeans.get(pos).nickName);


        }
    }


}
