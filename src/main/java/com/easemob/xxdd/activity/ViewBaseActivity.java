/*
 * Hosts the app's main screen as one activity whose content area is a stack of fragments, with
 * separate overlay containers for loading spinners. Screens are opened by wrapping a content
 * fragment in a BaseToolbarFragment and adding it to the back stack; the add, replace and remove
 * helpers share one slide animation set. Room entry, recharge, class-space routing and payment
 * results all look up the top fragment in the content container and forward to it. The activity
 * registers itself with the Controller singleton in onCreate and clears that link in onDestroy, so
 * other code can reach it only while it is alive.
 */
package com.easemob.xxdd.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.R;
import com.easemob.xxdd.controller.Controller;
import com.easemob.xxdd.data.RoomData;
import com.easemob.xxdd.data.UserData;
import com.easemob.xxdd.fragment.AllAnnInfoFragment;
import com.easemob.xxdd.fragment.AnnInfoFragment;
import com.easemob.xxdd.fragment.BaseOprationFragmentV4;
import com.easemob.xxdd.fragment.BaseToolbarFragment;
import com.easemob.xxdd.fragment.ClassAlbumFragment;
import com.easemob.xxdd.fragment.ClassIntroduceFragment;
import com.easemob.xxdd.fragment.ClassSpaceFragment;
import com.easemob.xxdd.fragment.DiscountInfoFragment;
import com.easemob.xxdd.fragment.LoadingFragment2;
import com.easemob.xxdd.fragment.MainTabFragment;
import com.easemob.xxdd.fragment.MainfragmentGx;
import com.easemob.xxdd.fragment.MessageFragment;
import com.easemob.xxdd.fragment.MyInfoFragment;
import com.easemob.xxdd.fragment.ReChargeFragment;
import com.easemob.xxdd.model.data.BulletinInfoData;
import com.easemob.xxdd.model.data.MyDisCountData;
import com.easemob.xxdd.model.data.RoomInfoData2;
import com.easemob.xxdd.model.data.UserInfoData;
import com.easemob.xxdd.rx.http.CallBack;
import com.easemob.xxdd.util.ScreenUtils;
import com.easemob.xxdd.util.ToastUtils;
import com.google.gson.JsonElement;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.json.JSONObject;

