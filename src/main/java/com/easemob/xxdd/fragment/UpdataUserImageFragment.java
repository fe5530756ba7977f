/*
 * Lets the logged-in user replace their avatar. The current image is loaded from the server's
 * upload path. Tapping update opens a bottom popup, and camera or gallery (each behind a
 * permission check) puts a capture or picker fragment into the R.id.fl container. When a file path
 * comes back through imagePath, upLoadImage puts the loading fragment into that container and
 * uploads the file on an IO thread. Back on the main thread, it sends the returned filename to
 * UserData.update2. On success it saves the path locally and refreshes the other screens that show
 * the avatar. The same container drives back handling, and mCom holds the upload subscription
 * until the view is destroyed.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.ViewBaseActivity;
import com.easemob.xxdd.controller.Controller;
import com.easemob.xxdd.data.UserData;
import com.easemob.xxdd.interfacelist.ImageReturnPath;
import com.easemob.xxdd.rx.http.CallBack;
import com.easemob.xxdd.util.GlideHelper;
import com.easemob.xxdd.util.HTTPUtil;
import com.easemob.xxdd.util.ToastUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 修改头像
 */
public class UpdataUserImageFragment extends BaseOprationFragmentV4 implements View.OnClickListener, ImageReturnPath {
    public UpdataUserImageFragment() {
    }

    /**
     * The inflated root view, kept so that later lookups such as the avatar image and the update
     * button can be made against it.
     */
    private View v;
    private PopupWindow pop;
    private LinearLayout ll_popup;
    public static final String TAG="UpdataUserImageFragment";
    private TextView updata;
    private ImageView mUserImage;
    /**
     * Created again on each attach and reused as the placeholder in R.id.fl during an upload;
     * every upload outcome that is handled removes it, except an update2 reply whose code is
     * non-zero and that has no "msg" field.
     */
    private LoadingFragment2 loadingFragment2;
    private CompositeDisposable mCom = new CompositeDisposable();//处理rxJava Disposable


    @Override
    public boolean onBackPressed() {
        // Whatever fills R.id.fl (picker, camera or loading) is removed first and the back press
        // is consumed; only an empty container lets the host handle back.
        Fragment fragment=getAvailFragmentManager().findFragmentById(R.id.fl);
        if(fragment!=null){
            remove(fragment);
            return true;
        }else{
            return false;
        }
    }

    @Override
    protected FragmentManager getAvailFragmentManager() {
        // Uses the fragment's own manager, not a child manager, so R.id.fl and its fragments live
        // in the host's manager.
        return getFragmentManager();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        loadingFragment2 = new LoadingFragment2();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.updata_userimage, null);
        v.setOnTouchListener(this);
        Toolbar toolbar= (Toolbar) v.findViewById(R.id.tool_bar);
        // The toolbar2 layout is inflated straight into the toolbar, so the back button and title
        // can be found inside it.
        inflater.inflate(R.layout.toolbar2, toolbar);
        toolbar.findViewById(R.id.toolbar_back).setOnClickListener(this);
        TextView TV_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        TV_title.setText("更新头像");
        TV_title.setTextColor(mActivity.getResources().getColor(R.color.white));
        // Builds the popup before the update button gets its listener; onClick also checks pop for
        // null.
        init(inflater);
        mUserImage=(ImageView)v.findViewById(R.id.uesr_image);
        setUserImage();
        updata=(TextView)v.findViewById(R.id.user_update);
        updata.setOnClickListener(this);

