/*
 * Shows a dialog for signing up to a class room and places the purchase order. The host passes
 * room data and discount entries through setInfo before the view is built. initView then fills the
 * labels and picks one of two pricing modes from the room tag: rooms tagged "作业辅导" are bought by
 * month through a spinner, others by their planned lesson count with a discount tier chosen by
 * total price. Tapping pay sends one order through OrderData.addOrderInfo2. Its callbacks update
 * the locally stored balance, refresh the host when mTag is a ClassSpaceFragment, and close the
 * dialog, while isPaying and flag keep the buttons and the back key in step with the pending
 * request.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.ViewBaseActivity;
import com.easemob.xxdd.controller.Controller;
import com.easemob.xxdd.data.OrderData;
import com.easemob.xxdd.interfacelist.IViewController;
import com.easemob.xxdd.model.data.DisCountData;
import com.easemob.xxdd.model.data.RoomInfoData2;
import com.easemob.xxdd.rx.http.CallBack;
import com.easemob.xxdd.util.DoubleCalculatorUtil;
import com.easemob.xxdd.util.ToastUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as both click listener and key listener, so the close button and the back key run the same
 * isPaying check.
 */
public class ApplyDialogFragment extends BaseDialogFragmentV4 implements View.OnClickListener, DialogInterface.OnKeyListener {

    private TextView title;
    private TextView class_name;
    private TextView class_time;
    private TextView class_has_time;
    private TextView class_price_last;
    private TextView class_price_info;
    private RoomInfoData2 roomInfoData2;
    private TextView class_price;
    private TextView have_money;
    private DisCountData disCountData;
    private Spinner class_price_day;
    /**
     * Discount entries, empty until setInfo swaps in the caller's list; both lookups treat no
     * match as no discount.
     */
    List<DisCountData> list = new ArrayList<>();
    private View class_discount;
    private View class_discount2;
    /**
     * Maps a spinner position to month count minus one, so positions 0 to 4 mean 1, 2, 3, 6 and 12
     * months, and each month counts as 30 days when matched against a discount's buyCount. The
     * spinner built from R.array.days indexes this array directly, so it can offer at most five
     * items.
     */
    int []in={0,1,2,5,11};
    private TextView mKeShi;

