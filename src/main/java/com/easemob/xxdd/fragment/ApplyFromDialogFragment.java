/*
 * Shows a purchase dialog for one of two services, computes the total price, and submits an
 * application through the fragment that opened it. For type 1 the user types a lesson count into
 * an EditText; for any other type the user picks a period from a spinner of 30-day blocks. The
 * total is kept in `totalPriceInt`: `onTextChanged` and `onItemSelected` write it, and the pay
 * button reads it. Coupons are fetched into a second spinner once the view exists. `setData` must
 * run before the view is created, because `onCreateView` reads `title`, `price` and `mType`.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.easemob.xxdd.R;
import com.easemob.xxdd.adapter.Text2Adapter;
import com.easemob.xxdd.controller.Controller;
import com.easemob.xxdd.data.UserData;
import com.easemob.xxdd.interfacelist.IViewController;
import com.easemob.xxdd.model.data.DisCountData;
import com.easemob.xxdd.model.data.MyDisCountData;
import com.easemob.xxdd.rx.Model;
import com.easemob.xxdd.rx.http.CallBack;
import com.easemob.xxdd.rx.parcelabledata.ParcelablePoolObject;
import com.easemob.xxdd.util.DoubleCalculatorUtil;
import com.easemob.xxdd.util.ToastUtils;
import com.easemob.xxdd.utils.SpannableUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyFromDialogFragment extends BaseDialogFragmentV4 implements AdapterView.OnItemSelectedListener
        , TextWatcher {
    private TextView mContextPrice;
    private TextView tv1;
    private TextView totalPrice;
    private TextView mDisDays;
    private String title, price;
    private TextView mTitleContext;
    private Spinner countDay;
    private EditText countForClass;
    /**
     * Current total in 星豆. It is 0 until a count or period is chosen, and the pay button refuses
     * any value that is not above 0.
     */
    private int totalPriceInt = 0;
    /**
     * Maps period spinner positions to price multipliers `in[position] + 1`, giving 1, 2, 3, 6 and
     * 12 blocks of 30 days. For example, position 3 gives 6 blocks, which is 180 days at 6 ×
     * `priceInt`.
     */
    int[] in = new int[]{0, 1, 2, 5, 11};
    private String name, phone;
    /**
     * Unit price parsed from `price`, used as the factor in every total.
     */
    private int priceInt;
    /**
     * 1 selects the lesson-count layout, coupon scope "3" and the `NewOneToOneFragment` target. 2
     * selects scope "1" and the `HomeWorkHelpContextFragment` target. Any value other than 1 gets
     * the day-spinner layout.
     */
    private int mType;
    boolean isPaying = false;
    int grade, subject;
    /**
     * Raw coupon list from the last successful fetch. The pay button searches it by type, so it is
     * null until a fetch succeeds.
     */
    private List<MyDisCountData> myDisCountData;
    private Spinner sp2;
    private Text2Adapter text2Adapter;

    /**
     * One coupon spinner entry, made of a label and a coupon type, where 0 marks the "no coupon"
     * entry.
     */
    public class aData {
        public String name;
        public int type;

        public aData(int type, String avg) {
            this.name = avg;
            this.type = type;
        }
    }

    /**
     * Entries backing `text2Adapter`. It is rebuilt on each coupon response, with the "no coupon"
     * entry first whenever it is filled.
     */
    private List<aData> array = new ArrayList<>(3);

    /**
     * Stores the order details. `context` must be a decimal integer string, since
     * `Integer.parseInt` throws `NumberFormatException` otherwise.
     */
    public void setData(String title, String context, int type, String name, String
            phone, int grade, int subject) {
        this.title = title;
        price = context;
        this.grade = grade;
        this.subject = subject;
        priceInt = Integer.parseInt(price);
        this.name = name;
        this.phone = phone;
        this.mType = type;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Builds the coupon query in the pooled object's Bundle: `scope` comes from `mType`, `status`
     * is 2, and `uId` is the current user's `globalId`. It then sends the query through
     * `UserData.requestCoupons`.
     */
    void requestCoupons() {
        ParcelablePoolObject parcelablePoolObject = Model.peekInstance()
                .getPoolObject();
        Bundle params = parcelablePoolObject.getData();
        Message msg = Message.obtain(null, 262279,
                parcelablePoolObject);
        String rows = params.getString("rows", "100");
        String page = params.getString("page", "1");
        try {
            JSONObject jsonObject = new JSONObject();
            if (mType == 1) {
                jsonObject.put("scope", "3");
            } else if (mType == 2) {
                jsonObject.put("scope", "1");
            }
            jsonObject.put("status", 2);
            jsonObject.put("uId", Controller.peekInstance().getmUserInfoController().getUserInfo().globalId);
            params.putString("params", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UserData.requestCoupons(msg, new CallBack<JsonElement>() {
                    @Override
                    public void onCallBack(JsonElement jsonObject) {
                        // The response can arrive after the dialog is detached, so it is dropped
                        // before any view or `mActivity` is touched.
                        if (!isAdded()) {
                            return;
                        }
                        // Clears the old entries and refreshes the adapter first, so stale coupons
                        // are not shown if parsing fails below.
                        array.clear();
                        if (text2Adapter != null)
                            text2Adapter.notifyDataSetChanged();
                        if (jsonObject != null) {
                            JsonObject jsonObjectFinal = jsonObject.getAsJsonObject();
                            if (jsonObjectFinal.has("code") && jsonObjectFinal.get("code").getAsInt() == 0) {
                                String json = jsonObjectFinal.get("body").getAsJsonObject().get("rows").getAsJsonArray().toString();
                                myDisCountData = JSON.parseArray(json, MyDisCountData.class);
                                // Entries are added only for coupon types 1 and 2, so `array` is
                                // not index-aligned with `myDisCountData`. For example, types [2,
                                // 3, 1] give [none, 200, 50].
                                array.add(new aData(0, "不用优惠券"));
                                for (MyDisCountData data : myDisCountData) {
                                    if (data.type == 1) {
                                        array.add(new aData(1, "50元优惠券"));
                                    } else if (data.type == 2) {
                                        array.add(new aData(2, "200元优惠券"));
                                    }
                                }
                                if (text2Adapter != null) {
                                    text2Adapter.setData(array);
                                    text2Adapter.notifyDataSetChanged();
                                }
                            } else {
                                // A non-zero code is shown through `onError` only when the body
                                // carries a `msg`. Otherwise the spinner stays empty.
                                if (jsonObjectFinal.has("msg")) {
                                    onError(jsonObjectFinal.get("msg").getAsString());
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // On failure the spinner is reset to the single "no coupon" entry, so the
                        // user can still pay without a coupon.
                        if (isAdded()) {
                            ToastUtils.getToastUtils().showToast(mActivity, error);
                            array.clear();
                            if (text2Adapter != null)
                                text2Adapter.notifyDataSetChanged();
                            array.add(new aData(0, "不用优惠券"));
                            if (text2Adapter != null) {
                                text2Adapter.setData(array);
                                text2Adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        // Inflates with no parent, so the root layout params come from the dialog's own window.
        View view = inflater.inflate(R.layout.apply_from_dialog_layout, null);
        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        mTitleContext = ((TextView) view.findViewById(R.id.title_context));
        mTitleContext.setText(title);
        mContextPrice = ((TextView) view.findViewById(R.id.context_price));
        tv1 = ((TextView) view.findViewById(R.id.tv1));
        countForClass = ((EditText) view.findViewById(R.id.et1));
        // The watcher is registered before `setText("1")` below, so that call runs `onTextChanged`
        // and sets the initial total to `priceInt`.
        countForClass.addTextChangedListener(this);
        countDay = ((Spinner) view.findViewById(R.id.sp1));
        countDay.setAdapter(ArrayAdapter.createFromResource(mActivity, R.array.days, R.layout.xxdd_simple_spinner_item));
        sp2 = ((Spinner) view.findViewById(R.id.sp2));
        text2Adapter = new Text2Adapter();
        sp2.setAdapter(text2Adapter);
        mDisDays = ((TextView) view.findViewById(R.id.dis_days));
        countDay.setOnItemSelectedListener(this);
        totalPrice = ((TextView) view.findViewById(R.id.tv2));
        view.findViewById(R.id.bt1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recharge is forwarded only when `mType` matches the target fragment's class.
                // With any other combination the dialog stays open.
                if (mType == 1 && mTag instanceof NewOneToOneFragment) {
                    ((NewOneToOneFragment) mTag).CreatReCharge();
                    dismissAllowingStateLoss();
                } else if (mType == 2 && mTag instanceof HomeWorkHelpContextFragment) {
                    ((HomeWorkHelpContextFragment) mTag).CreatReCharge();
                    dismissAllowingStateLoss();
                }

            }
        });
        view.findViewById(R.id.bt2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Payment needs a positive total and both a name and a phone. The total is
                // compared with the user's `money` balance before anything is sent.
                if (totalPriceInt > 0 && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(phone)) {
                    //判断余额够支付
                    if (totalPriceInt > Controller.peekInstance().getmUserInfoController().getUserInfo().money) {
                        ToastUtils.getToastUtils().showToast(mActivity, "余额不足请选择充值！");
                    } else {
                        if (mTag instanceof NewOneToOneFragment) {
                            // An empty list (coupons not loaded yet) or the "no coupon" choice
                            // sends the plain request. Otherwise the first coupon whose type
                            // matches the selected entry is used, so among several coupons of one
                            // type the first is always sent.
                            if (array.size() == 0 || "不用优惠券".equals(((aData) sp2.getSelectedItem()).name)) {
                                ((NewOneToOneFragment) mTag).requsetAddUserApply(name, phone, grade, subject, totalPriceInt);
                            } else {
                                MyDisCountData dis = null;
                                for (MyDisCountData data : myDisCountData) {
                                    if (data.type == (((aData) sp2.getSelectedItem()).type)) {
                                        dis = data;
                                        break;
                                    }
                                }
                                // If no coupon of the selected type is found, nothing is sent, but
                                // the dialog is still dismissed below.
                                if (dis != null) {
                                    ((NewOneToOneFragment) mTag).requsetAddUserApply(name, phone, grade, subject, totalPriceInt, dis.id + "", dis.type);
                                }
                            }
                        } else if (mTag instanceof HomeWorkHelpContextFragment) {
                            if (array.size() == 0 || "不用优惠券".equals(((aData) sp2.getSelectedItem()).name)) {
                                ((HomeWorkHelpContextFragment) mTag).requsetAddUserApply(name, phone, grade, subject, totalPriceInt);
                            } else {
                                MyDisCountData dis = null;
                                for (MyDisCountData data : myDisCountData) {
                                    if (data.type == (((aData) sp2.getSelectedItem()).type)) {
                                        dis = data;
                                        break;
                                    }
                                }
                                if (dis != null) {
                                    ((HomeWorkHelpContextFragment) mTag).requsetAddUserApply(name, phone, grade, subject, totalPriceInt, dis.id + "", dis.type);
                                }

                            }
                        }
                    }
                } else {
                    // A zero total returns early and keeps the dialog open. A missing name or
                    // phone shows a toast and then falls through to dismissal.
                    if (totalPriceInt <= 0) {
                        ToastUtils.getToastUtils().showToast(mActivity, "请确认总价不为0");
                        return;
                    } else {
                        ToastUtils.getToastUtils().showToast(mActivity, "数据异常");
                    }

                }
                dismissAllowingStateLoss();
            }
        });
        // Colors three ranges: "价格:" (3 chars) black, then the price plus the two-character "星豆"
        // red, then the unit text black. For price "120", red covers index 3 to 8, which is
        // "120星豆".
        SpannableString spannableString = null;
        if (mType == 1) {
            int strLength = price.length();
            String str = "价格:" + price + "星豆/1课时";
            spannableString = SpannableUtil.getSpannable(str, 0, 3, mActivity.getResources().getColor(R.color
                    .text_black), 3, 3 + strLength + 2, mActivity.getResources().getColor(R
                    .color.red), 3 + strLength + 2, str.length(), mActivity.getResources().getColor(R.color
                    .text_black));
            tv1.setText("课时数");
            countDay.setVisibility(View.GONE);
            mDisDays.setVisibility(View.GONE);
            countForClass.setVisibility(View.VISIBLE);

        } else {
            int strLength = price.length();
            String str = "价格:" + price + "星豆/30天";
            spannableString = SpannableUtil.getSpannable(str, 0, 3, mActivity.getResources().getColor(R.color
                    .text_black), 3, 3 + strLength + 2, mActivity.getResources().getColor(R
                    .color.red), 3 + strLength + 2, str.length(), mActivity.getResources().getColor(R.color
                    .text_black));
            tv1.setText("辅导天数");
            mDisDays.setVisibility(View.VISIBLE);
            countForClass.setVisibility(View.GONE);
            countDay.setVisibility(View.VISIBLE);
        }
        mContextPrice.setText(spannableString);
        // Moving the cursor to index 1 places it after the single digit.
        countForClass.setText("1");
        countForClass.setSelection(1);
        // Called after `text2Adapter` is created, so the callback has an adapter to fill.
        requestCoupons();
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // For example, at position 1 with `priceInt` 100, the multiplier is 2, `day` is 60 and the
        // total is 200.
        int day = 30 * (in[position] + 1);
        totalPriceInt = priceInt * (in[position] + 1);
        List<DisCountData> dialog1 = Controller.peekInstance().getmDisCountController().getDisCountTag2();
        DisCountData data1 = null;
        if (dialog1 != null && dialog1.size() > 0) {
            for (DisCountData data : dialog1) {
                // A discount applies only when its `buyCount` equals the chosen day count exactly,
                // and the first match wins.
                if (data.buyCount == 30 * (in[position] + 1)) {
                    data1 = data;
                    break;
                }
            }
            if (data1 == null) {
                String str = "总价:" + totalPriceInt + "星豆";
                SpannableString spannableString = SpannableUtil.getSpannable(str, 0, 3, mActivity.getResources().getColor(R.color.text_black),
                        3, str.length(), mActivity.getResources().getColor(R.color.red));
                totalPrice.setText(spannableString);
                mDisDays.setText("共" + day + "天");
            } else {
                // Subtracts `discountNumber` and truncates to int. For example, a 200 total with
                // discount 20 and `givenNumber` 10 becomes 180 and shows "送10天，共70天".
                totalPriceInt = (int) DoubleCalculatorUtil.sub(totalPriceInt, data1.discountNumber);
                String str = "总价:" + totalPriceInt + "星豆";
                SpannableString spannableString = SpannableUtil.getSpannable(str, 0, 3, mActivity.getResources().getColor(R.color.text_black),
                        3, str.length(), mActivity.getResources().getColor(R.color.red));
                totalPrice.setText(spannableString);
                mDisDays.setText("优惠:送" + data1.givenNumber + "天，共" + (day + data1.givenNumber) + "天");
            }
        } else {
            // Without a discount list, mDisDays shows the plain day count.
            mDisDays.setText("共" + day + "天");
            String str = "总价:" + totalPriceInt + "星豆";
            SpannableString spannableString = SpannableUtil.getSpannable(str, 0, 3, mActivity.getResources().getColor(R.color.text_black),
                    3, str.length(), mActivity.getResources().getColor(R.color.red));
            totalPrice.setText(spannableString);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // For example, with `priceInt` 80, typing "3" sets the total to 240.
        try {
            if (!TextUtils.isEmpty(s)) {
                int num = Integer.parseInt(s.toString());
                // Resetting the text re-enters this method with "1" before the outer call goes on
                // with `num = 1`, so both passes end at total `priceInt`.
                if (num > 1000) {
                    countForClass.setText("1");
                    countForClass.setSelection(1);
                    ToastUtils.getToastUtils().showToast(mActivity, "请输入小于1000的数字");
                    num = 1;
                }
                totalPriceInt = priceInt * num;
                String str = "总价:" + totalPriceInt + "星豆";
                SpannableString spannableString = SpannableUtil.getSpannable(str, 0, 3, mActivity.getResources().getColor(R.color.text_black),
                        3, str.length(), mActivity.getResources().getColor(R.color.red));
                totalPrice.setText(spannableString);
            } else {
                // Empty input sets the total to 0, which blocks payment until a count is typed.
                totalPriceInt = 0;
                String str = "总价:" + totalPriceInt + "星豆";
                SpannableString spannableString = SpannableUtil.getSpannable(str, 0, 3, mActivity.getResources().getColor(R.color.text_black),
                        3, str.length(), mActivity.getResources().getColor(R.color.red));
                totalPrice.setText(spannableString);
            }
        } catch (Exception e) {
            ToastUtils.getToastUtils().showToast(mActivity, "请确认输入的是否是纯数字");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public IViewController getController() {
        return null;
    }

    @Override
    public int getType() {
        return 0;
    }
}
