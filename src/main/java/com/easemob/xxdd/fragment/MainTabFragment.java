/*
 * Hosts a main tab screen: a collapsing app bar holding a three-image banner pager that flips
 * itself every three seconds, plus a child fragment placed in R.id.fl whose class depends on
 * mType. mType, set through setTypeFragment before onAttach, decides whether onAttach builds a
 * MainTabClassInfoFragment or a NewOneToOneFragment, whether the toolbar shows and whether two
 * floating buttons are created. The auto-scroll loop runs through autoScrollHandler and the
 * pager's scroll-state callback: each delivered message advances the page, and each return to idle
 * schedules the next one, while resume, pause, dragging and view teardown cancel or restart it. An
 * app bar state listener shows the floating buttons and the child's refresh only while the bar is
 * fully expanded, and shows the toolbar title only while it is collapsed.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.Banner1Activity;
import com.easemob.xxdd.activity.Banner2Activity;
import com.easemob.xxdd.activity.ViewBaseActivity;
import com.easemob.xxdd.adapter.MyViewPageAdapter;
import com.easemob.xxdd.controller.Controller;
import com.easemob.xxdd.event.AppBarStateChangeListener;
import com.easemob.xxdd.interfacelist.MyItemClickListener;
import com.easemob.xxdd.util.GlideHelper;
import com.easemob.xxdd.util.ScreenUtils;
import com.easemob.xxdd.util.ToastUtils;
import com.easemob.xxdd.utils.CheackQQWeixin;

import java.util.List;

/**
 * 主界面tab
 */
public class MainTabFragment extends BaseOprationFragmentV4 implements View.OnClickListener, MyItemClickListener {
    private TextView mToolBarTitle;
    private Toolbar mToolBar;
    private Toolbar mToolBar2;
    private CollapsingToolbarLayout mCollaps;
    private AppBarLayout mAppBar;
    private ViewPager viewPager;
    private View search;
    /**
     * Mode flag; 1 selects the one-to-one child and the floating buttons, any other value
     * (including the default 0) selects the class info child.
     */
    private int mType;
    /**
     * Starts true and is only ever cleared, by setTypeFragment with a type other than 1; read in
     * onCreateView to show or hide mToolBar.
     */
    private boolean toolbar = true;
    /**
     * Type waiting to be handed to the class info child; -1 means nothing is pending, so onAttach
     * skips the call.
     */
    int audition_class = -1;
    private MyViewPageAdapter myViewPageAdapter;
    /**
     * Banner image views keyed by pager position 0 to 2, filled by initImage and handed to the
     * pager adapter.
     */
    public SparseArrayCompat<ImageView> listImage = new SparseArrayCompat<>();
    /**
     * Index of the currently selected banner page, kept up to date by onPageSelected and read by
     * the auto-scroll handler to pick the next page.
     */
    private int mPageSelect;
    private AppBarStateChangeListener appBarStateChangeListener;
    private MainTabClassInfoFragment mMainTabClassInfoFragment;
    private NewOneToOneFragment mNewOneToOneFragment;
    private List<String> list;
    private FloatingActionButton floatingActionButtonToLeft;
    private FloatingActionButton floatingActionButtonToRigth;

    @Override
    protected FragmentManager getAvailFragmentManager() {
        // Returns the child fragment manager, so the dialog shown by the left floating button
        // belongs to this fragment rather than to the activity.
        return getChildFragmentManager();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mType must already be set here, so setTypeFragment has to be called before the fragment
        // is attached; otherwise mType is still 0 and the class info child is built.
        if (mType != 1)
        {
            mMainTabClassInfoFragment = new MainTabClassInfoFragment();
            // Applies a type stored by an earlier setTypeFragment call that arrived before this
            // child existed.
            if (audition_class != -1) {
                mMainTabClassInfoFragment.setTypeFragment(audition_class);
            }
            mMainTabClassInfoFragment.setTargetFragment(this, 0);
        } else {
            mNewOneToOneFragment = new NewOneToOneFragment();
            mNewOneToOneFragment.setTargetFragment(this, 0);
        }

        // Builds the banner images now, so listImage is full before onCreateView gives it to the
        // adapter.
        initImage();
    }


