/*
 * Shows a recharge screen where the user picks one of four preset amounts and a payment method,
 * then pays through Alipay or WeChat. The pay button first asks the server to create a recharge
 * order, then passes that order to the matching payment helper. PayResult then checks the order's
 * status on the server until it reads 1, with at most three checks per payment, counted in
 * requestFailCount. On success it adds the paid money to the stored balance and refreshes this
 * screen and other open screens. While work is pending, a loading fragment is placed in the
 * loading frame, and Back is swallowed.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.ViewBaseActivity;
import com.easemob.xxdd.adapter.ReChargeAdapter;
import com.easemob.xxdd.alipay.Pay;
import com.easemob.xxdd.alipay.PayResult;
import com.easemob.xxdd.controller.Controller;
import com.easemob.xxdd.data.OrderData;
import com.easemob.xxdd.data.UserData;
import com.easemob.xxdd.model.data.ReChargeBean;
import com.easemob.xxdd.rx.Model;
import com.easemob.xxdd.rx.http.CallBack;
import com.easemob.xxdd.rx.network2.HttpUtil2;
import com.easemob.xxdd.rx.parcelabledata.ParcelablePoolObject;
import com.easemob.xxdd.util.DoubleCalculatorUtil;
import com.easemob.xxdd.util.ToastUtils;
import com.easemob.xxdd.utils.CheackQQWeixin;
import com.easemob.xxdd.wxapi.WXpayUtil;
import com.easemob.xxdd.wxapi.WxUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值界面
 */
public class ReChargeFragment extends BaseOprationFragmentV4 implements View.OnClickListener, SureCancleDialogFragment.DialogLis {
    public static final String TAG = ReChargeFragment.class.getSimpleName();
    private View v;
    private GridView gv_chage;
    private TextView user_name,user_money,recharge,getAll,xingdou;//用户名，用户星豆，一共需要充值，到账金额,星豆

    private ImageView  img_Aplay,img_Weixin;
    private ReChargeAdapter reChargeAdapter;

    private FrameLayout loading;
    private LoadingFragment2 loadingFragment2;
    private SureCancleDialogFragment sureCancleDialogFragment;//弹框

    /**
     * The four amounts shown in the grid, added in onCreateView; request() updates the entry at
     * index 3 (price 1000) in place rather than replacing the list.
     */
    private List<ReChargeBean> reChargeBeans=new ArrayList<>();
    /**
     * Number of status checks that did not report success for the current payment. It is reset to
     * 0 on success or after the third failure, so each payment gets at most three checks.
     */
    private int requestFailCount = 0;

