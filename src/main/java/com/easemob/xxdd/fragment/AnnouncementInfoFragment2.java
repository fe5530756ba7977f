/*
 * Builds a notice screen with a scrollable text area, previous/next controls and a horizontal
 * RecyclerView backed by HeadAdapter. During view creation initData attaches the adapter and fills
 * headBeans with twelve entries (six HeadBean objects, each added twice). requestData then asks
 * HttpUtil2 for the class announcements, sending a pooled parcel that carries the room id, and
 * stores the reply in list. setRoomInfoData2 must be called before the view is created, or an
 * empty room id is sent.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.adapter.HeadAdapter;
import com.easemob.xxdd.model.data.ClassAnnouncementData;
import com.easemob.xxdd.model.data.HeadBean;
import com.easemob.xxdd.model.data.RoomInfoData2;
import com.easemob.xxdd.rx.Model;
import com.easemob.xxdd.rx.http.CallBack;
import com.easemob.xxdd.rx.network2.HttpUtil2;
import com.easemob.xxdd.rx.parcelabledata.ParcelablePoolObject;

import java.util.ArrayList;
import java.util.List;

public class AnnouncementInfoFragment2 extends BaseOprationFragmentV4 implements View.OnClickListener {

    private RecyclerView rv_read;
    /**
     * Holds the latest reply from requestData and is replaced on each successful callback.
     */
    private List<ClassAnnouncementData> list;
    private TextView noticeContent;
    private HeadAdapter mAdapter;
    /**
     * Created once per fragment instance and never cleared, so each run of initData appends twelve
     * more entries.
     */
    private List<HeadBean> headBeans = new ArrayList<>();

    /**
     * Read only by requestData; when it is null the request carries an empty room id.
     */
    RoomInfoData2 roomInfoData = null;

    @Override
    protected FragmentManager getAvailFragmentManager() {
        return getChildFragmentManager();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_look_notice, null);
        noticeContent = (TextView) view.findViewById(R.id.noticeContent);
        // ScrollingMovementMethod lets the TextView scroll its own text when the content is longer
        // than the view.
        noticeContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        view.findViewById(R.id.last).setOnClickListener(this);
        view.findViewById(R.id.next).setOnClickListener(this);

        rv_read = (RecyclerView) view.findViewById(R.id.rv_read);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_read.setLayoutManager(layoutManager);
        // initData runs first, so the adapter is attached before the request goes out.
        initData();
        requestData();
        return view;
    }

    private void requestData() {
        // The parcel comes from the shared Model's pool, and its data bundle is filled before it
        // is wrapped in a Message.
        Model model = Model.peekInstance();
        ParcelablePoolObject ppo = model.getPoolObject();
        ppo.getData().putString("roomId", roomInfoData != null ? roomInfoData.id : "");
        // 262149: request code for the class announcement list
        Message msg = Message.obtain(null, 262149, ppo);
        HttpUtil2.getInstance().httpRequest(msg, new CallBack<ArrayList<ClassAnnouncementData>>() {
            @Override
            public void onCallBack(ArrayList<ClassAnnouncementData> data) {
                // The reply is only stored; no view is updated here.
                list = data;
            }

            @Override
            public void onError(String message) {

            }
        });
    }


    private void initData() {
        mAdapter = new HeadAdapter(mActivity);
        rv_read.setAdapter(mAdapter);

        // Each HeadBean pairs an image address with a class label.
        HeadBean headBean1 = new HeadBean("http://img4.imgtn.bdimg.com/it/u=3634143268,2162460148&fm=11&gp=0.jpg", "一班");
        HeadBean headBean2 = new HeadBean("http://img5.imgtn.bdimg.com/it/u=2406437529,1597257584&fm=11&gp=0.jpg", "二班");
        HeadBean headBean3 = new HeadBean("http://img2.imgtn.bdimg.com/it/u=1071995231,380344761&fm=11&gp=0.jpg", "三班");
        HeadBean headBean4 = new HeadBean("http://img1.imgtn.bdimg.com/it/u=3498059110,2251882303&fm=11&gp=0.jpg", "四班");
        HeadBean headBean5 = new HeadBean("http://img4.imgtn.bdimg.com/it/u=1560686300,2234563934&fm=11&gp=0.jpg", "五班");
        HeadBean headBean6 = new HeadBean("http://img3.imgtn.bdimg.com/it/u=535794446,931414561&fm=11&gp=0.jpg", "六班");

        headBeans.add(headBean1);
        headBeans.add(headBean2);
        headBeans.add(headBean3);
        headBeans.add(headBean4);
        headBeans.add(headBean5);
        headBeans.add(headBean6);

        // The same six objects are added again, so the list holds twelve references to six
        // distinct beans.
        headBeans.add(headBean1);
        headBeans.add(headBean2);
        headBeans.add(headBean3);
        headBeans.add(headBean4);
        headBeans.add(headBean5);
        headBeans.add(headBean6);

        mAdapter.notifyDataSetChanged();

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false reports touches as not handled.
        return false;
    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves back-press handling to the caller.
        return false;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Takes effect only if called before onCreateView, because the room id is read during view
     * creation.
     */
    public void setRoomInfoData2(RoomInfoData2 roomInfoData) {
        this.roomInfoData = roomInfoData;
    }

}