public class ViewBaseActivity extends BaseActivity {
    public FragmentManager mFragmentManager;
    /**
     * Kept so findFragmentForMainGX can search this fragment's child manager, where the tab pages
     * live rather than in the activity's own manager.
     */
    private MainfragmentGx mMainfragmentGx;
    /**
     * Passed to setCustomAnimations in the order enter, exit, pop-enter, pop-exit, so a screen
     * slides in from the right and slides back out to the right when popped.
     */
    int[] anim = {R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out};
    /**
     * Time in milliseconds of the last accepted enterRoom click; zero means no click has been
     * accepted yet, so the first click always passes the debounce.
     */
    long last = 0;
    /**
     * Set once a room activity is launched and never reset here, so after the first room entry
     * every onStop clears the loading overlay.
     */
    boolean enterRoomflag = false;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {    //如果是4.4
            // 设置透明状态栏,这样才能让 ContentView 向上
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.btn_blue_normal));
        }
        setContentView(R.layout.view_base_layout);

        mMainfragmentGx = new MainfragmentGx();
        mFragmentManager = getSupportFragmentManager();
        // The main fragment goes in without animation and without a back-stack entry, so back
        // presses can never pop it off and leave an empty content area.
        replace(mMainfragmentGx, R.id.view_content, false, "MainfragmentGx");
        // Registers this activity with the Controller so other components can call its navigation
        // helpers; onDestroy undoes this.
        Controller.peekInstance().setBaseActivity(this);
    }

    /**
     * 创建自定义状态栏颜色
     */
    private void initStatusBar() {
        // 设置一个颜色给系统栏
        ViewGroup contentView = (ViewGroup) getWindow().getDecorView();
        int childCount = contentView.getChildCount();
        if (childCount > 0 && contentView.getChildAt(childCount - 1) instanceof View) {// 判断是否给 contentView 设置过
            contentView.getChildAt(childCount - 1).setBackgroundColor(
                    getResources().getColor(R.color.btn_blue_normal));
        } else {
            contentView.addView(createStatusBarView(this,
                    getResources().getColor(R.color.btn_blue_normal),
                    0x21));
        }
        ViewGroup parent = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        // 这个属性是 android:fitsSystemWindows
        ViewCompat.setFitsSystemWindows(parent, true);
        parent.setClipToPadding(true);
    }

    private View createStatusBarView(Activity activity, int color, int alpha) {
        // 绘制一个和状态栏一样高的矩形
        View statusBarView = new View(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                getStatusBarHeight());
        statusBarView.setLayoutParams(layoutParams);
        statusBarView.setBackgroundColor(getResources().getColor(R.color.btn_blue_normal));
        return statusBarView;
    }

    /**
     * Reads the platform's status_bar_height dimension by name; if the resource id lookup returns
     * 0 the height stays 0 rather than failing.
     */
    public int getStatusBarHeight() {
        int statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        Log.d("CompatToolbar", "状态栏高度：" + ScreenUtils.px2dip(this, statusBarHeight) + "dp");
        return statusBarHeight;
    }

    @Override
    public void onBackPressed() {
        // A visible loading overlay takes priority: back only dismisses it and leaves the content
        // stack untouched.
        if (mFragmentManager.findFragmentById(R.id.loading) != null) {
            removeLoadingFragment();
        } else {
            Fragment fragment = mFragmentManager.findFragmentById(R.id.view_content);
            // BaseOprationFragmentV4 screens get first refusal; only when their onBackPressed
            // returns false is the top content fragment removed with the slide animation.
            if (fragment != null && fragment instanceof BaseOprationFragmentV4) {
                if (!((BaseOprationFragmentV4) fragment).onBackPressed()) {
                    remove(R.id.view_content, true);
                }
            } else {
                // Any other fragment falls through to the default handling, which pops the back
                // stack or finishes the activity.
                super.onBackPressed();
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the Controller's reference so it no longer points at a destroyed activity.
        Controller.peekInstance().setBaseActivity(null);
    }


    /**
     * Adds without animation; delegates to the three-argument overload.
     */
    public void add(Fragment fragment, int intoParent) {
        add(fragment, intoParent, false);
    }


    /**
     * Every add goes on the back stack, so a later system back pop reverses it;
     * commitAllowingStateLoss lets this run even after state is saved, at the cost that the change
     * may be lost if the activity is later recreated.
     */
    public void add(Fragment fragment, int intoParent, boolean AnimWhitBack) {
        FragmentTransaction trans = mFragmentManager.beginTransaction();
        if (AnimWhitBack) {
            trans.setCustomAnimations(anim[0], anim[1], anim[2], anim[3]);
        }
        trans.add(intoParent, fragment).addToBackStack(null);
        trans.commitAllowingStateLoss();
    }


    /**
     * Same as the untagged add, but the tag lets callers find the fragment later with
     * findFragmentByTag.
     */
    public void add(Fragment fragment, int intoParent, boolean AnimWhitBack, String tag) {
        FragmentTransaction trans = mFragmentManager.beginTransaction();
        if (AnimWhitBack) {
            trans.setCustomAnimations(anim[0], anim[1], anim[2], anim[3]);
        }
        trans.add(intoParent, fragment, tag).addToBackStack(null);
        trans.commitAllowingStateLoss();
    }

    public void replace(Fragment fragment, int intoParent) {
        replace(fragment, intoParent, false);
    }

    /**
     * Unlike add, replace is not put on the back stack, so back cannot restore what was replaced.
     */
    public void replace(Fragment fragment, int intoParent, boolean AnimWhitBack) {
        FragmentTransaction trans = mFragmentManager.beginTransaction();
        if (AnimWhitBack) {
            trans.setCustomAnimations(anim[0], anim[1], anim[2], anim[3]);
        }
        trans.replace(intoParent, fragment);
        trans.commitAllowingStateLoss();
    }


    /**
     * Tagged form of replace; still not on the back stack.
     */
    public void replace(Fragment fragment, int intoParent, boolean AnimWhitBack, String tag) {
        FragmentTransaction trans = mFragmentManager.beginTransaction();
        if (AnimWhitBack) {
            trans.setCustomAnimations(anim[0], anim[1], anim[2], anim[3]);
        }
        trans.replace(intoParent, fragment, tag);
        trans.commitAllowingStateLoss();
    }


    /**
     * Hides the container view itself, not the fragment in it; throws if no view with that id
     * exists in the layout.
     */
    public void hide(int layoutid) {
        findViewById(layoutid).setVisibility(View.GONE);
    }


    public void show(int layoutid) {
        findViewById(layoutid).setVisibility(View.VISIBLE);
    }


    public void remove(int layoutid) {
        remove(layoutid, false);
    }


    /**
     * Removes whichever fragment currently sits in the container; an empty container is a no-op.
     * This does not pop the back-stack entry that add recorded.
     */
    public void remove(int layoutid, boolean AnimWhitBack) {
        Fragment fragment = mFragmentManager.findFragmentById(layoutid);
        if (fragment != null) {
            FragmentTransaction trans = mFragmentManager.beginTransaction();
            if (AnimWhitBack) {
                trans.setCustomAnimations(anim[0], anim[1], anim[2], anim[3]);
            }
            trans.remove(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Wraps a ClassSpaceFragment for room rid in a toolbar fragment and pushes it with animation;
     * the target-fragment link lets the content reach its toolbar host.
     */
    public void gotoSpace(String rid) {
        BaseToolbarFragment baseToolbarFragment = new BaseToolbarFragment();
        ClassSpaceFragment classSpaceFragment = new ClassSpaceFragment();
        classSpaceFragment.setRoomId("" + rid);
        classSpaceFragment.setTargetFragment(baseToolbarFragment, 0);
        baseToolbarFragment.setContextFragment(classSpaceFragment, "课程介绍");
        add(baseToolbarFragment, R.id.view_content, true, ClassSpaceFragment.TAG);
    }

    /**
     * Same as gotoSpace(rid) but also tells the class space which page to show first;
     * onActivityResult uses this with 3.
     */
    public void gotoSpace(String rid, int select) {
        BaseToolbarFragment baseToolbarFragment = new BaseToolbarFragment();
        ClassSpaceFragment classSpaceFragment = new ClassSpaceFragment();
        classSpaceFragment.setRoomId("" + rid);
        classSpaceFragment.setSelect(select);
        classSpaceFragment.setTargetFragment(baseToolbarFragment, 0);
        baseToolbarFragment.setContextFragment(classSpaceFragment, "课程介绍");
        add(baseToolbarFragment, R.id.view_content, true, ClassSpaceFragment.TAG);
    }

    /**
     * Nothing happens unless all permissions are granted. Clicks closer than 1000 ms to the last
     * accepted one are dropped: accepted at 5000, a click at 5600 gives 600 and returns early
     * without updating last, so a click at 6100 gives 1100 and goes through.
     */
    public void enterRoom(String roomid) {
        if (CheckAllPermissions(this)) {
            // 1 秒内的重复点击忽略
            long c = System.currentTimeMillis();
            if (last != 0) {
                long chajian = c - last;
                if (chajian < 1000) {
                    return;
                }
            }
            last = c;
            // The loading overlay is shown before the lookup; every error path calls onError,
            // which removes it again.
            addLoadingFragment();
            RoomData.findRoomByRoomId(roomid, new CallBack<JsonElement>() {

                @Override
                public void onCallBack(JsonElement response) {
                    // A null response does nothing, so the overlay stays until back or a later
                    // onStop clears it.
                    if (response != null) {
                        try {
                            final JSONObject res = new JSONObject(response.toString());
                            // A present, non-"0" code is treated as a server error and its msg is
                            // shown.
                            if ((!res.isNull("code")) && !res.get("code").toString().equals("0")) {
                                onError(res.getString("msg"));
                            } else if (res != null) {
                                try {
                                    List<RoomInfoData2> res2 = JSON.parseArray(res.get("body").toString(),
                                            RoomInfoData2.class);
                                    // Only the first room in body is used; an empty list throws
                                    // here and ends in the room-data error toast.
                                    RoomInfoData2 r = res2.get(0);
                                    Intent intent = new Intent();
                                    intent.putExtra("roomId", r.id);
                                    // Guests with no loaded user info are sent with an empty user
                                    // id.
                                    intent.putExtra("userId",
                                            Controller.peekInstance().getmUserInfoController().getUserInfo() == null ? "" :
                                                    Controller.peekInstance().getmUserInfoController().getUserInfo().globalId);
                                    intent.putExtra("openSource", "");
                                    intent.putExtra("UserFootPrintData", r);
                                    intent.setClass(PublicApplication.getInstance(),
                                            RoomMainActivity.class);
                                    // Set just before launching so that onStop, which runs when
                                    // the room activity covers this one, removes the overlay.
                                    enterRoomflag = true;
                                    startActivityForResult(intent, 0);
                                } catch (Exception e) {
                                    onError("房间数据异常");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            onError("");
                        }
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    removeLoadingFragment();
                    ToastUtils.getToastUtils().showToast(ViewBaseActivity.this, errorMsg);
                }
            });
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Gated so that ordinary backgrounding before any room entry does not touch the overlay.
        if (enterRoomflag) {
            removeLoadingFragment();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The room activity reports what the user chose through its result code; each branch
        // routes to the matching screen or action in the fragment stack.
        if (resultCode == 393219 || resultCode == 119) {
            // 跳转到课程空间 (the room's courseware row and its exit hand back 119 with the room id)
            Bundle args = data.getExtras();
            if (args != null) {
                String roomID = args.getString("roomId");
                if (!TextUtils.isEmpty(roomID)) {
                    // Opens the class space on page 3.
                    gotoSpace(roomID, 3);
                } else {
                    ToastUtils.getToastUtils().showToast(this, "房间信息异常");
                }
            }
        } else if (resultCode == 393218) {
            // 跳转到充值页
            CreatRecharge();
        } else if (resultCode == 393220) {
            // 打开课程介绍的申请对话框
            Fragment topF = mFragmentManager.findFragmentById(R.id.view_content);
            // Only acts if the top content screen is a toolbar hosting a ClassSpaceFragment;
            // otherwise the result is ignored.
            if (topF instanceof BaseToolbarFragment &&
                    ((BaseToolbarFragment) topF).getF() instanceof ClassSpaceFragment) {
                ClassSpaceFragment fragment = (ClassSpaceFragment) ((BaseToolbarFragment) topF).getF();
                // Switches the bottom bar to its first tab before reading the current page, so the
                // apply dialog opens only if that page is a ClassIntroduceFragment that is
                // attached.
                fragment.getBottomLayout().onClick(0);
                Fragment current = fragment.getCurrentItem();
                if (current != null && current.isAdded() && current instanceof ClassIntroduceFragment) {
                    ((ClassIntroduceFragment) current).creatApplyDialog2();
                }
            }
        } else if (resultCode == 393221) {
            // 删除班级相册图片
            Fragment topF = mFragmentManager.findFragmentById(R.id.view_content);
            // Same top-screen check as above; the returned Intent is handed to the album page so
            // it can delete the picked image.
            if (topF instanceof BaseToolbarFragment &&
                    ((BaseToolbarFragment) topF).getF() instanceof ClassSpaceFragment) {
                ClassSpaceFragment parent = (ClassSpaceFragment) ((BaseToolbarFragment) topF).getF();
                Fragment current = parent.getCurrentItem();
                if (current != null && current.isAdded() && current instanceof ClassAlbumFragment) {
                    ((ClassAlbumFragment) current).deletAlbum(data);
                }
            }
        } else if (resultCode == 1297) {
            // 用户设置返回后刷新个人信息
            Fragment frag = findFragmentForMainGX("MyInfoFragment");
            // Looked up in the main fragment's child manager; nothing is refreshed if that tab
            // page is not attached.
            if (frag != null && frag.isAdded() && frag instanceof MyInfoFragment) {
                ((MyInfoFragment) frag).refreshView();
            }
        }
    }


    /**
     * Logged-out users get no message screen; if the caller is a MainTabFragment, its mTag is cast
     * to MainfragmentGx to start the login flow, otherwise the call just returns.
     */
    public void CreatMessage(BaseOprationFragmentV4 self) {
        if (!Controller.peekInstance().getmUserInfoController().getLoginState()) {
            if (self instanceof MainTabFragment) {
                ((MainfragmentGx) self.mTag).startLoginFramgnt(self);
            }
            return;
        }
        MessageFragment messageFragment = new MessageFragment();
        add(messageFragment, R.id.view_content, true);
    }


    /**
     * Silently does nothing when not logged in; when logged in, pushes the recharge screen under
     * the tag "ReChargeFragment".
     */
    public void CreatRecharge() {
        if (Controller.peekInstance().getmUserInfoController().getLoginState()) {
            BaseToolbarFragment baseToolbarFragment = new BaseToolbarFragment();
            ReChargeFragment rechargefragment = new ReChargeFragment();
            baseToolbarFragment.setContextFragment(rechargefragment, "充值");
            baseToolbarFragment.setTag("ReChargeFragment");
            add(baseToolbarFragment, R.id.view_content, true, "ReChargeFragment");
        }
    }


    /**
     * Searches only the main fragment's child fragments, so screens pushed onto this activity's
     * own stack are not found here.
     */
    public Fragment findFragmentForMainGX(String tag) {
        return mMainfragmentGx.getChildFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Forwards a payment result only when the recharge screen is on top; otherwise the message is
     * dropped.
     */
    public void PayResult(Message msg) {
        Fragment topF = mFragmentManager.findFragmentById(R.id.view_content);
        if (topF instanceof BaseToolbarFragment &&
                ((BaseToolbarFragment) topF).getF() instanceof ReChargeFragment) {
            ((ReChargeFragment) ((BaseToolbarFragment) topF).getF()).PayResult(msg);
        }
    }


    /**
     * Restores the logged-in user from the stored ticketId, which defaults to empty when none was
     * saved.
     */
    public void tryLogign() {
        SharedPreferences mSp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        final String ticketId = mSp.getString("ticketId", "");

        // The lookup runs on an io thread and the result is handled on the main thread, so the
        // Controller is updated from the main thread.
        Flowable<JSONObject> flowable = Flowable.create(new FlowableOnSubscribe<JSONObject>() {
            @Override
            public void subscribe(FlowableEmitter<JSONObject> brecall) throws Exception {
                // 按 ticketId 查询用户信息
                JSONObject res = UserData.findUserByTid(ticketId, PublicApplication.getInstance());
                // A null result becomes an empty object, which has no code and so leaves the user
                // info unchanged.
                if (res == null) {
                    res = new JSONObject();
                }
                brecall.onNext(res);
                brecall.onComplete();

            }
        }, BackpressureStrategy.BUFFER);

        flowable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject processor) throws Exception {
                        // Only code 0 counts as success; the body is parsed into UserInfoData and
                        // stored in the Controller.
                        if (processor.has("code") && (processor.getInt("code") == 0)) {
                            JSONObject userinfodata = processor.getJSONObject("body");
                            UserInfoData xx = JSON.parseObject(userinfodata.toString(), UserInfoData.class);
                            // money is read again straight from the JSON as a double and
                            // overwrites what the parser set.
                            if(userinfodata.has("money")) {
                                xx.money = userinfodata.getDouble("money");
                            }
                            Controller.peekInstance().getmUserInfoController().setUserInfo(xx);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Errors from the lookup are swallowed, leaving the previous user state as it
                    // was.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Pushes the announcement detail for one room; edit turns on management mode in the
     * announcement fragment.
     */
    public void CreateGGinfo(RoomInfoData2 data, boolean edit) {
        BaseToolbarFragment baseToolbarFragment = new BaseToolbarFragment();
        AnnInfoFragment annInfoFragment = new AnnInfoFragment();
        annInfoFragment.setRoomInfoData2(data);
        annInfoFragment.setIsManage(edit);
        annInfoFragment.setTargetFragment(baseToolbarFragment, 0);
        baseToolbarFragment.setContextFragment(annInfoFragment, "查看公告");
        add(baseToolbarFragment, R.id.view_content, true);
    }


    /**
     * Pushes the list of site-wide announcements, handing the list to the fragment as passed.
     */
    public void CreateAllGGinfo(List<BulletinInfoData> data) {
        BaseToolbarFragment baseToolbarFragment = new BaseToolbarFragment();
        AllAnnInfoFragment allannInfoFragment = new AllAnnInfoFragment();
        allannInfoFragment.setData(data);
        allannInfoFragment.setTargetFragment(baseToolbarFragment, 0);
        baseToolbarFragment.setContextFragment(allannInfoFragment, "查看全站公告");
        add(baseToolbarFragment, R.id.view_content, true);
    }


    /**
     * Uses replace on the loading container, so calling this twice leaves one spinner rather than
     * stacking two; it is not on the back stack.
     */
    public void addLoadingFragment() {
        LoadingFragment2 loadingFragment = new LoadingFragment2();
        replace(loadingFragment, R.id.loading, true);
    }


    /**
     * Guarded so calling it with no overlay shown is a no-op.
     */
    public void removeLoadingFragment() {
        if (mFragmentManager.findFragmentById(R.id.loading) != null) {
            remove(R.id.loading);
        }
    }

    /**
     * Second overlay in its own container, shown and removed independently of the first.
     */
    public void addLoadingFragment2() {
        LoadingFragment2 loadingFragment = new LoadingFragment2();
        replace(loadingFragment, R.id.loading2, true);
    }


    public void removeLoadingFragment2() {
        if (mFragmentManager.findFragmentById(R.id.loading2) != null) {
            remove(R.id.loading2);
        }
    }

    /**
     * Pushes coupon details for the given discount data inside a toolbar screen.
     */
    public void CreatDiscountInfoFragment(MyDisCountData data) {
        BaseToolbarFragment baseToolbarFragment = new BaseToolbarFragment();
        DiscountInfoFragment discountInfofragment = new DiscountInfoFragment();
        discountInfofragment.setData(data);

        discountInfofragment.setTargetFragment(baseToolbarFragment, 0);
        baseToolbarFragment.setContextFragment(discountInfofragment, "优惠券详情");
        add(baseToolbarFragment, R.id.view_content, true);
    }

    /**
     * Searches the activity's own fragment manager by tag, not the main fragment's children.
     */
    public Fragment findFragmentForMyDiscountFragment(String tag) {
        return mFragmentManager.findFragmentByTag(tag);
    }

    /**
     * Pops the newest back-stack entry; popBackStack is asynchronous, so the change applies on a
     * later main-thread pass.
     */
    public void popStack() {
        mFragmentManager.popBackStack();
    }
}