    @Override
    public boolean onBackPressed() {
        //正在加载时拦截返回键
        if (loadingFragment2 != null && loadingFragment2.isAdded()) {
            // True tells the caller the press was consumed, so the user cannot leave while an
            // order or status request is running.
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    protected FragmentManager getAvailFragmentManager() {
        // The confirm dialog is shown through this manager, so child fragments belong to this
        // fragment rather than to the activity.
        return this.getChildFragmentManager();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // One instance is reused for every replace and remove call, so its isAdded() tells whether
        // the overlay is currently up.
        loadingFragment2 = new LoadingFragment2();

    }
    /**
     * Fetches discount info with type "1". For each returned item priced 1000, it copies that
     * item's bonus onto the fourth preset entry; items at other prices are ignored. The grid and
     * totals are then redrawn for the current selection. A non-zero code shows a toast through
     * onError, and a null or non-object reply does nothing.
     */
    private void request() {
        ParcelablePoolObject message = Model.peekInstance().getPoolObject();
        message.getData().putString("type", "1");
        HttpUtil2.getInstance().httpRequest(Message.obtain(null, 262250, message), new CallBack<JsonElement>() {
            @Override
            public void onCallBack(JsonElement responseInfo) {
                // The reply can arrive after the fragment is gone; it is dropped then, so no view
                // or activity of a dead screen is touched.
                if (!isAdded())
                    return;
                if (responseInfo != null && responseInfo.isJsonObject()) {
                    JsonObject responseBody = responseInfo.getAsJsonObject();
                    if (responseBody.has("code") && responseBody.get("code").getAsInt() == 0) {
                        //接口调用成功走这里面
                        if (responseBody.has("body")) {
                            JsonArray b = responseBody.getAsJsonArray("body");
                            ReChargeBean bean;
                            Gson g = new Gson();
                            for (JsonElement obj : b) {
                                bean = g.fromJson(obj, ReChargeBean.class);
                                if (bean.getPrice() == 1000){
                                    reChargeBeans.get(3).setPriceReduce(bean.getPriceReduce());


                                }

                            }
                            reChargeAdapter.setData(reChargeBeans);
                            // showGetAll returns early if recharge is still null, which happens
                            // when this runs before onCreateView has looked up the text views.
                            showGetAll(recharge,getAll, reChargeAdapter.getSelect());
                        }
                    } else {
                        onError("获取优惠信息失败,请重新打开该页面");
                    }
                }
            }

            @Override
            public void onError(String error) {
                if (!isAdded())
                    return;
                ToastUtils.getToastUtils().showToast(mActivity,error);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v=inflater.inflate(R.layout.activity_recharge1,null);
        gv_chage=(GridView)v.findViewById(R.id.gv_chage);
        reChargeAdapter=new ReChargeAdapter(mActivity);
        final View ll=v.findViewById(R.id.ll);
        gv_chage.setAdapter(reChargeAdapter);

        // Preset amounts 20, 50, 500 and 1000, all with zero bonus until request() answers;
        // request() relies on 1000 sitting at index 3.
        reChargeBeans.add(new ReChargeBean(20,0));
        reChargeBeans.add(new ReChargeBean(50,0));
        reChargeBeans.add(new ReChargeBean(500,0));
        reChargeBeans.add(new ReChargeBean(1000,0));

        reChargeAdapter.setData(reChargeBeans);
        // Called before the text views below are found, which the null guard in showGetAll covers.
        request();
        gv_chage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selected entry drives both the amounts displayed and the price sent when an
                // order is created.
                reChargeAdapter.setSelectIndex(position);

                showGetAll(recharge,getAll, reChargeAdapter.getSelect());
            }
        });
        recharge=(TextView)v.findViewById(R.id.recharge);
        getAll=(TextView)v.findViewById(R.id.getAll);
        xingdou=(TextView)v.findViewById(R.id.xingdou);
        user_money=(TextView)v.findViewById(R.id.user_money);
        user_name=(TextView)v.findViewById(R.id.user_name);
        if (Controller.peekInstance().getmUserInfoController().getUserInfo() != null) {
            user_money.setText(Controller.peekInstance().getmUserInfoController().getUserInfo().money + "星豆");
            user_name.setText(Controller.peekInstance().getmUserInfoController().getUserInfo().nickName);
        }

        img_Aplay=(ImageView)v.findViewById(R.id.img_Aplay);
        img_Weixin=(ImageView)v.findViewById(R.id.img_Weixin);

        v.findViewById(R.id.re_Aplay).setOnClickListener(this);
        v.findViewById(R.id.re_Weixin).setOnClickListener(this);
        v.findViewById(R.id.pay).setOnClickListener(this);
        loading = (FrameLayout) v.findViewById(R.id.loading);

        // Runs once: after ll is first laid out, the listener removes itself and sizes the loading
        // frame to ll's width and height so the overlay covers it. Before layout, both sizes would
        // be 0.
        ll.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                ll.removeOnLayoutChangeListener(this);
                loading.setLayoutParams(new RelativeLayout.LayoutParams(ll.getWidth(), ll.getHeight()));
            }
        });
        return v;
    }

    /**
     * Draws the charged amount and the credited amount, which is price plus bonus, with only the
     * number in orange. Each label prefix is five characters, so index 5 splits label from number.
     * The suffix " 元" is two characters, so end is length minus 2. For price 50 and bonus 5, the
     * second line's orange number is 55.
     */
    public void showGetAll(TextView viewrecharge, TextView viewgetAll, ReChargeBean bean){
        // Only recharge is checked, because recharge, getAll and xingdou are all looked up
        // together in onCreateView.
        if(viewrecharge == null){
            return;
        }
        SpannableString xx=new SpannableString("充值金额："+bean.getPrice()+" 元");
        int index=5;
        int end=xx.length()-2;

        xx.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)),0,index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        xx.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)),index,end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        xx.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)),end,xx.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewrecharge.setText(xx);

        SpannableString xy=new SpannableString("到账金额："+(bean.getPriceReduce() + bean.getPrice())+" 元");
        end=xy.length()-2;
        xy.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)),0,5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        xy.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)),5,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        xy.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)),end,xy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewgetAll.setText(xy);
        // Evaluation runs left to right, so the two numbers are added before concatenation and the
        // sum is shown, for example 55 rather than 50 and 5 side by side.
        xingdou.setText(bean.getPrice()+bean.getPriceReduce()+" 星豆");
    }

    /**
     * The two method rows set payStyle and swap the select and unselect backgrounds; the pay row
     * then dispatches on payStyle.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.re_Aplay:
                payStyle=0;
                img_Aplay.setBackground(getResources().getDrawable(R.drawable.select));
                img_Weixin.setBackground(getResources().getDrawable(R.drawable.unselect));
                break;
            case R.id.re_Weixin:
                payStyle=1;
                img_Aplay.setBackground(getResources().getDrawable(R.drawable.unselect));
                img_Weixin.setBackground(getResources().getDrawable(R.drawable.select));
                break;
            case R.id.pay:

                if (payStyle==0){
                    // 支付宝
                    payZhifubao();

                }else {
                    // Checked before any order is created, so no WeChat order is made when the app
                    // is missing.
                    if (!WxUtil.isWeixinAvilible(mActivity)){
                        ToastUtils.getToastUtils().showToast(mActivity, "请下载微信应用");
                        return;
                    }
                    payWx();

                }
                break;
        }
    }


    /**
     * 调用支付宝支付接口
     */
    private void payZhifubao() {
        // Asks the server for an Alipay recharge order at the selected price with channel "app".
        // On success the body is the order number, which is prefixed with "r_" and passed to
        // Pay.payV2 with the price and the subject "充值". PayResult strips the same prefix again
        // before checking the order. A missing code counts as success here, whereas payWx requires
        // code 0.
        UserData.addRecharge(
                Controller.peekInstance().getmUserInfoController().getUserInfo().globalId,
                "alipay",
                reChargeAdapter.getSelect().getPrice() + "",
                "app",
                new CallBack<JsonElement>() {
                    @Override
                    public void onCallBack(JsonElement date) {
                        if (!isAdded())
                            return;

                        if (date != null) {
                            try {
                                JSONObject obj = new JSONObject(date.toString());
                                if (obj.isNull("code") || obj.getInt("code") == 0) {   //获得充值订单成功，调支付宝支付接口
                                    remove(loadingFragment2);
                                    if (obj.getString("body") != null) {
                                        Pay alipay = new Pay(
                                                mActivity);
                                        alipay.payV2(
                                                reChargeAdapter.getSelect().getPrice() + "",
                                                "充值",
                                                "r_" + obj.getString("body")
                                        );

                                    }
                                }
                                else {
                                    remove(loadingFragment2);
                                    ToastUtils.getToastUtils().showToast(PublicApplication.getInstance(), obj.getString("msg"));
                                }

                            } catch (Exception e1) {
                                remove(loadingFragment2);
                                e1.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(String error) {
                        if (!isAdded())
                            return;
                        remove(loadingFragment2);
                    }
                });
    }

    /**
     * 调用微信支付接口
     */
    private void payWx() {
        // The overlay goes up before the request, so Back stays blocked until one of the callbacks
        // removes it.
        replace(loadingFragment2, R.id.loading);
        UserData.addRecharge(
                Controller.peekInstance().getmUserInfoController().getUserInfo().globalId,
                "wechatApp",
                reChargeAdapter.getSelect().getPrice() + "",
                 "",
                new CallBack<JsonElement>() {
                    @Override
                    public void onCallBack(JsonElement date) {
                        if (!isAdded())
                            return;
                        if (date != null) {
                            try {
                                JSONObject obj = new JSONObject(date.toString());
                                // On success the body is itself a JSON string that must hold
                                // orderId. That id is kept in mNowOrderId for later what == 2
                                // checks, and the whole body object is handed to WXpayUtil.
                                if (obj.has("code") && obj.getInt("code") == 0) {   //获得充值订单成功，调微信支付接口
                                    if (obj.has("body")) {
                                        JSONObject jsonObject = new JSONObject(obj.getString("body"));
                                        if (jsonObject.has("orderId")) {

                                            remove(loadingFragment2);
                                            mNowOrderId = jsonObject.getString("orderId");
                                            new WXpayUtil(jsonObject, "");
                                        }
                                    }


                                }else{
                                    remove(loadingFragment2);
                                    // Only code -1 shows a toast, and it falls back to a fixed
                                    // text when msg is empty; other non-zero codes only drop the
                                    // overlay.
                                    if(obj.getInt("code") == -1){
                                        ToastUtils.getToastUtils().showToast(mActivity,TextUtils.isEmpty(obj.getString("msg"))?"支付订单创建失败":obj.getString("msg"));
                                    }
                                }

                            } catch (Exception e1) {
                                remove(loadingFragment2);
                                e1.printStackTrace();
                                ToastUtils.getToastUtils().showToast(mActivity, "网络异常获取订单失败");
                            }
                        }
                    }

                    @Override
                    public void onError(String error) {
                        if (!isAdded())
                            return;
                        remove(loadingFragment2);
                        ToastUtils.getToastUtils().showToast(mActivity, "网络错误获取订单失败");
                    }
                });
    }

    /**
     * Order id of the latest WeChat order, read by PayResult for what == 2 with any "r_" removed.
     */
    private String mNowOrderId;
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending delayed status checks so they cannot fire for a destroyed view;
        // handleMessage also checks isAdded for the same reason.
        h.removeCallbacksAndMessages(null);
    }
    /**
     * Passes each message to PayResult; PayResult queues its own delayed retries here.
     */
    Handler h=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(!isAdded())
                return;
            PayResult(msg);
        }

    };

    /**
     * 0 means Alipay and 1 means WeChat; the field starts at 0, so Alipay is used if no row was
     * tapped.
     */
    private int payStyle;
    /**
     * Handles a payment outcome by its what value. For what 1, the message carries an Alipay
     * result map and only status "9000" goes on: the order is out_trade_no inside
     * alipay_trade_app_pay_response minus "r_", rechecked every 20 s. For what 2, the order in
     * mNowOrderId is rechecked every 2 s. Any other what removes the overlay and toasts msg.obj or
     * a default text. A failed status request opens the contact dialog.
     */
    public void PayResult(final Message msg) {
        // Shows the overlay only if it is not already up, so retries arriving through h leave it
        // in place.
        if (!loadingFragment2.isAdded()&&isAdded()) {
            replace(loadingFragment2, R.id.loading);
        }
        try {
            if (msg.what == 1) {
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                // A fresh Message is built for the retry because the Looper recycles a Message
                // after dispatch, and one instance cannot be queued twice.
                final Message m = Message.obtain(null, msg.what, msg.obj);
                String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    JSONObject jsonObject = new JSONObject(resultInfo);
                    JSONObject jsonObject1 = (JSONObject) jsonObject.get("alipay_trade_app_pay_response");
                    final String orderId = jsonObject1.getString("out_trade_no").replace("r_", "");
                    OrderData.getRechargeInfo(orderId, new CallBack<JsonElement>() {
                        @Override
                        public void onCallBack(JsonElement date) {
                            if (!isAdded())
                                return;
                            try {
                                JSONObject obj = new JSONObject(date.toString());
                                JSONObject jsonObject2 = obj.getJSONObject("body");
                                if (jsonObject2.getInt("status") == 1) {
                                    // The confirmed money is added to the locally stored balance
                                    // rather than fetched again; for example, a balance of 100 and
                                    // money of 50 store 150.
                                    Controller.peekInstance().getmUserInfoController().dataPersistenceMoney(DoubleCalculatorUtil.add(Controller.peekInstance().getmUserInfoController().getUserInfo().money, jsonObject2.getDouble("money")), true);
                                    ToastUtils.getToastUtils().showToast(mActivity, "支付成功");
                                    refrshMyInfo();
                                    requestFailCount = 0;
                                    remove(loadingFragment2);
                                } else {
                                    requestFailCount++;
                                    // Counter values 1 and 2 schedule another check; at 3 the
                                    // fragment gives up and resets. A slow order therefore gets
                                    // three checks about 20 s apart.
                                    if (requestFailCount >= 3) {
                                        ToastUtils.getToastUtils().showToast(mActivity, "支付失败,如有疑问可联系客服");
                                        requestFailCount = 0;
                                        remove(loadingFragment2);
                                    } else {
                                        h.sendMessageDelayed(m, 20 * 1000);
                                    }
                                }

                            } catch (JSONException e1) {
                                // A malformed reply is treated like a network error: the onError
                                // below removes the overlay and opens the contact dialog.
                                onError("");
                                e1.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(String error) {
                            if (!isAdded())
                                return;
                            remove(loadingFragment2);
                            creatSureCanle();

                        }
                    });

                } else {
                    remove(loadingFragment2);
                    ToastUtils.getToastUtils().showToast(mActivity, "支付失败");
                }
            } else if (msg.what == 2) {
                // Carries only what, since the WeChat order id is read from mNowOrderId on each
                // check.
                final Message m = Message.obtain(null, msg.what);
                OrderData.getRechargeInfo(mNowOrderId.replace("r_", ""), new CallBack<JsonElement>() {
                    @Override
                    public void onCallBack(JsonElement date) {
                        if (!isAdded())
                            return;
                        try {
                            JSONObject obj = new JSONObject(date.toString());
                            JSONObject jsonObject2 = obj.getJSONObject("body");
                            if (jsonObject2.getInt("status") == 1) {
                                remove(loadingFragment2);
                                Controller.peekInstance().getmUserInfoController().dataPersistenceMoney(DoubleCalculatorUtil.add(Controller.peekInstance().getmUserInfoController().getUserInfo().money, jsonObject2.getDouble("money")), true);
                                ToastUtils.getToastUtils().showToast(mActivity, "支付成功");
                                refrshMyInfo();
                                requestFailCount = 0;
                                remove(loadingFragment2);
                            } else {
                                requestFailCount++;
                                if (requestFailCount >= 3) {
                                    ToastUtils.getToastUtils().showToast(mActivity, "支付失败,如有疑问可联系客服");
                                    requestFailCount = 0;
                                    remove(loadingFragment2);
                                } else {
                                    // WeChat checks retry after 2 s, so three checks span about 4
                                    // s after the first.
                                    h.sendMessageDelayed(m, 2 * 1000);
                                }
                            }

                        } catch (JSONException e1) {
                            onError("");
                            e1.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        if (!isAdded())
                            return;
                        remove(loadingFragment2);
                        creatSureCanle();

                    }
                });
            } else {
                // Any what other than 1 or 2 ends the flow; msg.obj, when present, is shown as the
                // message.
                remove(loadingFragment2);
                ToastUtils.getToastUtils().showToast(mActivity, msg.obj == null ? "网络异常，如有疑问可联系客服" : msg.obj.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Updates this screen's balance text, then asks the host ViewBaseActivity for a MyInfoFragment
     * and for a wallet screen wrapped in BaseToolbarFragment, and refreshes each that is attached.
     * When the wrapped fragment is a MyDiscountFragment, the activity also pops its back stack.
     * mActivity must be a ViewBaseActivity, or the casts throw.
     */
    private void refrshMyInfo() {
        if (isAdded()) {
            //只刷新金额
            user_money.setText(Controller.peekInstance().getmUserInfoController().getUserInfo().money + "星豆");
        }
        Fragment f = ((ViewBaseActivity) mActivity).findFragmentForMainGX("MyInfoFragment");
        if (f != null && f.isAdded() && f instanceof MyInfoFragment) {
            ((MyInfoFragment) f).refreshView();
        }
        //我的钱包用
        Fragment f2 = ((ViewBaseActivity) mActivity).findFragmentForMyDiscountFragment("MyDiscountFragment");
        if (f2 != null && f2.isAdded() && f2 instanceof BaseToolbarFragment) {
            BaseToolbarFragment b = (BaseToolbarFragment) f2;
            if (b.getF() instanceof MyDiscountFragment) {
                ((MyDiscountFragment) b.getF()).refreshView();
                ((ViewBaseActivity) mActivity).popStack();
            }
        }
    }

    @Override
    public void sure() {
        if (isAdded()) {
            sureCancleDialogFragment.dismissAllowingStateLoss();
            boolean isQQ = CheackQQWeixin.isQQClientAvailable(mActivity);
            if (isQQ) {
                String key = "mqqwpa://im/chat?chat_type=wpa&uin=1234567890";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(key));
                startActivity(intent);                                                              // 客服QQ
            } else {
                ToastUtils.getToastUtils().showToast(mActivity, "请确认是否有QQ应用");
            }
        }
    }

    /**
     * Builds a new dialog on each network failure and keeps it in sureCancleDialogFragment, so
     * sure() and cancle() act on the latest one; this fragment is its listener.
     */
    void creatSureCanle() {
        sureCancleDialogFragment = new SureCancleDialogFragment();
        sureCancleDialogFragment.setLis(this);
        sureCancleDialogFragment.setTitle("网络异常，如有疑问可联系客服");
        sureCancleDialogFragment.show(ReChargeFragment.this.getAvailFragmentManager(), "");
    }

    @Override
    public void cancle() {
        // Dismisses with state loss allowed, so it also works after the activity has saved its
        // state.
        if (isAdded())
            sureCancleDialogFragment.dismissAllowingStateLoss();
    }
}
