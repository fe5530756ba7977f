/*
 * Lists the user's coupons in three ViewPager pages: not used, used and expired. Each page is a
 * DiscountChildFragment created in onAttach with type 0, 1 or 2 and with this fragment as its
 * target. onCreateView wires the tab labels and the pager together, then calls requestCoupons; its
 * callback splits the server rows by status into the three public lists and hands each list to its
 * page. CreatDiscountInfoFragment remembers the coupon it is given and asks the activity to open a
 * detail screen. refreshView then pops the activity's stack, reports the remembered coupon through
 * UserData.UseDiscount and fetches the lists again.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.ViewBaseActivity;
import com.easemob.xxdd.controller.Controller;
import com.easemob.xxdd.data.UserData;
import com.easemob.xxdd.model.data.MyDisCountData;
import com.easemob.xxdd.rx.Model;
import com.easemob.xxdd.rx.http.CallBack;
import com.easemob.xxdd.rx.parcelabledata.ParcelablePoolObject;
import com.easemob.xxdd.util.ToastUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyDiscountFragment extends BaseOprationFragmentV4 implements View.OnClickListener {

    public static final String TAG= "MyDiscountFragment";

    private TextView mTv1;
    private TextView mTv2;
    private TextView mTv3;
    private ViewPager mVp;

    private View tabLine1;
    private View tabLine2;
    private View tabLine3;

    public List<MyDisCountData> listNoUser = new ArrayList<>();//查询到的优惠券，分别为未使用、已使用、已过期
    public List<MyDisCountData> listUser = new ArrayList<>();
    public List<MyDisCountData> listOverdue = new ArrayList<>();

    private MyDisCountData itemClickData;//当前点击的优惠券数据

    /**
     * Pages in pager order; index 0, 1 and 2 must line up with listNoUser, listUser and
     * listOverdue in requestCoupons.
     */
    private List<DiscountChildFragment> listFragment = new ArrayList<>(4);
    @Override
    protected FragmentManager getAvailFragmentManager() {
        return getChildFragmentManager();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        initFragment();
    }

    /**
     * Creates one page per type 0 to 2 before any view exists, so the Adapter always has all three
     * pages to return.
     */
    private void initFragment(){
        for(int i = 0;i <3;i++){
            DiscountChildFragment discountChildFragment = new DiscountChildFragment();
            discountChildFragment.SetType(i);
            discountChildFragment.setTargetFragment(MyDiscountFragment.this, 0);
            listFragment.add(discountChildFragment);
        }
    }

    /**
     请求优惠券
     */
    void requestCoupons() {
        ParcelablePoolObject poolObject = Model.peekInstance().getPoolObject();
        Bundle data = poolObject.getData();
        // The request is identified by the Message what value, and poolObject carries the
        // parameters.
        Message message = Message.obtain(null, 262279, poolObject);

        String rows = data.getString("rows", "100");
        String page = data.getString("page", "1");
        try {
            JSONObject params;
            params = new JSONObject();
            // Only the logged-in globalId is sent, as a JSON string under "params", for example
            // {"uId":"42"}.
            params.put("uId", Controller.peekInstance().getmUserInfoController().getUserInfo().globalId);
            data.putString("params", params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        CallBack back = new CallBack<JsonElement>() {
            @Override
            public void onCallBack(JsonElement jsonElement) {

                if (!isAdded()){
                    return;
                }
                // Clearing the lists and pushing them to the pages before parsing means a null or
                // failed response leaves all three pages empty rather than showing old coupons.
                listUser.clear();
                listNoUser.clear();
                listOverdue.clear();

                listFragment.get(0).setData(listNoUser);
                listFragment.get(1).setData(listUser);
                listFragment.get(2).setData(listOverdue);

                if (jsonElement != null) {
                    JsonObject jsonObject = jsonElement.getAsJsonObject();
                    if (jsonObject.has("code") && jsonObject.get("code").getAsInt() == 0) {
                        // The body's rows array is turned back into text and parsed with fastjson
                        // into MyDisCountData objects.
                        List<MyDisCountData> list = JSON.parseArray(jsonObject.get("body").getAsJsonObject().get("rows").
                                getAsJsonArray().toString(), MyDisCountData.class);

                        // Status 3 goes to used and status 4 to expired; every other status counts
                        // as not used. For example, statuses 1, 3, 4 and 2 give two unused, one
                        // used and one expired.
                        for(MyDisCountData data: list){
                            if(data.status ==3){
                                listUser.add(data);
                            }else if(data.status == 4){
                                listOverdue.add(data);
                            }else {
                                listNoUser.add(data);
                            }
                        }

                        // The filled lists are handed to the pages again once sorting is finished.
                        listFragment.get(0).setData(listNoUser);
                        listFragment.get(1).setData(listUser);
                        listFragment.get(2).setData(listOverdue);
                    } else if (jsonObject.has("msg")) {
                        this.onError(jsonObject.get("msg").getAsString());
                    }
                }

            }

            @Override
            public void onError(String error) {
                if (!isAdded()){
                    return;
                }
                ToastUtils.getToastUtils().showToast(mActivity,error);
            }
        };
        // Sent through UserData.requestCoupons rather than directly through HttpUtil2.
        UserData.requestCoupons(message,back);

    }


    /**
     * Highlights tab pos with blue text and a blue underline, and sets the other two to black text
     * with a white underline. Any pos other than 0 or 1 is treated as the third tab.
     */
    void FormatView(int pos){
        if(pos==0){
            mTv1.setTextColor(mActivity.getResources().getColor(R.color.btn_blue_normal));
            tabLine1.setBackgroundColor(mActivity.getResources().getColor(R.color.btn_blue_normal));
            mTv2.setTextColor(mActivity.getResources().getColor(R.color.text_black));
            tabLine2.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
            mTv3.setTextColor(mActivity.getResources().getColor(R.color.text_black));
            tabLine3.setBackgroundColor(mActivity.getResources().getColor(R.color.white));

        }else if(pos ==1){
            mTv2.setTextColor(mActivity.getResources().getColor(R.color.btn_blue_normal));
            tabLine2.setBackgroundColor(mActivity.getResources().getColor(R.color.btn_blue_normal));
            mTv1.setTextColor(mActivity.getResources().getColor(R.color.text_black));
            tabLine1.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
            mTv3.setTextColor(mActivity.getResources().getColor(R.color.text_black));
            tabLine3.setBackgroundColor(mActivity.getResources().getColor(R.color.white));

        }else {
            mTv3.setTextColor(mActivity.getResources().getColor(R.color.btn_blue_normal));
            tabLine3.setBackgroundColor(mActivity.getResources().getColor(R.color.btn_blue_normal));
            mTv2.setTextColor(mActivity.getResources().getColor(R.color.text_black));
            tabLine2.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
            mTv1.setTextColor(mActivity.getResources().getColor(R.color.text_black));
            tabLine1.setBackgroundColor(mActivity.getResources().getColor(R.color.white));

        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.my_discount_layout, null);
        //头部栏目
        mTv1 = (TextView) view.findViewById(R.id.tv1);
        mTv2 = (TextView) view.findViewById(R.id.tv2);
        mTv3= (TextView) view.findViewById(R.id.tv3);

        tabLine1 = view.findViewById(R.id.v1);
        tabLine2 = view.findViewById(R.id.v2);
        tabLine3 = view.findViewById(R.id.v3);

        mVp = (ViewPager) view.findViewById(R.id.vp);


        mTv1.setOnClickListener(this);
        mTv2.setOnClickListener(this);
        mTv3.setOnClickListener(this);

        mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {
                // Tapping a tab calls setCurrentItem, which also ends up here, so swipes and taps
                // both restyle the tabs through this one path.
                FormatView(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The pages live in the child fragment manager, tied to this fragment's lifecycle.
        Adapter adapter = new Adapter(getAvailFragmentManager());
        mVp.setAdapter(adapter);

        // The lists are fetched every time the view is created.
        requestCoupons();

        return view;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Each tab label moves the pager to its page; the styling follows through onPageSelected.
        switch (v.getId()){
            case R.id.tv1:
                mVp.setCurrentItem(0);
                break;
            case R.id.tv2:
                mVp.setCurrentItem(1);
                break;
            case R.id.tv3:
                mVp.setCurrentItem(2);
                break;
        }
    }

    /**
     * 刷新
     */
    public void refreshView(){
        ((ViewBaseActivity)mActivity).popStack();
        // Reports the last clicked coupon, then reloads the lists once the server answers.
        requestUpdateDiscount();
    }

    /**
     * 请求更新当前点击的优惠券
     */
    private void requestUpdateDiscount(){
        // Without a coupon chosen through CreatDiscountInfoFragment, nothing is sent.
        if(itemClickData!=null){
            UserData.UseDiscount("2", itemClickData.id, Controller.peekInstance().
                    getmUserInfoController().getUserInfo().globalId, new CallBack<JsonElement>() {
                @Override
                public void onCallBack(JsonElement jsonElement) {
                    //之后再重新查询
                    requestCoupons();
                }

                @Override
                public void onError(String error) {

                }
            });
        }

    }

    public void CreatDiscountInfoFragment(MyDisCountData data){
        // Stored so that a later refreshView knows which coupon to report.
        itemClickData = data;
        ((ViewBaseActivity)mActivity).CreatDiscountInfoFragment(data);
    }

    /**
     * FragmentPagerAdapter backed by listFragment: getCount is the list size, three after
     * initFragment, and getItem returns the prepared page for each position.
     */
    class Adapter extends FragmentPagerAdapter{

        public Adapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return listFragment.get(position);
        }

        @Override
        public int getCount() {
            return listFragment.size();
        }
    }
}
