/*
 * Shows the host activity's class announcements one at a time, with previous and next links that
 * carry the neighbouring titles. nowShowInt indexes the activity's noticeList. initTC shows the
 * entry at an index, and initLN then sets which links are visible and what they say, so every move
 * calls the two in that order. The dialog is sized on each resume from tablet or phone dimensions.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.RoomMainActivity;
import com.easemob.xxdd.controller.Controller;
import com.easemob.xxdd.interfacelist.IViewController;
import com.easemob.xxdd.model.data.ClassAnnouncementData;
import com.easemob.xxdd.util.ToastUtils;

/**
 * 班级公告DialogFragment
 */
public class ClassAnnouncementDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * The host's noticeList is read again on every render rather than copied.
     */
    private RoomMainActivity mActivity;
    private Resources res;
    private TextView mAnnounLast;
    private TextView mAnnounNext;
    private TextView mAnnounTitle;
    private TextView mAnnounContext;
    /**
     * Index into noticeList; onClick changes it only within 0 to size - 1.
     */
    public int nowShowInt = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a RoomMainActivity, otherwise this cast throws ClassCastException.
        mActivity = (RoomMainActivity) activity;
        res = mActivity.getResources();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View classAnnouncementView = inflater.inflate(R.layout.class_announcement_layout, null);
        mAnnounLast = (TextView) classAnnouncementView.findViewById(R.id.announ_last);
        mAnnounNext = (TextView) classAnnouncementView.findViewById(R.id.announ_next);
        mAnnounTitle = (TextView) classAnnouncementView.findViewById(R.id.announ_title);
        mAnnounContext = (TextView) classAnnouncementView.findViewById(R.id.announ_context);
        mAnnounLast.setOnClickListener(this);
        mAnnounNext.setOnClickListener(this);
        // initTC must run first because initLN reads the nowShowInt it sets.
        initTC();
        initLN();
        return classAnnouncementView;
    }

    private void initTC() {
        nowShowInt = 0;
        // A null or empty list leaves the title and text as the layout defines them.
        if(mActivity.noticeList != null && mActivity.noticeList.size() > 0 ){
            ClassAnnouncementData announcementData = mActivity.noticeList.get(0);
            mAnnounTitle.setText(announcementData.title);
            mAnnounContext.setText(announcementData.announcementInfo);
        }
    }
    /**
     * An out-of-range index falls back to the first entry and resets nowShowInt to 0. For example,
     * i = 5 with three notices shows entry 0.
     */
    private void initTC(int i) {
        nowShowInt = i;
        if(mActivity.noticeList != null && mActivity.noticeList.size() > i ){
            ClassAnnouncementData announcementData = mActivity.noticeList.get(i);
            mAnnounTitle.setText(announcementData.title);
            mAnnounContext.setText(announcementData.announcementInfo);
        }else {
            initTC();
        }
    }

    /**
     * With three notices, index 0 hides the previous link and labels next with entry 1's title,
     * index 2 hides next and labels previous with entry 1, and index 1 shows both. A single notice
     * takes the first branch and hides both links.
     */
    private void initLN() {
        if(nowShowInt == 0){
            if(mAnnounLast.getVisibility() == View.VISIBLE){
                mAnnounLast.setVisibility(View.INVISIBLE);
            }
            if(mActivity.noticeList.size()>1){
                if(mAnnounNext.getVisibility() == View.INVISIBLE){
                    mAnnounNext.setVisibility(View.VISIBLE);
                }
                mAnnounNext.setText("下一条："+((mActivity.noticeList).get(1)).title);
            }else {
                if(mAnnounNext.getVisibility() == View.VISIBLE){
                    mAnnounNext.setVisibility(View.INVISIBLE);
                }
            }
        }else if(nowShowInt == (mActivity.noticeList.size()-1)){
            if(mAnnounNext.getVisibility() == View.VISIBLE){
                mAnnounNext.setVisibility(View.INVISIBLE);
            }
            if(mAnnounLast.getVisibility() == View.INVISIBLE){
                mAnnounLast.setVisibility(View.VISIBLE);
            }
            mAnnounLast.setText("上一条："+((mActivity.noticeList).get(nowShowInt-1)).title);
        }else{
            if(mAnnounNext.getVisibility() == View.INVISIBLE){
                mAnnounNext.setVisibility(View.VISIBLE);
            }
            if(mAnnounLast.getVisibility() == View.INVISIBLE){
                mAnnounLast.setVisibility(View.VISIBLE);
            }
            mAnnounLast.setText("上一条："+((mActivity.noticeList).get(nowShowInt-1)).title);
            mAnnounNext.setText("下一条："+((mActivity.noticeList).get(nowShowInt+1)).title);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dialog's window is sized here rather than from the inflated layout, whose root was
        // given no parent.
        if(Controller.peekInstance().isHoneycombTablet(mActivity)) {
            getDialog().getWindow().setLayout(
                    res.getDimensionPixelSize(R.dimen.class_announ_w),
                    res.getDimensionPixelSize(R.dimen.class_announ_h));
        } else {
            getDialog().getWindow().setLayout(
                    res.getDimensionPixelSize(R.dimen.class_announ_w_phone),
                    res.getDimensionPixelSize(R.dimen.class_announ_h_phone));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }



    @Override
    public int getType() {
        // This dialog reports type 0 and no controller to its base class.
        return 0;
    }

    @Override
    public IViewController getController() {
        return null;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.announ_next:
                // A click acts only while its link is shown; the bounds check then keeps the index
                // in range and gives a toast at either end.
                if(mAnnounNext.getVisibility() != View.INVISIBLE){
                    if(nowShowInt < (mActivity.noticeList.size()-1)){
                        initTC(nowShowInt+1);
                        initLN();
                    }else {
                        ToastUtils.getToastUtils().showToast(mActivity,"已经是最后一条了");
                    }
                }
                break;
            case R.id.announ_last:
                if(mAnnounLast.getVisibility() != View.INVISIBLE){
                    if(nowShowInt > 0){
                        initTC(nowShowInt-1);
                        initLN();
                    }else {
                        ToastUtils.getToastUtils().showToast(mActivity,"已经是第一条了");
                    }
                }
                break;
        }
    }
}