    //viewpage的数据，共3张
    public void initImage() {
        // Position-to-image mapping is fixed: 0 shows banner3, 1 shows banner1 and 2 shows
        // banner2, which onItemClick relies on when choosing the activity to open.
        for (int i = 0; i < 3; i++) {
            ImageView img = new ImageView(getActivity());

            if (i == 0)//此处id需要与图片进行写死
            {
                GlideHelper.peekInstance().getIdBitmap(mActivity, R.drawable.banner3, img, R.drawable.banner3);
            } else if (i == 1) {
                GlideHelper.peekInstance().getIdBitmap(mActivity, R.drawable.banner1, img, R.drawable.banner1);

            } else if (i == 2) {
                GlideHelper.peekInstance().getIdBitmap(mActivity, R.drawable.banner2, img, R.drawable.banner2);
            }
            listImage.put(i, img);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears any pending flip before scheduling a new one, so repeated resumes leave exactly
        // one message queued.
        autoScrollHandler.removeCallbacksAndMessages(null);
        autoScrollHandler.sendEmptyMessageDelayed(1, 3000);
    }

    /**
     * Message 1 advances the banner by one page. The handler does not reschedule itself: the page
     * change ends in the idle scroll state, and the listener in initViewPage queues the next
     * message.
     */
    Handler autoScrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Wraps from the last page back to the first; for example, 0 becomes 1, 1 becomes
                // 2 and 2 becomes 0.
                if (mPageSelect == 2) {
                    viewPager.setCurrentItem(0);
                } else {
                    viewPager.setCurrentItem(mPageSelect + 1);
                }
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.main_tab_layout, null);
        // onTouch always returns true, so touches that reach the root view and are not taken by a
        // child are consumed here.
        v.setOnTouchListener(this);

        mToolBar = (Toolbar) v.findViewById(R.id.tool_bar);