    /**
     * Must be called before the view is created, because initView reads these values only once,
     * from onCreateView; the list is kept by reference.
     */
    public void setInfo(RoomInfoData2 roomInfoData2, List<DisCountData> list){
        this.roomInfoData2=roomInfoData2;
        this.list=list;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Cleared on the first pay tap and never set back in this class, so one dialog instance sends
     * at most one order; later taps only show a toast.
     */
    boolean  flag=true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_apply_, null);
        view.findViewById(R.id.close).setOnClickListener(this);
        view.findViewById(R.id.rechange).setOnClickListener(this);
        view.findViewById(R.id.pay).setOnClickListener(this);
        title = (TextView) view.findViewById(R.id.title);
        class_name = (TextView) view.findViewById(R.id.class_name);
        class_time = (TextView) view.findViewById(R.id.class_time);
        class_has_time = (TextView) view.findViewById(R.id.class_has_time);
        class_price_last = (TextView) view.findViewById(R.id.class_price_last);
        class_price_info = (TextView) view.findViewById(R.id.class_price_info);
        class_price = (TextView) view.findViewById(R.id.class_price);
        have_money = (TextView) view.findViewById(R.id.have_money);
        class_price_day = (Spinner) view.findViewById(R.id.class_price_day);
        class_discount = view.findViewById(R.id.class_discount);
        class_discount2 = view.findViewById(R.id.class_discount2);
        mKeShi = (TextView) view.findViewById(R.id.keshi);
        // Routes the back key to onKey so it cannot close the dialog while an order is pending.
        getDialog().setOnKeyListener(this);
        initView();
        return view;
    }

    private void initView() {
        // Without room data the labels keep their layout contents and only a toast is shown; the
        // pay button then refuses with the same message.
        if (roomInfoData2!=null){
        title.setText(Controller.peekInstance().getmUserInfoController().getUserInfo().nickName+",你好!\n你现在报名的班级是：");
        class_name.setText(roomInfoData2.roomName);
        have_money.setText("余额："+Controller.peekInstance().getmUserInfoController().getUserInfo().money+"星豆");
        // Monthly pricing hides the lesson count and shows the spinner block; the price labels are
        // filled only when the spinner reports a selection.
        if("作业辅导".equals(roomInfoData2.tag)){
            mKeShi.setVisibility(View.GONE);
            if(TextUtils.isEmpty(roomInfoData2.planStartDate)||TextUtils.isEmpty(roomInfoData2.planEndDate)){
                class_time.setText("每日 19:00--21:00");
            }else{
                class_time.setText("每日"+roomInfoData2.planStartDate+"--"+roomInfoData2.planEndDate);
            }
            class_discount.setVisibility(View.GONE);
            class_discount2.setVisibility(View.VISIBLE);
            class_has_time.setVisibility(View.GONE);
            //添加Adapter适配器：ArrayAdapter可以很方便地把列表项绑定到一个 Spinner 对象上
            class_price_day.setAdapter(ArrayAdapter.createFromResource(mActivity, R.array.days, R.layout.xxdd_simple_spinner_item));

            //添加事件Spinner事件监听
            class_price_day.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Stored so pay() and its success callback use the same month count that
                    // priced the labels.
                    mSelectPosition = position;
                    // Example: unit price 50 at position 2 gives in[2]+1 = 3 months and mul 150;
                    // an entry with buyCount 90 matches, and with discountNumber 20 and
                    // givenNumber 10 the labels show 150, 130 after discount, and 100 days in
                    // total.
                    Double mul = DoubleCalculatorUtil.mul(roomInfoData2.money, in[position]+1);
                    // Reset before the search so a discount from an earlier selection does not
                    // carry over to a month count that has no entry of its own; the first matching
                    // entry wins.
                    disCountData=null;
                    for (DisCountData data : list) {
                        if (data.buyCount==30*(in[position]+1)) {
                            disCountData=data;
                            break;
                        }
                    }
                    if(disCountData!=null){
                        class_price_last.setText(mul+"星豆 "+"优惠后："+DoubleCalculatorUtil.sub(mul, disCountData.discountNumber) +"星豆");
                       class_price_info.setText("优惠后：送"+disCountData.givenNumber+"天共："+(30*(in[position]+1)+disCountData.givenNumber+"天"));
                    }else{
                        class_price_last.setText(mul+"星豆");
                        class_price_info.setText("共"+30*(in[position]+1)+"天");
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }else{
            // Lesson pricing: the total is unit price times coursePlanNumber, and disCountData is
            // picked by tier against that total instead of by the spinner.
            if(TextUtils.isEmpty(roomInfoData2.planStartDate)||TextUtils.isEmpty(roomInfoData2.planEndDate)){
                class_time.setText("时间待确定");
            }else{
                class_time.setText(roomInfoData2.planStartDate+"--"+roomInfoData2.planEndDate);
            }
            Double mul = DoubleCalculatorUtil.mul(roomInfoData2.money, roomInfoData2.coursePlanNumber);
            class_discount.setVisibility(View.GONE);
            class_discount2.setVisibility(View.GONE);
            class_price_last.setText(mul+"");
            disCountData=getDisCountData(mul);
            class_has_time.setText(roomInfoData2.coursePlanNumber+"课时");
        }
        }else{
            ToastUtils.getToastUtils().showToast(mActivity,"房间信息异常");
        }
    }

    /**
     * Returns the entry just before the first one whose buyCount exceeds the total. With buyCounts
     * 100, 200 and 300 and a total of 250, index 2 is the first above it, so the 200 entry is
     * returned; a total of 350 exceeds none and gives null, as does an empty list. A single-entry
     * list is handled apart: its entry is returned only when the total is strictly above its
     * buyCount.
     */
    private DisCountData getDisCountData(Double totalMoney) {
        for (int i = 0; i < list.size(); i++) {
            DisCountData disCountData = list.get(i);
            if(list.size()==1){
                if(totalMoney>disCountData.buyCount){
                    return disCountData;
                }
            }else{
                if(disCountData.buyCount>totalMoney){
                    //已经过了
                    if(i>0){
                        return list.get(i-1);
                    }
                }
            }
        }
        return null;
    }
    @Override
    public IViewController getController() {
        return null;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // The back key is consumed in both cases, so the dialog's default cancel never runs; other
        // keys pass on by returning false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(isPaying){
                ToastUtils.getToastUtils().showToast(mActivity, "支付正在处理中请勿退出");
            }else{
                dismissAllowingStateLoss();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                // Same guard as the back key, so the dialog stays open until the order callback
                // clears isPaying.
                if(isPaying){
                    ToastUtils.getToastUtils().showToast(mActivity, "支付正在处理中请勿退出");
                }else{
                    dismissAllowingStateLoss();
                }
                break;
            case R.id.pay:
                if(roomInfoData2==null){
                    ToastUtils.getToastUtils().showToast(mActivity,"房间信息异常");
                    break;
                }
                // Both tag branches do the same thing here; pay() itself branches on the tag to
                // build the order.
                if(flag){
                    if("作业辅导".equals(roomInfoData2.tag)) {
                flag=false;
                        pay();
            } else {
                flag=false;
                pay();
            }
                }else{
                    ToastUtils.getToastUtils().showToast(mActivity, "正在购买请勿重复点击");
                }
                break;
            // Recharge is also blocked while paying, since it closes this dialog.
            case R.id.rechange:
                if(isPaying){
                    ToastUtils.getToastUtils().showToast(mActivity, "支付正在处理中请勿退出");
                    break;
                }
                ((ViewBaseActivity) mActivity).CreatRecharge();
                dismissAllowingStateLoss();
                break;
        }
    }

    /**
     * Set for the whole order request. It blocks back, close and recharge, and both callbacks
     * clear it.
     */
    boolean isPaying=false;
    private int mSelectPosition;
    private void pay() {
        // Set before the request goes out so back, close and recharge stay blocked for its whole
        // duration.
        isPaying = true;
        // Shows the host's loading state; the success path and onError both remove it through
        // removeloading.
        if (mTag!=null&&mTag instanceof ClassSpaceFragment) {
            ((ClassSpaceFragment) mTag).loading();
        }
            if ("作业辅导".equals(roomInfoData2.tag)) {
                // Quantity is the month count as text: in[mSelectPosition] + 1 is summed before
                // the string concatenation, so position 3 sends "6", not "51".
                OrderData.addOrderInfo2(Controller.peekInstance().getmUserInfoController().getUserInfo().globalId, roomInfoData2.id, "1", in[mSelectPosition] + 1 + "", "", "app", new CallBack<JsonElement>() {
                    @Override
                    public void onCallBack(JsonElement jsonElement) {
                        // Cleared before the isAdded check so the guard resets even if the
                        // fragment was removed before the reply; all UI work after it is skipped
                        // in that case.
                        isPaying = false;
                        if(isAdded()){
                        if (jsonElement.isJsonObject()) {
                            JsonObject asJsonObject = jsonElement.getAsJsonObject();
                            if (asJsonObject.has("code")) {
                                int code = asJsonObject.get("code").getAsInt();
                                if (code == 0) {
                                    ToastUtils.getToastUtils().showToast2(mActivity, "购买完成");
                                    if (Controller.peekInstance().getmUserInfoController().getLoginState()) {
                                        // The new balance is worked out locally rather than
                                        // fetched: old balance minus months times unit price, plus
                                        // the discount amount back, e.g. 500 - 3 * 50 + 20 = 370.
                                        // This matches the discounted price the labels showed, and
                                        // the result is then saved through dataPersistenceMoney.
                                        Double sub = DoubleCalculatorUtil.sub(Controller.peekInstance().getmUserInfoController().getUserInfo().money, DoubleCalculatorUtil.mul(in[mSelectPosition]+1,roomInfoData2.money));
                                        double add = DoubleCalculatorUtil.add(sub, disCountData!=null ? disCountData.discountNumber : 0);
                                        Controller.peekInstance().getmUserInfoController().dataPersistenceMoney(add,true);
                                        dismissAllowingStateLoss();
                                    }
                                    ((ViewBaseActivity) mActivity).tryLogign();
                                    if(mTag!=null&&mTag instanceof ClassSpaceFragment){
                                        ((ClassSpaceFragment) mTag).refreshJoinRoom();
                                        ((ClassSpaceFragment) mTag).refreshUsableNumbers();
                                        ((ClassSpaceFragment) mTag).removeloading();
                                    }
                                    dismissAllowingStateLoss();
                                } else {
                                    // A non-zero code passes the server's msg, or an empty string
                                    // when it is missing, to onError, which then shows a generic
                                    // toast text.
                                    String msg = asJsonObject.has("msg") ? asJsonObject.get("msg").getAsString() : "";
                                    onError(msg);
                                }
                            } else {
                                onError("");
                            }
                        } else {
                            onError("");
                        }
                    }}

                    @Override
                    public void onError(String msg) {
                        // Shared failure path for request errors, non-zero codes and replies
                        // without a JSON object or code. It closes the dialog while still added,
                        // so a failed order cannot be retried from the same instance.
                        isPaying=false;
                        if(isAdded()){
                        if(mTag!=null&&mTag instanceof ClassSpaceFragment){
                            ((ClassSpaceFragment) mTag).removeloading();
                        }
                        ToastUtils.getToastUtils().showToast2(mActivity, TextUtils.isEmpty(msg) ? "购买异常" : msg);
                        dismissAllowingStateLoss();
                    }}
                });
            } else {
                // Quantity is coursePlanNumber as text, with 0 sent as "1".
                OrderData.addOrderInfo2(Controller.peekInstance().getmUserInfoController().getUserInfo().globalId, roomInfoData2.id, "1", roomInfoData2.coursePlanNumber==0?"1":roomInfoData2.coursePlanNumber + "", "", "app", new CallBack<JsonElement>() {
                    @Override
                    public void onCallBack(JsonElement jsonElement) {
                        isPaying = false;
                        if(isAdded()){
                        if (jsonElement.isJsonObject()) {
                            JsonObject asJsonObject = jsonElement.getAsJsonObject();
                            if (asJsonObject.has("code")) {
                                int code = asJsonObject.get("code").getAsInt();
                                if (code == 0) {
                                    ToastUtils.getToastUtils().showToast2(mActivity, "购买完成");
                                    if (Controller.peekInstance().getmUserInfoController().getLoginState()) {
                                        // Here discount is a multiplier on the full lesson total,
                                        // 1.0 when no tier matched. For example, 10 lessons at 20
                                        // with a factor of 0.8 take 160 off the balance, and
                                        // unlike monthly mode no fixed amount is added back.
                                        Double sub = DoubleCalculatorUtil.sub(Controller.peekInstance().getmUserInfoController().getUserInfo().money, DoubleCalculatorUtil.mul(roomInfoData2.money*roomInfoData2.coursePlanNumber, disCountData == null ? 1.0 : disCountData.discount));
                                        Controller.peekInstance().getmUserInfoController().dataPersistenceMoney(sub, true);
                                    }
                                    ((ViewBaseActivity) mActivity).tryLogign();
                                    if(mTag!=null&&mTag instanceof ClassSpaceFragment){
                                        ((ClassSpaceFragment) mTag).refreshJoinRoom();
                                        ((ClassSpaceFragment) mTag).refreshUsableNumbers();
                                        ((ClassSpaceFragment) mTag).removeloading();
                                    }
                                    dismissAllowingStateLoss();
                                } else {
                                    String msg = asJsonObject.has("msg") ? asJsonObject.get("msg").getAsString() : "";
                                    onError(msg);
                                }
                            } else {
                                onError("");
                            }
                        } else {
                            onError("");
                        }

                    }}

                    @Override
                    public void onError(String msg) {
                        isPaying=false;
                        if(isAdded()){
                        if(mTag!=null&&mTag instanceof ClassSpaceFragment){
                            ((ClassSpaceFragment) mTag).removeloading();
                        }

                        ToastUtils.getToastUtils().showToast2(mActivity, TextUtils.isEmpty(msg) ? "购买异常" : msg);
                        dismissAllowingStateLoss();
                    }}
                });
                    }
            }
}
