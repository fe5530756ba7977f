/*
 * Shows one category of discount coupons (unused, used or expired, chosen with SetType) as a
 * vertical RecyclerView list. For the unused category, taps on a coupon are passed up to a parent
 * MyDiscountFragment. The owner must call SetType before the view is created, because onCreateView
 * reads mType once to decide whether to wire click handling. setData may be called at any time;
 * the inner Adapter reads the shared list field directly, so a list stored before the adapter
 * exists is shown when the adapter first binds.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.interfacelist.MyItemClick;
import com.easemob.xxdd.model.data.MyDisCountData;
import com.easemob.xxdd.util.FormatTime;

import java.util.List;

public class DiscountChildFragment extends BaseOprationFragmentV4 implements MyItemClick {
    /**
     * Values passed to SetType; the adapter treats any value other than NO_USER_DISCOUNT and
     * USER_DISCOUNT as expired, so the value 2 is never checked explicitly.
     */
    public static int NO_USER_DISCOUNT = 0;
    public static int OVERDUE_USER_DISCOUNT = 2;
    public static int USER_DISCOUNT = 1;

    private RecyclerView rlv;
    private Adapter adapter;
    /**
     * Shared with the adapter, which reads it on every bind and every count; null shows an empty
     * list.
     */
    List<MyDisCountData> list;
    private int mType = NO_USER_DISCOUNT;

    @Override
    public void itemClick(MyDisCountData data) {
        if (mTag instanceof MyDiscountFragment) {
            MyDiscountFragment myDiscountFragment = (MyDiscountFragment) mTag;
            myDiscountFragment.CreatDiscountInfoFragment(data);
        }
    }

    /**
     * Binds each coupon to a card whose background, status label and used-time row depend on the
     * fragment's mType rather than on the coupon's own fields.
     */
    public class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {

        MyItemClick l;

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.discount_child_item2, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // A null element leaves the row's views untouched.
            final MyDisCountData myDisCountData = list.get(position);
            if (myDisCountData != null) {
                // Coupon type 2 shows 200 and every other type shows 50.
                holder.tv_price.setText(myDisCountData.type == 2 ? "200" : "50");
                // Scopes 1 to 3 each pick a specific course label; any other scope falls back to
                // the general label.
                if (myDisCountData.scope == 1) {
                    holder.tv_name.setText("作业辅导课兑换券");
                } else if (myDisCountData.scope == 2) {
                    holder.tv_name.setText("小班课兑换券");
                } else if (myDisCountData.scope == 3) {
                    holder.tv_name.setText("1V1课兑换券");
                } else {
                    holder.tv_name.setText("通用兑换券");
                }
                // The start date is intime parsed as a long and formatted by FormatTime; the end
                // date is the first ten characters of validate, so validate must hold at least ten
                // characters.
                holder.tv_time.setText("有效期:" + FormatTime.formatToDate(Long.valueOf(myDisCountData.intime)) + "—" + myDisCountData.validate.substring(0, 10));
                if (mType == NO_USER_DISCOUNT) {//未使用
                    holder.rl.setBackgroundResource(R.drawable.yhq_yhq1_icon);
                    holder.tv_user_time.setVisibility(View.GONE);
                    // Among unused coupons, status 2 is shown as activated in blue and any other
                    // status as not activated in red.
                    if (myDisCountData.status == 2) {
                        holder.tv_stats.setText("已激活");
                        holder.tv_stats.setBackgroundColor(mActivity.getResources().getColor(R.color.btn_blue_normal));
                    } else {
                        holder.tv_stats.setText("未激活");
                        holder.tv_stats.setBackgroundColor(mActivity.getResources().getColor(R.color.btn_red_normal));
                    }
                } else if (mType == USER_DISCOUNT) {//已使用
                    holder.rl.setBackgroundResource(R.drawable.yhq_yhq3_icon);
                    holder.tv_user_time.setVisibility(View.VISIBLE);
                    // usedTime is shown exactly as stored, without formatting.
                    holder.tv_user_time.setText("使用时间:" + myDisCountData.usedTime);
                    holder.tv_stats.setText("已使用");
                    holder.tv_stats.setBackgroundColor(mActivity.getResources().getColor(R.color.lightgray));
                } else {//已过期
                    holder.rl.setBackgroundResource(R.drawable.yhq_yhq3_icon);
                    holder.tv_user_time.setVisibility(View.GONE);
                    holder.tv_stats.setText("已过期");
                    holder.tv_stats.setBackgroundColor(mActivity.getResources().getColor(R.color.lightgray));
                }
                // A new listener is set on each bind so a recycled row reports the coupon now
                // bound to it; l stays null unless setItemClick was called.
                holder.v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (l != null) {
                            l.itemClick(myDisCountData);
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
        }

        public void setItemClick(MyItemClick l) {
            this.l = l;
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            RelativeLayout rl;
            TextView tv_price, tv_name, tv_time, tv_user_time, tv_stats;
            View v;

            public ViewHolder(View v) {
                super(v);
                this.v = v;
                rl = (RelativeLayout) v.findViewById(R.id.rl1);
                tv_price = (TextView) v.findViewById(R.id.tv_price);
                tv_name = (TextView) v.findViewById(R.id.tv_name);
                tv_time = (TextView) v.findViewById(R.id.tv_time);
                tv_user_time = (TextView) v.findViewById(R.id.tv_user_time);
                tv_stats = (TextView) v.findViewById(R.id.tv_stats);
            }
        }

    }

    @Override
    protected FragmentManager getAvailFragmentManager() {
        return getChildFragmentManager();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the container's layout params are not applied; the root
        // view consumes touches through onTouch.
        View view = inflater.inflate(R.layout.discount_child_layout, null);
        view.setOnTouchListener(this);
        rlv = (RecyclerView) view.findViewById(R.id.rlv);
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rlv.setLayoutManager(manager);
        adapter = new Adapter();
        rlv.setAdapter(adapter);
        // Only the unused list gets click handling, and only if SetType ran before this point;
        // changing the type later neither adds nor removes it.
        if (mType == NO_USER_DISCOUNT) {
            adapter.setItemClick(this);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    public void SetType(int type) {
        mType = type;
    }

    public void setData(List<MyDisCountData> list) {
        this.list = list;
        // Before the view exists the list is only stored, and the adapter picks it up when it
        // first counts items.
        if (adapter != null && isAdded())
            adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consuming every touch on the root keeps touches from being passed on to parent views.
        return true;
    }
}
