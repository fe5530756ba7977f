/*
 * Shows the details of one coupon, which the caller must hand over with setData before the view is
 * built. For a coupon that is not activated, it offers a button that asks the hosting
 * ViewBaseActivity to open recharge. All text is filled once by initView from onCreateView, so a
 * later setData does not change an existing view.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.ViewBaseActivity;
import com.easemob.xxdd.model.data.MyDisCountData;
import com.easemob.xxdd.util.FormatTime;

public class DiscountInfoFragment extends BaseOprationFragmentV4 {

    private TextView title, tv_status, type, price, tv_type, tv_time;
    private Button bt1;
    MyDisCountData data;

    @Override
    protected FragmentManager getAvailFragmentManager() {
        return getChildFragmentManager();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Only stored here; the view reads it once, when it is created.
     */
    public void setData(MyDisCountData data) {
        this.data = data;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.discount_info_layout, null);
        view.setOnTouchListener(this);
        tv_status = (TextView) view.findViewById(R.id.tv_status);
        title = (TextView) view.findViewById(R.id.title);
        type = (TextView) view.findViewById(R.id.type);
        price = (TextView) view.findViewById(R.id.price);
        tv_type = (TextView) view.findViewById(R.id.tv_type);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        bt1 = (Button) view.findViewById(R.id.bt1);
        initView();
        return view;
    }

    private void initView() {
        if (data != null) {
            // Same date rule as the list: intime is parsed as a long and formatted, followed by
            // the first ten characters of validate.
            tv_time.setText("有效期:" + FormatTime.formatToDate(Long.valueOf(data.intime)) + "至" + data.validate.substring(0, 10));
            // Type 2 is labelled 200 and any other type 50.
            price.setText(data.type == 2 ? "200元兑换券" : "50元兑换券");
            // Here status 1 means not activated; every other status is shown as activated, and the
            // button is left without a click handler.
            if (data.status == 1) {
                tv_status.setText("未激活");
                tv_status.setBackgroundColor(mActivity.getResources().getColor(R.color.btn_red_normal));
                bt1.setText("去激活");
                bt1.setBackgroundResource(R.drawable.shape_red5);
                bt1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Casts the host activity, so this button works only inside a
                        // ViewBaseActivity.
                        ViewBaseActivity viewBaseActivity = (ViewBaseActivity) mActivity;
                        viewBaseActivity.CreatRecharge();
                    }
                });
            } else {
                tv_status.setText("已激活");
                bt1.setText("已激活");
            }
            if (data.scope == 1) {
                title.setText("作业辅导课兑换券");
                tv_type.setText("适用商品类型：作业辅导课");
                type.setText("作业辅导");
            } else if (data.scope == 2) {
                title.setText("小班课兑换券");
                tv_type.setText("适用商品类型：小班课");
                type.setText("小班课");
            } else {
                title.setText("1v1兑换券");
                tv_type.setText("适用商品类型：1v1");
                type.setText("1v1");
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consumes every touch on the root so it is not passed on to parent views.
        return true;
    }
}
