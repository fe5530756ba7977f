/*
 * Shows a three-page, self-advancing banner above a content fragment that type selects, plus two
 * buttons whose look and action depend on the login state. setType has to run before onAttach:
 * onAttach uses type to build either NewOneToOneFragment or HomeWorkHelpContextFragment and the
 * banner images, and onCreateView places that same choice into R.id.fl. Handler h moves the pager
 * on 3 s after it goes idle. The page listener keeps mPageSelect current and restarts or cancels
 * the timer, and onResume, onPause and onDestroyView restart or clear it. Tapping banner page 1 or
 * 2 opens its activity; page 0 does nothing.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.Banner1Activity;
import com.easemob.xxdd.activity.Banner2Activity;
import com.easemob.xxdd.activity.ViewBaseActivity;
import com.easemob.xxdd.adapter.MyViewPageAdapter;
import com.easemob.xxdd.controller.Controller;
import com.easemob.xxdd.interfacelist.MyItemClickListener;
import com.easemob.xxdd.util.GlideHelper;
import com.easemob.xxdd.util.ScreenUtils;
import com.easemob.xxdd.util.ToastUtils;
import com.easemob.xxdd.utils.CheackQQWeixin;

public class NewOneToOneTabFragment extends BaseOprationFragmentV4 implements MyItemClickListener,
        View.OnClickListener {

    private ViewPager vp;
    /**
     * Index of the selected banner page, 0 to 2, set by onPageSelected and read by h to pick the
     * next page.
     */
    private int mPageSelect;
    private ImageView mBt1, mBt2;
    /**
     * Banner pages keyed 0 to 2, filled by initImage during onAttach and handed to
     * MyViewPageAdapter in initViewPage, so they exist before the pager needs them.
     */
    public SparseArrayCompat<ImageView> listImage = new SparseArrayCompat<ImageView>();
    private MyViewPageAdapter myViewPageAdapter;
    private FloatingActionButton floatingActionButtonToLeft;
    private FloatingActionButton floatingActionButtonToRigth;

    // Auto-advances the banner pager, wrapping back to the first page after the last one
    Handler h=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // h never reposts itself: the scroll that setCurrentItem starts ends in state 0, and
            // onPageScrollStateChanged then queues the next message 1.
            if(msg.what==1){
                // With three pages, page 2 wraps to 0, and pages 0 and 1 move to 1 and 2.
                if(mPageSelect==2) {
                    vp.setCurrentItem(0);
                }else{
                    vp.setCurrentItem(mPageSelect+1);
                }
            }
        }
    };

    private NewOneToOneFragment mNewOneToOneFragment;
    private HomeWorkHelpContextFragment homeWorkHelpContextFragment;
    /**
     * 1 selects NewOneToOneFragment and its banner; any other value, including the default 0,
     * selects HomeWorkHelpContextFragment and the homework banner.
     */
    private int type;

    @Override
    protected FragmentManager getAvailFragmentManager() {
        // Child manager, so the dialog shown in onClick belongs to this fragment.
        return getChildFragmentManager();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // type is read here, so setType must already have been called when the fragment is
        // attached.
        if(type==1) {
            mNewOneToOneFragment = new NewOneToOneFragment();
            mNewOneToOneFragment.setTargetFragment(this, 0);
        }else{
            homeWorkHelpContextFragment = new HomeWorkHelpContextFragment();
            homeWorkHelpContextFragment.setTargetFragment(this,0);
        }
        // Builds the banner pages now, before onCreateView passes listImage to the adapter.
        initImage();
    }


    public void initImage(){
        // Puts a fresh ImageView at keys 0, 1 and 2; put replaces any earlier view at the same
        // key, so attaching again does not grow the set past three.
        for(int i=0;i<3;i++){
            ImageView iv = new ImageView(getActivity());
            if(i==0){
                if(type==1) {
                    GlideHelper.peekInstance().getIdBitmap(mActivity,R.drawable.onetoonebanner,iv,R.drawable.onetoonebanner);
                }else{
                    GlideHelper.peekInstance().getIdBitmap(mActivity,R.drawable.home_work_banner,iv,R.drawable.home_work_banner);
                }
            }else if(i==1){
                GlideHelper.peekInstance().getIdBitmap(mActivity,R.drawable.banner1,iv,R.drawable.banner1);
            }else if(i==2){
                GlideHelper.peekInstance().getIdBitmap(mActivity,R.drawable.banner2,iv,R.drawable.banner2);
            }
            listImage.put(i,iv);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.one_to_one_table,null);
        // With onTouch returning true, the root view consumes every touch that reaches it
        // unhandled by a child.
        view.setOnTouchListener(this);
        mBt1=(ImageView)view.findViewById(R.id.imbt1);
        mBt2=(ImageView)view.findViewById(R.id.imbt2);

        mBt1.setOnClickListener(this);
        mBt2.setOnClickListener(this);


        // In both states online_consult goes to the button whose click opens the chat: mBt1 when
        // logged in, mBt2 when logged out (see onClick).
        if(Controller.peekInstance().getmUserInfoController().getLoginState()){
            mBt1.setBackgroundResource(R.drawable.online_consult);
            mBt2.setBackgroundResource(R.drawable.message_white);
        }else{
            mBt1.setBackgroundResource(R.drawable.yuyue_baoming);
            mBt2.setBackgroundResource(R.drawable.online_consult);
        }

        if(type==1) {
            replace(mNewOneToOneFragment, R.id.fl);
        }else{
            // Any type other than 1 hides both buttons and the search in mTag, which must then be
            // a BaseToolbarFragment or the cast fails.
            mBt1.setVisibility(View.GONE);
            mBt2.setVisibility(View.GONE);
            ((BaseToolbarFragment)mTag).hideSearch();
            replace(homeWorkHelpContextFragment,R.id.fl);
        }
        initViewPage(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing first leaves exactly one pending advance, even if the page listener had already
        // queued one.
        h.removeCallbacksAndMessages(null);
        h.sendEmptyMessageDelayed(1,3000);
    }

    private void initViewPage(View view) {

        vp=(ViewPager)view.findViewById(R.id.im);
        ViewGroup.LayoutParams lp=vp.getLayoutParams();
        int screenWidth = ScreenUtils.getScreenWidth(mActivity);
        lp.width=screenWidth;
        // Keeps a 750:300 aspect ratio at full screen width; a 1080 px wide screen gives 1080 /
        // 750.0 * 300 = 432 px.
        lp.height=(int) (screenWidth/750.0*300);
        vp.setLayoutParams(lp);

        myViewPageAdapter = new MyViewPageAdapter(mActivity,listImage);
        myViewPageAdapter.setOnListener(this);

        vp.setAdapter(myViewPageAdapter);
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mPageSelect=position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 0 (idle) schedules the next advance in 3 s; state 1 (user drag) cancels it
                // so the page does not jump under the finger; state 2 (settling) leaves the queue
                // as it is.
                if(state==0){
                    h.sendEmptyMessageDelayed(1,3000);
                }else if(state==1){
                    h.removeCallbacksAndMessages(null);
                }
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the timer while the fragment is not in front; onResume restarts it.
        h.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroyView() {
        // Clears pending messages before the view goes, so h does not move a pager that is no
        // longer shown.
        h.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onItemClick(int index) {
        // Page 0 has no destination.
        if(index==0){
            return;
        }
        Intent intent = new Intent();
        if(index==1){
            intent.setClass(mActivity,Banner1Activity.class);
        }else if(index==2){
            intent.setClass(mActivity,Banner2Activity.class);
        }
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imbt1:
                // Logged out, the first button shows the apply dialog with type 4 instead of the
                // chat.
                if(!Controller.peekInstance().getmUserInfoController().getLoginState()) {
                    ApplyDialogForShiTingFragment applyDialogForShiTingFragment = new ApplyDialogForShiTingFragment();
                    applyDialogForShiTingFragment.setmType(4);
                    applyDialogForShiTingFragment.show(getAvailFragmentManager(),"dialog");
                }else{
                    // Opens the chat URL through ACTION_VIEW only when isQQClientAvailable reports
                    // the client; otherwise a toast is shown.
                    if(CheackQQWeixin.isQQClientAvailable(mActivity)){
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        String url = "mqqwpa://im/chat?chat_type=wpa&uin=123456789";
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    }else{
                        ToastUtils.getToastUtils().showToast(mActivity,"请确认是否有QQ应用");
                    }
                }
                break;
            case R.id.imbt2:
                // Logged in, the second button asks the host, which must be a ViewBaseActivity, to
                // create a message for this fragment.
                if(Controller.peekInstance().getmUserInfoController().getLoginState()) {
                    ((ViewBaseActivity) mActivity).CreatMessage(this);
                }else{
                    if(CheackQQWeixin.isQQClientAvailable(mActivity)){
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        String url = "mqqwpa://im/chat?chat_type=wpa&uin=123456789";
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    }else{
                        ToastUtils.getToastUtils().showToast(mActivity,"请确认是否有QQ应用");
                    }
                }
                break;
        }
    }

    /**
     * Must be called before onAttach; a later call does not rebuild the child fragment or the
     * banner.
     */
    public void setType(int type){
        this.type=type;
    }


    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

}
