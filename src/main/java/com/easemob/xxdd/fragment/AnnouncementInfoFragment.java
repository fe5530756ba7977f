/*
 * Shows one announcement: its title goes in a text view and its body HTML in a WebView. The HTML
 * is changed before loading so that root-relative image sources point at an absolute host and
 * images shrink to fit. The host must be an AnnouncementActivity; this fragment sets that
 * activity's title on attach and changes it back when its view is destroyed. setAnnouncement has
 * to be called before the view is created, because onCreateView reads the field only once.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.AnnouncementActivity;
import com.easemob.xxdd.view.WebClient;
import com.easemob.xxdd.model.data.AnnouncementData;

public class AnnouncementInfoFragment extends BaseSupportOperationFragment {
    /**
     * Cast from the attaching activity, so attaching to any other activity type throws
     * ClassCastException.
     */
    private AnnouncementActivity activity;
    private TextView  titleView;
    private WebView webView;
    private AnnouncementData announcement;
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
    @Override
    public boolean canAttach() {
        return false;
    }
    @Override
    protected FragmentManager fragmentManager() {
        return getChildFragmentManager();
    }
    @Override
    public void onAttach(Activity dactivity) {
        super.onAttach(dactivity);
        activity = (AnnouncementActivity) dactivity;
        activity.setTitleText("公告详情");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no announcement set, the inflated layout is returned with its title and web view
        // left empty.
        View view = inflater.inflate(R.layout.announcement_info_layout,null);
        titleView = (TextView) view.findViewById(R.id.anninfo_title);
        webView = (WebView) view.findViewById(R.id.anninfo_context);
        if (announcement != null) {
            titleView.setText(announcement.bulletinTitle);
            String replaceStr = "src=\"/";
            String newStr = "src=\"http://www.classroom.example/";
            String info = announcement.bulletinInfo;
            // Every root-relative src="/ is rewritten to an absolute source on the host given in
            // newStr. bulletinInfo must be non-null, since contains is called on it directly.
            if (info.contains(replaceStr)) {
                info = info.replace(replaceStr,newStr);
            }
            // Each <img tag gets an inline style that caps its width at 90% and keeps its
            // proportions, so <img src=... becomes <img style='max-width:90%;height:auto;'
            // src=....
            if (info.contains("<img")) {
                info = info.replace("<img","<img style='max-width:90%;height:auto;'");
            }
            webView.loadDataWithBaseURL(null, info, "text/html", "utf-8" ,null);
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.requestFocus();
            webView.setWebViewClient(new WebClient(webView, activity));
        }
        return view;
    }
    
    @Override
    public void onDestroyView () {
        super.onDestroyView();
        activity.setTitleText("全站公告");
    }
    
    public void setAnnouncement(AnnouncementData data){
        announcement = data;
    }
}