        return v;
    }
    public void setUserImage() {
        // The URL is the uds_ip string resource, then "/upload/", then the stored imagePath, drawn
        // as a circle.
        GlideHelper.peekInstance().getUrlCircleBitmap(this, mActivity.getString(R.string.uds_ip)+"/upload/"+ Controller.peekInstance().getmUserInfoController().getUserInfo().imagePath, mUserImage, 0);

    }
    public void setUserImage(String url) {
        // Takes any URL or path; refreshUserImage passes it the local file that was just uploaded.
        GlideHelper.peekInstance().getUrlCircleBitmap(this, url, mUserImage, 0);
    }
    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //清空rxJava
        mCom.clear();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.toolbar_back:
                mActivity.onBackPressed();
                break;
            case R.id.user_update:
                // Shown only when it is not already on screen, so repeated taps do nothing while
                // it is open.
                if (pop != null && !pop.isShowing()) {//更新头像
                    pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                }
                break;
        }
    }

    void init(LayoutInflater inflater){
        pop=new PopupWindow(mActivity);
        View view = inflater.inflate(R.layout.item_popupwindows, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        pop.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        pop.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Gives the popup a background drawable; PopupWindow needs one before outside touches and
        // the back key can dismiss it on older Android versions.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button bt1 = (Button) view
                .findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) view
                .findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button) view
                .findViewById(R.id.item_popupwindows_cancel);
        // Tapping the area around the buttons dismisses the popup just as cancel does.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 请求权限
                if (mActivity.CheckPermissions(mActivity,4)) {
                    startCamera();
                    pop.dismiss();
                    ll_popup.clearAnimation();
                }
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mActivity.CheckPermissions(mActivity,7)){
                    startImage();
                    pop.dismiss();
                    ll_popup.clearAnimation();
                }
            }
        });
        bt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
    }
    private void startImage(){
        PictureSelectFragmentV4 fragmentV4=new PictureSelectFragmentV4();
        // The picker reports the chosen file back through imagePath, which starts the upload.
        fragmentV4.setImageReturnPath(this);
        replace(fragmentV4,R.id.fl);
    }
    private void startCamera(){
        // No path callback is set on the camera fragment here.
        replace(new CameraFragment(),R.id.fl);
    }

    @Override
    public void imagePath(String s) {
        upLoadImage(s);
    }
    private void upLoadImage(final String s) {
        // The loading fragment takes over R.id.fl and replaces the picker that supplied the path.
        replace(loadingFragment2,R.id.fl);
        Disposable disposable = Flowable.create(new FlowableOnSubscribe<String>() {
            @Override
            public void subscribe(FlowableEmitter<String> e) throws Exception {
                Map<String, String> params = new HashMap<String, String>();
                params.put("strParamName", "strParamValue");
                Map<String, File> files = new HashMap<String, File>();
                // The file is keyed by its own path in the multipart map.
                files.put(s, new File(s));
                // upFile blocks, so subscribeOn(Schedulers.io()) keeps it off the main thread; its
                // single response string is emitted once and the flow completes.
                String request = HTTPUtil.upFile(params, files,mActivity);
                e.onNext(request);
                e.onComplete();
            }
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String response) throws Exception {
                        if (isAdded()) {
                            // If the user has logged out meanwhile, the loading fragment is
                            // removed with no toast and the server profile is not updated.
                            if (Controller.peekInstance().getmUserInfoController().getLoginState()) {
                                if(!TextUtils.isEmpty(response)){
                                    // A JSONException thrown here inside the onNext consumer
                                    // cancels the flow and is sent to the Throwable consumer
                                    // below.
                                    JSONObject jsonObject = new JSONObject(response);
                                    if (jsonObject.has("filename")) {
                                        // The upload server's "filename" becomes the user's new
                                        // imagePath.
                                        final String path = jsonObject.getString("filename");
                                        UserData.update2(Controller.peekInstance().getmUserInfoController().getUserInfo().ticketId,Controller.peekInstance().getmUserInfoController().getUserInfo().globalId,null,null,null,path,null,null,null,null,null,null,null,null, new CallBack<JsonElement>() {

                                            @Override
                                            public void onCallBack(JsonElement jsonElement) {
                                                if (!isAdded()) return;
                                                if (jsonElement != null) {
                                                    if (jsonElement instanceof JsonObject) {
                                                        JsonObject jsonObject = (JsonObject) jsonElement;
                                                        if (jsonObject.has("code")) {
                                                            if (jsonObject.get("code").getAsInt() == 0) {
                                                                remove(loadingFragment2);
                                                                //用户修改成功，更改本地数据
                                                                Controller.peekInstance().getmUserInfoController().dataPersistenceImagePath(path, true);
                                                                refreshUserImage(s);

                                                            } else if(jsonObject.has("msg")){
                                                                onError(jsonObject.get("msg").getAsString());
                                                            }else {
                                                                onError("未知错误");
                                                            }
                                                        } else {
                                                            onError("未知错误");
                                                        }
                                                    } else {
                                                        onError("未知错误");
                                                    }
                                                } else {
                                                    onError("未知错误");
                                                }
                                            }

                                            @Override
                                            public void onError(String error) {
                                                // Shared by the update2 failure paths above and by
                                                // whatever calls onError inside UserData; it removes
                                                // the loading fragment and shows the message.
                                                remove(loadingFragment2);
                                                ToastUtils.getToastUtils().showToast(mActivity, error);
                                            }
                                        });
                                    }else {
                                        remove(loadingFragment2);
                                        ToastUtils.getToastUtils().showToast(mActivity, "上传图片失败");
                                    }
                                }else {
                                    remove(loadingFragment2);
                                    ToastUtils.getToastUtils().showToast(mActivity, "上传图片失败");
                                }
                            } else {
                                remove(loadingFragment2);
                            }

                        }

                    }
                }, new Consumer<Throwable>() {
                    // Reached by upload exceptions and by exceptions thrown in the success
                    // consumer, such as unparsable response text.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (isAdded()) {
                            remove(loadingFragment2);
                            ToastUtils.getToastUtils().showToast(mActivity, "上传图片错误");
                        }

                    }
                });
        // Kept so that onDestroyView can dispose it and an upload that finishes late does not run
        // these callbacks.
        mCom.add(disposable);
    }

    /**
     * Does nothing unless the host is a ViewBaseActivity, and in that case it also skips updating
     * this screen's own image.
     */
    private void refreshUserImage(String s){
        if (mActivity instanceof ViewBaseActivity) {
            Fragment fragment = ((ViewBaseActivity) mActivity).findFragmentForMainGX("MyInfoFragment");
            if (fragment != null && fragment.isAdded()) {
                if (fragment instanceof MyInfoFragment) {
                    ((MyInfoFragment) fragment).setUserImage();
                }
            }
            // The edit screen sits inside a BaseToolbarFragment tagged "EditUserInfoFragment", so
            // the inner fragment is reached through getF() before updataData(false) is called.
            Fragment fragment1 = ((ViewBaseActivity) mActivity).mFragmentManager.findFragmentByTag("EditUserInfoFragment");
            if(fragment1!= null && fragment1.isAdded()){
                if (fragment1 instanceof BaseToolbarFragment) {
                   if(((BaseToolbarFragment) fragment1).getF() instanceof  EditUserInfoFragment){
                       ((EditUserInfoFragment)(((BaseToolbarFragment) fragment1).getF())).updataData(false);
                   }
                }
            }
            // Shows the local file that was just uploaded instead of fetching the new server URL.
            setUserImage(s);
        }
    }
}
