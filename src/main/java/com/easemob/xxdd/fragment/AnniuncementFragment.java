/*
 * Fetches a page of bulletin entries when its view is created and shows them in a ListView. The
 * JSON "body" is parsed into AnnouncementData objects with fastjson. Tapping a row hands the
 * chosen item to the host AnnouncementActivity to display. onAttach casts the host and sets its
 * title, so this fragment can only be attached to an AnnouncementActivity. The response callback
 * and the click handler both use that activity.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.AnnouncementActivity;
import com.easemob.xxdd.adapter.AnnouncementAdappter;
import com.easemob.xxdd.data.BulletinData;
import com.easemob.xxdd.model.data.AnnouncementData;
import com.easemob.xxdd.rx.http.CallBack;
import com.easemob.xxdd.util.ToastUtils;
import com.google.gson.JsonElement;

import java.util.List;

import org.json.JSONObject;

public class AnniuncementFragment extends BaseOprationFragmentV4 implements AdapterView.OnItemClickListener {
    /**
     * Set in onAttach and used for toasts, as the adapter's context, and to show a tapped entry.
     */
    private AnnouncementActivity mActivity;
    private ListView annLv;
    private AnnouncementAdappter adappter;
    private List<AnnouncementData> list;

    @Override
    protected FragmentManager getAvailFragmentManager() {
        return getChildFragmentManager();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host is any other activity type.
        mActivity = (AnnouncementActivity) activity;
        mActivity.setTitle("全站公告");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params are not resolved against the
        // container.
        View view = inflater.inflate(R.layout.anniuncement_fragment_layout,null);
        annLv = (ListView) view.findViewById(R.id.ann_lv);
        annLv.setOnItemClickListener(this);
        // The request starts again on every view creation, and the list appears only when the
        // callback runs.
        BulletinData.getBulletinInfoPage(new CallBack<JsonElement>() {
            @Override
            public void onCallBack(JsonElement content) {
                if (content != null){
                    JSONObject object = null;
                    try {
                        object = new JSONObject(content.toString());
                        // A response passes when "code" is absent, null or 0. Any other code
                        // toasts the server's "msg" and stops, so {"code":1,"msg":"x"} shows "x"
                        // and leaves the list as it was. A non-integer code makes getInt throw;
                        // the outer catch then prints the trace and returns.
                        if(object.isNull("code") || object.getInt("code")==0){}
                        else {
                            ToastUtils.getToastUtils().showToast(mActivity, object.getString("msg"));
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    try {
                        // A response without "body" shows nothing, and any parse error here is
                        // swallowed, so the previous adapter stays in place.
                        if (object != null && object.has("body")){
                            // The body is read as a string and parsed as a JSON array. Each
                            // successful response replaces both the list and the adapter.
                            list = JSON.parseArray(object.getString("body"),AnnouncementData.class);
                            adappter = new AnnouncementAdappter(mActivity,list);
                            annLv.setAdapter(adappter);
                        }

                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onError(String message) {

            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true reports every touch on this fragment as handled.
        return true;
    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves back-press handling to the caller.
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read from the ListView's own adapter rather than from the list field.
        AnnouncementData info = ((AnnouncementAdappter)parent.getAdapter()).getItem(position);
        mActivity.showAnnouncement(info);
    }
}
