/*
 * Courseware search screen inside MainActivity2 that puts a back image, a search field and no
 * right image into the activity's shared title bar. onAttach reads globalId from the "userinfo"
 * preferences and keeps the target fragment. onCreateView builds the list and fills it with
 * recommended courseware from initData, and each search typed in the title field reloads the list
 * through getSeacherResult. Both paths read a JSON reply with code and rows into CourwareData
 * items for the adapter. Tapping an item opens CoursewarePlayActivity with that item as a
 * parcelable extra.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.CoursewarePlayActivity;
import com.easemob.xxdd.activity.MainActivity2;
import com.easemob.xxdd.adapter.CourwareAdapter;
import com.easemob.xxdd.data.RoomData;
import com.easemob.xxdd.util.ScreenUtils;
import com.easemob.xxdd.interfacelist.InitTitle;
import com.easemob.xxdd.model.data.CourwareData;
import com.easemob.xxdd.rx.http.CallBack;
import com.easemob.xxdd.util.GlideHelper;
import com.easemob.xxdd.util.ToastUtils;
import com.easemob.xxdd.view.SeacherEditText;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchCoursewareFragment extends BaseOprationFragmentV4 implements InitTitle, AdapterView.OnItemClickListener {


    /**
     * Set in onAttach by a cast, so attaching to any other activity type throws
     * ClassCastException.
     */
    private MainActivity2 mActivity;
    private Fragment mTag;
    private ListView mLv;
    private CourwareAdapter mAdapter;
    /**
     * Replaced by a new list on each successful load rather than added to.
     */
    private List<CourwareData> list ;
    /**
     * Empty string when the preference is absent. It is sent with both the recommend and search
     * requests.
     */
    private String globalId;
    @Override
    protected FragmentManager getAvailFragmentManager() {
        return getChildFragmentManager();
    }
    @Override
    public void initLeft() {
        GlideHelper.peekInstance().getIdBitmap(mActivity,R.drawable.mm_title_back, mActivity.leftImage, R.drawable.index_logo);
        // Resizes the shared left image to a 28dp square, converted to pixels for the current
        // screen.
        ViewGroup.LayoutParams layoutParams = mActivity.leftImage.getLayoutParams();
        layoutParams.height = ScreenUtils.dip2px(PublicApplication.getInstance(), 28);
        layoutParams.width = ScreenUtils.dip2px(PublicApplication.getInstance(), 28);
        mActivity.leftImage.setLayoutParams(layoutParams);
        mActivity.setMainFragmentEnabled(true);
    }

    @Override
    public void initCenter() {
        // Earlier title views are removed so that only this search field stays in the shared title
        // layout.
        mActivity.titleLayout.removeAllViews();
        SeacherEditText seacherEditText = new SeacherEditText(mActivity);
        seacherEditText.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.rounded_edittext4));

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        seacherEditText.setLayoutParams(layoutParams);

        seacherEditText.setSeacherLis(new SeacherEdit() {
            @Override
            public void seacherLister(String searhText) {
                getSeacherResult(searhText);
            }
        });
        mActivity.titleLayout.addView(seacherEditText);
    }

    protected void getSeacherResult(String searhText) {                                            // 搜索请求
        try {
            // The typed text and globalId are sent with fixed arguments, and a successful reply
            // replaces the whole list.
            RoomData.findCourwareByRoom("8", "1", searhText, "", globalId,new CallBack<JsonElement>() {

                @Override
                public void onCallBack(JsonElement obj) {
                    if(obj!=null){

                        try {

                            JSONObject jsData= new JSONObject(obj.toString());
                            // A non-null code other than "0" shows the server's msg. A missing
                            // code or "0" goes on to read rows.
                            if(!jsData.isNull("code")&&!jsData.get("code").toString().equals("0")){
                                ToastUtils.getToastUtils().showToast(mActivity, jsData.getString("msg"));
                            }else{
                                if(jsData==null){//没有返回值
                                    return;

                                }
                                if(jsData.isNull("code")||jsData.get("code").toString().equals("0")){
                                    if(jsData.has("rows")){
                                        list = new ArrayList<>();
                                        JSONArray rows = jsData.getJSONArray("rows");
                                        if(rows!=null){
                                            for (int i = 0; i < rows.length(); i++) {
                                                // Each row is cast to JSONObject. A row of another
                                                // type throws, and the catch below leaves the
                                                // adapter's items as they were.
                                                JSONObject jsBean = (JSONObject) rows.get(i);

                                                CourwareData courwareData = new CourwareData();
                                                courwareData.format(jsBean);
                                                list.add(courwareData);
                                            }
                                        }

                                        if (mAdapter != null){

                                            mAdapter.setCourwares(list);
                                            mAdapter.notifyDataSetChanged();

                                        }
                                    }
                                }else{
                                    ToastUtils.getToastUtils().showToast(mActivity, "没有数据啦！");
                                }
                            }


                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                }

                // Request errors are ignored, so the list keeps its current items.
                @Override
                public void onError(String msg) {

                }

            });
        } catch (Exception e2) {
            e2.getMessage();
        }
    }

    @Override
    public void initRight() {
        mActivity.rightImage.setVisibility(View.GONE);
    }


    /**
     * Clears the tag on the shared title image. When opened from MainFragment, it asks that
     * fragment to refresh its pager through refreshChildFragment.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mActivity.leftImage.setTag(null);
        if (mTag instanceof MainFragment){
            ((MainFragment) mTag).refreshChildFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initLeft, initRight and initCenter use mActivity, which onAttach sets before this runs.
        View root = inflater.inflate(R.layout.search_courseware_layout,null);

        initLeft();
        initRight();
        initCenter();

        mLv= (ListView) root.findViewById(R.id.search_course);
        mAdapter = new CourwareAdapter(1);
        mLv.setAdapter(mAdapter);
        mLv.setOnItemClickListener(this);
        // The recommended list is returned directly instead of through a callback, so the adapter
        // is filled before onCreateView returns.
        initData();
        return root;
    }

    private void initData(){
        try {
            JSONObject jsData=null;
            jsData= RoomData.findCourwareRecommend(mActivity,"8","1",globalId);
            if(jsData==null){//没有返回值
                return;

            }
            // A missing code or "0" counts as success. Any other code shows the no-data toast.
            if(jsData.isNull("code")||jsData.get("code").toString().equals("0")){
                if(jsData.has("rows")){
                    list = new ArrayList<>();
                    JSONArray rows = jsData.getJSONArray("rows");
                    if(rows!=null){
                        for (int i = 0; i < rows.length(); i++) {
                            JSONObject jsBean = (JSONObject) rows.get(i);
                            CourwareData courwareData = new CourwareData();
                            courwareData.format(jsBean);
                            list.add(courwareData);
                        }
                    }
                    if (mAdapter != null){
                        mAdapter.setCourwares(list);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }else{
                ToastUtils.getToastUtils().showToast(mActivity, "没有数据啦！");
            }
        } catch (Exception e) {
            // Exceptions are swallowed, so a failed load leaves the list empty.
            e.getMessage();

        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity= (MainActivity2) activity;
        SharedPreferences prefs = mActivity.getSharedPreferences("userinfo",Context.MODE_PRIVATE);
        globalId = prefs.getString("globalId","");
        mTag = getTargetFragment();
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
    /**
     * Callback that the title search field uses to pass the typed text to getSeacherResult.
     */
    public interface SeacherEdit{
       public void seacherLister(String searhName);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The item is read from the adapter by its list position.
        CourwareData item = ((CourwareAdapter) parent.getAdapter()).getCourwareAt(position);

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("CoursewareInfo", item);
        intent.putExtras(bundle);
        intent.setClass(mActivity, CoursewarePlayActivity.class);
        startActivity(intent);

    }
}