        // Fills the toolbar with the toolbar1 layout; initToolbarForType later looks up its search
        // and title views.
        mActivity.getLayoutInflater().inflate(R.layout.toolbar1, mToolBar);
        mCollaps = (CollapsingToolbarLayout) v.findViewById(R.id.collaps);
        mAppBar = (AppBarLayout) v.findViewById(R.id.app_bar);
        initViewPage(v);
        if (toolbar) {
            mToolBar.setVisibility(View.VISIBLE);
        } else {
            mToolBar.setVisibility(View.GONE);
        }
        // Puts the child built in onAttach into R.id.fl, using the same mType test so the fragment
        // placed is the one that was created.
        if (mType != 1) {
            replace(mMainTabClassInfoFragment, R.id.fl);
        } else {
            replace(mNewOneToOneFragment, R.id.fl);
        }
        // Order matters: the floating buttons must exist before initEvent's listener starts
        // showing and hiding them.
        initFloatButtonForType(v);
        initEvent();
        initToolbarForType();
        return v;
    }

    private void initViewPage(View v) {
        viewPager = (ViewPager) v.findViewById(R.id.im);

        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        int width = ScreenUtils.getScreenWidth(mActivity);
        layoutParams.width = width;
        // Keeps the pager at a 750:300 aspect ratio of the screen width; for example, a width of
        // 1080 gives 1080 / 750 * 300 = 432 px high.
        layoutParams.height = (int) (((((double) width) / 750) * 300) );
        viewPager.setLayoutParams(layoutParams);
        myViewPageAdapter = new MyViewPageAdapter(mActivity, listImage);
        myViewPageAdapter.setOnListener(this);
        viewPager.setAdapter(myViewPageAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Records the page, whether it came from a user swipe or from the auto-scroll, so
                // the next flip starts from the page actually shown.
                mPageSelect = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Idle queues the next flip in three seconds; dragging cancels all pending flips,
                // so the banner does not jump while the user swipes.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    autoScrollHandler.sendEmptyMessageDelayed(1, 3000);
                } else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    autoScrollHandler.removeCallbacksAndMessages(null);
                }
            }
        });
    }


    private void initToolbarForType() {
        // Hides the toolbar's search icon and leaves the title hidden; the app bar listener shows
        // the title only when the bar is collapsed.
        mToolBar.findViewById(R.id.tool_bar_search).setVisibility(View.GONE);
        mToolBarTitle = (TextView) mToolBar.findViewById(R.id.tool_bar_tv1);
        mToolBarTitle.setText("1 V 1");
        mToolBarTitle.setVisibility(View.GONE);

    }


    private void initFloatButtonForType(View v) {
        // The buttons exist only in mode 1; in other modes both fields stay null, which is why
        // initFloatButton checks each one for null.
        if (mType == 1) {

            floatingActionButtonToRigth = new FloatingActionButton(mActivity);
            floatingActionButtonToRigth.setBackgroundTintList(ColorStateList.valueOf(0x00000000));

            floatingActionButtonToRigth.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.message_white));
            floatingActionButtonToRigth.setScaleType(ImageView.ScaleType.CENTER);
            //如果android版本大于等于21就设置evaluation属性，提高设置的兼容性
            if (Build.VERSION.SDK_INT >= 21) {
                floatingActionButtonToRigth.setElevation(0);
            }

            CoordinatorLayout.LayoutParams p = new CoordinatorLayout.LayoutParams(new ViewGroup.LayoutParams(mActivity.getResources().getDimensionPixelSize(R.dimen.title_user_image_wh),
                    mActivity.getResources().getDimensionPixelSize(R.dimen.title_user_image_wh)));
            p.setAnchorId(R.id.app_bar);
            // The dimension-based size passed to the constructor is replaced here by a fixed 150
            // by 150 pixels.
            p.height = 150;
            p.width = 150;
            // Both buttons are anchored to the app bar; this one uses gravity 13 and the left
            // button uses 11, which places them differently on the bar.
            p.anchorGravity = 13;
            floatingActionButtonToRigth.setLayoutParams(p);
            // The button is added only when the inflated root is a CoordinatorLayout; otherwise it
            // is created but never shown.
            if (v instanceof CoordinatorLayout)
                ((CoordinatorLayout) v).addView(floatingActionButtonToRigth);


            //****************** 立即报名menu
            floatingActionButtonToLeft = new FloatingActionButton(mActivity);
            //设置背景色为透明
            floatingActionButtonToLeft.setBackgroundTintList(ColorStateList.valueOf(0x00000000));
            //设置图片
            floatingActionButtonToLeft.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.yuyue_baoming));
            floatingActionButtonToLeft.setScaleType(ImageView.ScaleType.CENTER);
            //如果android版本大于等于21就设置evaluation属性，提高设置的兼容性
            if (Build.VERSION.SDK_INT >= 21) {
                floatingActionButtonToLeft.setElevation(0);
            }
            CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(new ViewGroup.LayoutParams(mActivity.getResources().getDimensionPixelSize(R.dimen.title_user_image_wh),
                    mActivity.getResources().getDimensionPixelSize(R.dimen.title_user_image_wh)));
            params.setAnchorId(R.id.app_bar);
            params.height = 150;
            params.width = 150;
            params.anchorGravity = 11;

            floatingActionButtonToLeft.setLayoutParams(params);
            if (v instanceof CoordinatorLayout)
                ((CoordinatorLayout) v).addView(floatingActionButtonToLeft);


            floatingActionButtonToRigth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //已登录则发消息，否则跳转qq与客服聊天

                    if (Controller.peekInstance().getmUserInfoController().getLoginState()) {
                        ((ViewBaseActivity) mActivity).CreatMessage(MainTabFragment.this);
                    } else {
                        // When the user is not logged in, the button opens a QQ chat through an
                        // mqqwpa URI if a QQ client is installed, and otherwise shows a toast.
                        if (CheackQQWeixin.isQQClientAvailable(mActivity)) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                    .parse("mqqwpa://im/chat?chat_type=wpa&uin=1234567890")));
                        } else {
                            ToastUtils.getToastUtils().showToast(mActivity, "请确认是否有QQ应用");
                        }
                    }
                }
            });
            //弹出报名对话框
            floatingActionButtonToLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ApplyDialogForShiTingFragment applyDialogForShiTingFragment = new ApplyDialogForShiTingFragment();
                    // Each click creates and shows a new dialog fragment under the "dialog" tag in
                    // the child fragment manager.
                    applyDialogForShiTingFragment.show(getAvailFragmentManager(), "dialog");
                }
            });

        }

    }

    private void initEvent() {
        appBarStateChangeListener = new AppBarStateChangeListener(mAppBar) {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // Three cases: fully expanded, fully collapsed, and every in-between offset, which
                // is handled like collapsed apart from keeping the title hidden and not touching
                // the buttons.
                if (state == State.EXPANDED) {

                    initFloatButton(true);
                    if (toolbar && search != null)
                        search.setVisibility(View.GONE);
                    if (mMainTabClassInfoFragment != null) {
                        // The child's refresh is turned on only at full expansion and turned off
                        // in every other state.
                        mMainTabClassInfoFragment.setRefresh(true);
                    }
                    mToolBarTitle.setVisibility(View.GONE);
                } else if (state == State.COLLAPSED) {
                    //隐藏fbutton
                    initFloatButton(false);
                    mToolBarTitle.setVisibility(View.VISIBLE);
                    if (mMainTabClassInfoFragment != null)
                        mMainTabClassInfoFragment.setRefresh(false);
                    if (toolbar && search != null)
                        search.setVisibility(View.VISIBLE);

                } else {
                    if (toolbar && search != null)
                        search.setVisibility(View.GONE);
                    mToolBarTitle.setVisibility(View.GONE);
                    if (mMainTabClassInfoFragment != null) {
                        mMainTabClassInfoFragment.setRefresh(false);
                    }
                }
            }
        };

        // The listener takes effect only once it is registered on the app bar's offset changes.
        mAppBar.addOnOffsetChangedListener(appBarStateChangeListener);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops banner flipping while the fragment is not in the foreground; onResume schedules it
        // again.
        autoScrollHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroyView() {
        // Removes pending flips before the view is torn down, so handleMessage does not run
        // against the pager of a destroyed view.
        autoScrollHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Shows or hides both floating buttons together; does nothing when they were never created
     * (mode other than 1).
     */
    private void initFloatButton(boolean show) {
        if (show) {

            if (null != floatingActionButtonToLeft) {
                floatingActionButtonToLeft.show();
            }
            if (null != floatingActionButtonToRigth) {
                floatingActionButtonToRigth.show();

            }
        } else {
            if (null != floatingActionButtonToLeft) {

                floatingActionButtonToLeft.hide();
            }
            if (null != floatingActionButtonToRigth) {
                floatingActionButtonToRigth.hide();

            }

        }
    }


    @Override
    public boolean onBackPressed() {
        // Always returns false; this fragment does no back-press handling of its own.
        return false;
    }

    public void setTypeFragment(int type) {
        this.mType = type;
        // Only a type other than 1 changes the toolbar flag, so calling this later with 1 does not
        // turn the toolbar back on.
        if (mType != 1)
            toolbar = false;
        // Forwards the type straight to an existing class info child; otherwise keeps it in
        // audition_class for onAttach to apply.
        if (mMainTabClassInfoFragment != null) {
            mMainTabClassInfoFragment.setTypeFragment(type);
        } else {
            audition_class = type;
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tool_bar_search:
                ((MainfragmentGx) mTag).startSearchFragment();
                break;
        }
    }

    public void changeChildFragment(int type) {
        // No-op when the type is unchanged. A change always builds a new MainTabClassInfoFragment,
        // whatever the new type is.
        if (mType != type) {
            mMainTabClassInfoFragment = new MainTabClassInfoFragment();
            mMainTabClassInfoFragment.setTargetFragment(this, 0);
            // Runs after the new child is assigned, so setTypeFragment forwards the type to it
            // directly instead of storing it in audition_class.
            setTypeFragment(type);
            replace(mMainTabClassInfoFragment, R.id.fl);
        }
    }

    @Override
    public void onItemClick(int position) {
        // Page 0 (banner3) is not clickable; pages 1 and 2 open Banner1Activity and
        // Banner2Activity.
        if (position == 0)
            return;
        Intent intent = new Intent();
        if (position == 1) {
            intent.setClass(mActivity, Banner1Activity.class);
        } else if (position == 2) {
            intent.setClass(mActivity, Banner2Activity.class);
        }
        startActivity(intent);
    }
}
