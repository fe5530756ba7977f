/*
 * Shows three fixed service cards in a RecyclerView, each with an icon and two text lines built in
 * the constructor. Card and icon sizes come from the app-wide screen width: each card is a third
 * of it and the square icon a sixth. These sizes are set once, when a holder is created. Binding
 * looks up the bean at the row position and copies its icon and texts into the holder.
 */
package com.easemob.xxdd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.R;

import java.util.ArrayList;
import java.util.List;

public class ServiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ServiceBean> serviceBeans = new ArrayList<>();
    private LayoutInflater inflater;
    private Context mContext;

    public ServiceAdapter(Context mContext) {
        inflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        // The list is filled only here and never changed, so getItemCount always returns 3.
        serviceBeans.add(new ServiceBean(R.drawable.ys_qb_icon, "先听课 后交钱", "首节免费试听"));
        serviceBeans.add(new ServiceBean(R.drawable.ys_jh_icon, "不满意 换老师", "2000+名校老师"));
        serviceBeans.add(new ServiceBean(R.drawable.ys_yr_icon, "没效果 退余额", "教师严格培训再上岗"));
    }

    @Override
    public ServiceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_service_, parent, false);
        return new ServiceAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ServiceAdapter.ViewHolder) holder).bindHolder(position);
    }

    @Override
    public int getItemCount() {
        return serviceBeans.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private View view;
        private LinearLayout mainTag;
        private ImageView imagView;
        private TextView title1, title2;

        public ViewHolder(final View view) {
            super(view);
            this.view = view;
            mainTag = (LinearLayout) this.view.findViewById(R.id.mainTag);
            mainTag = (LinearLayout) this.view.findViewById(R.id.mainTag);
            // Sizes are written into the existing layout params; e.g. a screen width of 1080 gives
            // a 360-wide card and a 180 by 180 icon, and integer division drops any remainder, so
            // 1081 also gives 360.
            ViewGroup.LayoutParams params = mainTag.getLayoutParams();
            params.width = PublicApplication.getInstance().ScreenWidth * 1 / 3;
            mainTag.setLayoutParams(params);
            imagView = (ImageView) this.view.findViewById(R.id.imagView);
            ViewGroup.LayoutParams params1 = imagView.getLayoutParams();
            params1.width = PublicApplication.getInstance().ScreenWidth * 1 / 6;
            params1.height = params1.width;
            imagView.setLayoutParams(params1);
            title1 = (TextView) this.view.findViewById(R.id.title1);
            title2 = (TextView) this.view.findViewById(R.id.title2);
        }

        /**
         * Runs on each bind, after the constructor has sized the views, so a recycled holder keeps
         * its sizes and only its content changes.
         */
        public void bindHolder(int position) {
            ServiceBean bean = serviceBeans.get(position);
            imagView.setBackgroundResource(bean.imgRes);
            title1.setText(bean.title1);
            title2.setText(bean.title2);
        }
    }

    /**
     * Inner non-static class, so each bean holds a reference to the adapter that created it.
     */
    public class ServiceBean {
        public int imgRes;
        public String title1;
        public String title2;

        public ServiceBean(int imgRes, String title1, String title2) {
            this.imgRes = imgRes;
            this.title1 = title1;
            this.title2 = title2;
        }
    }
}
