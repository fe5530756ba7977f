/*
 * Shows and changes the parent–child binding of the logged-in user. On creation it fetches the
 * binding record, and initData turns the record's flag into one of three screens: unbound with
 * editable fields, pending, or bound. It also tags the single button with the action that button
 * stands for. onClick reads that tag to send an apply, unbind or cancel request through
 * requestBinding, while arrgeBinding and refuseBinding send approve or refuse for the stored
 * applyId. Each request shows loadingFragment2 until its callback removes it, and each successful
 * change re-runs querybindingInfo, so the ids, names and phones kept in fields always come from
 * the latest response.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.controller.Controller;
import com.easemob.xxdd.rx.Model;
import com.easemob.xxdd.rx.http.CallBack;
import com.easemob.xxdd.rx.network2.HttpUtil2;
import com.easemob.xxdd.rx.parcelabledata.ParcelablePoolObject;
import com.easemob.xxdd.util.ToastUtils;
import com.easemob.xxdd.utils.CheckString;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class MyChildOrPrentFragment extends BaseOprationFragmentV4 implements View.OnClickListener{

    private LoadingFragment2 loadingFragment2;
    /**
     * Stays -1 until the first successful response; initData sets it, and only the values 1 to 6
     * change the screen, so any other value leaves the views as they were.
     */
    int flag=-1;
    /**
     * Id of the pending application, read in initData unless flag is 1; cancel, approve and refuse
     * send only this id.
     */
    int applyId=-1;

    private int applyUserId;//申请绑定用户的globlid

    /**
     * Besides display, CreatApplyBinding compares this id with the logged-in globalId to decide
     * which name and phone pair the dialog shows.
     */
    int otherGlobalId=-1;//另一方用户的globlid

     /**
      * nickname and phone hold the response's nickNmae and phone keys; unbind sends them, and
      * initData shows them when the logged-in user is the applicant.
      */
     String nickname="";
    String phone="";

    private String applyNickName;
    private String applyPhone;

    private TextView mNameTv;
    private TextView mPhoneTv;

    private TextView  mTitle;
    private EditText mNameEt;
    private EditText mphoneEt;
    private Button sure;

    @Override
    protected FragmentManager getAvailFragmentManager() {
        return getChildFragmentManager();
    }

    /**
     * Recomputed in onAttach: true only when the logged-in roleId is exactly the string "5". It
     * decides whether labels and hints ask about the parent or the child.
     */
    private boolean isChild = true;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        loadingFragment2 = new LoadingFragment2();
        if("5".equals(Controller.peekInstance().getmUserInfoController().getUserInfo().roleId)){
            isChild = true;
        }else {
            isChild =  false;
        }


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.my_child_prent_layout, null);

        // The fragment's onTouch returns true, so every touch on the root is consumed instead of
        // reaching views behind this fragment.
        view.setOnTouchListener(MyChildOrPrentFragment.this);
        mNameTv = (TextView) view.findViewById(R.id.name_tv);
        mPhoneTv = (TextView) view.findViewById(R.id.phone_tv);
        mTitle = (TextView) view.findViewById(R.id.child_prent_title);
        mNameEt = (EditText) view.findViewById(R.id.name_et);
        mphoneEt = (EditText) view.findViewById(R.id.phone_et);
        sure = (Button) view.findViewById(R.id.sure);
        sure.setOnClickListener(this);

        // Must run after the findViewById calls, because the response handler writes straight into
        // these views.
        querybindingInfo();

        return view;
    }



    private void querybindingInfo(){
        // Puts the loading fragment into R.id.loading; both callback paths remove it again.
        replace(loadingFragment2,R.id.loading);
        ParcelablePoolObject poolObject = Model.peekInstance().getPoolObject();
        // The only parameter is uId, set to the logged-in user's globalId, carried in the Bundle
        // of the object passed as the Message payload.
        poolObject.getData().putString("uId", Controller.peekInstance().getmUserInfoController().getUserInfo().globalId);

        CallBack back = new CallBack<JsonElement>() {
                    @Override
                    public void onCallBack(JsonElement jsonElement) {

                        // The response can arrive after the fragment is detached; returning early
                        // avoids touching views and mActivity that no longer belong to a live
                        // screen.
                        if (!isAdded()){
                            return;
                        }
                        remove(loadingFragment2);

                        if (jsonElement.isJsonObject()) {
                            JsonObject jsonObject = jsonElement.getAsJsonObject();
                            // A code of 0 means success; only then is body parsed. A missing body
                            // leaves the screen unchanged.
                            if (jsonObject.has("code") && jsonObject.get("code").getAsInt() == 0) {
                                if (jsonObject.has("body")) {
                                    JsonObject body = jsonObject.get("body").getAsJsonObject();
                                    initData(body);
                                }
                            } else if (jsonObject.has("msg")) {
                                // Server errors are routed through this callback's own onError, so
                                // the message is shown as a toast just like transport errors.
                                this.onError(jsonObject.get("msg").getAsString());
                            } else {
                                this.onError("未知错误");
                            }
                        } else {
                            this.onError("解析错误");
                        }
                    }

                    @Override
                    public void onError(String error) {
                        if (!isAdded()){
                            return;
                        }
                        remove(loadingFragment2);

                        ToastUtils.getToastUtils().showToast(mActivity,error);
                    }
                };



        // The request is identified by the Message what value; the answer comes back through back.
        HttpUtil2.getInstance().httpRequest(Message.obtain(null, 262247, poolObject),back);

    }


    /**
    "applyId": xxx,
    "uId": xxx,
    "nickNmae": xxx,
    "phone": xxx,
    "applyUserId": xxx,
    "applyNickName": xxx,
    "applyPhone": xxx,
    "flag": xx
     **/
    private void initData(JsonObject jsonObject){
        // flag is read first because it decides which other keys are present. For flag 1 none of
        // them is read, so the fields keep values from any earlier response.
        flag = jsonObject.get("flag").getAsInt();
        if(flag!=1) {
            applyId = jsonObject.get("applyId").getAsInt();

            otherGlobalId = jsonObject.get("uId").getAsInt();

            nickname = jsonObject.get("nickNmae").getAsString();

            applyNickName =  jsonObject.get("applyNickName").getAsString();
            applyUserId = jsonObject.get("applyUserId").getAsInt();//申请人的id

            phone =  jsonObject.get("phone").getAsString();

            applyPhone =  jsonObject.get("applyPhone").getAsString();

        }
       // Flags 1, 4, 5 and 6 all give the unbound screen: empty, editable fields and an apply
       // button.
       if(flag==1||flag==4||flag==6||flag==5){
           mTitle.setText("未绑定");
           //清空之前保存的数据
           mNameEt.setText("");
           mphoneEt.setText("");
           //使其能编辑
           mphoneEt.setFocusableInTouchMode(true);
           mNameEt.setFocusableInTouchMode(true);
           mphoneEt.setFocusable(true);
           mNameEt.setFocusable(true);
           mphoneEt.requestFocus();
           // Focus is requested on the phone field first and the name field last, so the name
           // field ends up focused.
           mNameEt.requestFocus();

           if(isChild) {
               mNameTv.setText("输入家长姓名");
               mPhoneTv.setText("输入家长手机");
               mNameEt.setHint("输入家长姓名");
               mphoneEt.setHint("输入家长手机");
           }else {
               mNameTv.setText("输入孩子姓名");
               mPhoneTv.setText("输入孩子手机");
               mNameEt.setHint("输入孩子姓名");
               mphoneEt.setHint("输入孩子手机");
           }
           sure.setText("申请绑定");
           // The tag is what onClick dispatches on: 1 means apply.
           sure.setTag(1);

       }
       // Bound state: both fields are filled and made read-only, and the button becomes unbind
       // with tag 3.
       if(flag==3){
           mTitle.setText("已绑定");
           if(isChild) {
               mNameTv.setText("家长姓名");
               mPhoneTv.setText("家长手机");
           }else {
               mNameTv.setText("孩子姓名");
               mPhoneTv.setText("孩子手机");
           }



           // applyUserId is turned into a string to match the string globalId. For example,
           // applyUserId 42 matches a globalId of "42", and then nickname and phone are shown.
           if((""+applyUserId).equals(Controller.peekInstance().getmUserInfoController().getUserInfo().globalId)){
               //申请人是当前登录的账号
               mNameEt.setText(nickname);
               mphoneEt.setText(phone);
           }else {
               mNameEt.setText(applyNickName);
               mphoneEt.setText(applyPhone);
           }
           //使其不能编辑
           mphoneEt.setFocusable(false);
           mNameEt.setFocusable(false);

           mphoneEt.setFocusableInTouchMode(false);
           mNameEt.setFocusableInTouchMode(false);

           sure.setText("解除绑定");
           sure.setTag(3);

       }
        // Pending state: which screen appears depends on whether the logged-in user made the
        // application.
        if(flag==2){
            //如果当前登录的账号的globalId == applyUserId，说明是自己申请的要被通过，显示取消申请按钮
            //否则的话显示申请绑定，并且绑定的输入姓名和手机跟当前用户匹配用户角色（家长/孩子）
            boolean isapply = ("" + applyUserId).equals(Controller.peekInstance().getmUserInfoController().getUserInfo().globalId);
            if(isapply){
                mTitle.setText("待审核");
                if(isChild) {
                    mNameTv.setText("家长姓名");
                    mPhoneTv.setText("家长手机");
                }else {
                    mNameTv.setText("孩子姓名");
                    mPhoneTv.setText("孩子手机");
                }

                mNameEt.setText(nickname);
                mphoneEt.setText(phone);
                //使其不能编辑
                mphoneEt.setFocusable(false);
                mNameEt.setFocusable(false);

                sure.setText("取消申请");
                // Tag 2 makes onClick send a cancel request for applyId.
                sure.setTag(2);

            }else {
                mTitle.setText("未绑定");
                if(isChild) {
                    mNameTv.setText("输入家长姓名");
                    mPhoneTv.setText("输入家长手机");
                    mNameEt.setHint("输入家长姓名");
                    mphoneEt.setHint("输入家长手机");
                }else {
                    mNameTv.setText("输入孩子姓名");
                    mPhoneTv.setText("输入孩子手机");
                    mNameEt.setHint("输入孩子姓名");
                    mphoneEt.setHint("输入孩子手机");

                }
                sure.setText("申请绑定");
                sure.setTag(1);

                //直接申请绑定
                CreatApplyBinding();

            }

        }

    }

    private void CreatCancelBinding(){
        CancleBindingFragment cancleBindingFragment = new CancleBindingFragment();
        cancleBindingFragment.setTargetFragment(this, 0);
        if((otherGlobalId+"").equals(Controller.peekInstance().getmUserInfoController().getUserInfo().globalId)){
            cancleBindingFragment.setInfo(applyNickName,applyPhone);
        }else {
            cancleBindingFragment.setInfo(nickname,phone);
        }
        cancleBindingFragment.show(getAvailFragmentManager(), "dialog");
    }

    /**
     * Opens ApplyBindingDialogFragment inside the child fragment manager. If otherGlobalId is the
     * logged-in user, the dialog gets the applicant's name and phone; otherwise it gets nickname
     * and phone.
     */
    private void CreatApplyBinding(){
        ApplyBindingDialogFragment applyBindingDialogFragment = new ApplyBindingDialogFragment();
        // Makes this fragment the dialog's target, with request code 0, so the dialog can reach
        // public methods such as arrgeBinding and refuseBinding.
        applyBindingDialogFragment.setTargetFragment(this, 0);
        if((otherGlobalId+"").equals(Controller.peekInstance().getmUserInfoController().getUserInfo().globalId)){
            applyBindingDialogFragment.setInfo(applyNickName,applyPhone);
        }else {
            applyBindingDialogFragment.setInfo(nickname,phone);
        }
        applyBindingDialogFragment.show(getAvailFragmentManager(), "dialog");
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onClick(View v) {
        // Tags are set only in initData, so before the first successful response a tap just shows
        // an "initializing" toast.
        if(v.getTag()==null){
            ToastUtils.getToastUtils().showToast(mActivity,"正在初始化中");
            return;
        }


        // Apply: CheckString returns a non-empty message when input fails, so the name is checked
        // first, then the phone, and the first failure stops the request.
        if((Integer)v.getTag()==1){//申请绑定
            String name = mNameEt.getText().toString().trim();
            String phone = mphoneEt.getText().toString().trim();
            String s = CheckString.checkName2(name);
            if(!TextUtils.isEmpty(s)){
                ToastUtils.getToastUtils().showToast(mActivity,s);
                return;
            }

            s = CheckString.checkPhone2(phone);
            if(!TextUtils.isEmpty(s)){
                ToastUtils.getToastUtils().showToast(mActivity,s);
                return;
            }

            // Traced: the applicant is the logged-in globalId, uId is 0, uType is 1 for roleId 5
            // and otherwise 2, type is 1 and status is 2. Both ids must be numeric strings for
            // parseInt.
            requestBinding(0,Integer.parseInt(Controller.peekInstance().getmUserInfoController().getUserInfo().globalId),0,
                    name,phone,Integer.parseInt(Controller.peekInstance().getmUserInfoController().getUserInfo().roleId)==5? 1:2, 1,2);

        }else if((Integer)v.getTag()==3){//解除绑定

            // Unbind sends the stored applicant and other-party ids, nickname and phone, with type
            // 2 and status 2.
            requestBinding(0,applyUserId,otherGlobalId,nickname,phone,getUtype(), 2,2);

        }else if((Integer)v.getTag()==2){//取消申请
            // Cancel needs only applyId; type 2 with status 4 tells it apart from unbind.
            requestBinding(applyId,0,0,"","",0, 2,4);
        }

    }
    /**
     * utype整型(1孩子，2家长。如果当前uId和applyUserId不等，则根据登录用户角色)
     */
    private int getUtype(){
        // Worked cases: if the logged-in user is the applicant with roleId 5, the result is 1; if
        // the user is not the applicant and has roleId 5, the result is 2. Other roles invert
        // both.
        int type = 2;
        if(applyUserId == Integer.parseInt(Controller.peekInstance().getmUserInfoController().getUserInfo().globalId)){
            type = Integer.parseInt(Controller.peekInstance().getmUserInfoController().getUserInfo().roleId)==5? 1:2;
        }else {
            type =Integer.parseInt(Controller.peekInstance().getmUserInfoController().getUserInfo().roleId)==5? 2:1;
        }


        return type;
    }

    /**
     * 同意绑定
     */
    public void  arrgeBinding(){
        // Approve sends only applyId, with type 0 and status 2; refuse differs only in status 3.
        requestBinding(applyId,0,0,"","",0, 0,2);
    }

    /**
     * 拒绝绑定
     */
    public void refuseBinding(){
        requestBinding(applyId,0,0,"","",0, 0,3);
    }

    /**
     *
     * @param applyId
     * 申请id 待审核操作用
     * @param applyUserId
     * 申请人uId(申请绑定时传递)
     * @param uId
     * 申请绑定时所填写的uId(申请绑定时传递)
     * @param name
     * 申请绑定所填写的用户名称(申请绑定时传递)
     * @param phone
     * 申请绑定时所填写的手机号(申请绑定时传递)
     */
    void requestBinding(int applyId,int applyUserId, int uId, String name, String phone,int uType,int type, int status) {
        // Uses the same loading overlay as querybindingInfo; every branch of the callback below
        // removes it.
        replace(loadingFragment2,R.id.loading);
        ParcelablePoolObject poolObject = Model.peekInstance().getPoolObject();
        Bundle data = poolObject.getData();
        // Every argument is written under its own key; callers pass 0 or "" for the ones their
        // action does not use.
        data.putInt("id", applyId);
        data.putInt("apply_user_id", applyUserId);
        data.putInt("uId", uId);
        data.putString("name", name);
        data.putString("phone", phone);
        data.putInt("status", status);
        data.putInt("uType", uType);
        data.putInt("type", type);

        CallBack back = new CallBack<JsonElement>() {
            @Override
            public void onCallBack(JsonElement jsonElement) {
                if (!isAdded()){
                    return;
                }
                remove(loadingFragment2);
                if (jsonElement.isJsonObject()) {
                    JsonObject jsonObject = jsonElement.getAsJsonObject();
                    if (jsonObject.has("code") && jsonObject.get("code").getAsInt() == 0) {
                      ToastUtils.getToastUtils().showToast(mActivity,"操作成功");
                      // After a success the binding is fetched again, so flag, ids and the button
                      // tag match the new server state.
                      querybindingInfo();
                    } else if (jsonObject.has("msg")) {
                        this.onError(jsonObject.get("msg").getAsString());
                    } else {
                        this.onError("操作失败");
                    }
                } else {
                    this.onError("操作失败");
                }
            }

            @Override
            public void onError(String error) {
                if (!isAdded()){
                    return;
                }
                remove(loadingFragment2);
                ToastUtils.getToastUtils().showToast(mActivity,error);
            }
        };


        // Sent with a different Message what value from the query, on the same HttpUtil2 path.
        HttpUtil2.getInstance().httpRequest(Message.obtain(null, 262248, poolObject),back);

    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }



}
