/*
 * Shows a swipeable gallery of image addresses inside a fragment, with a title and a "第n张/共m张"
 * page counter. The caller must call setImages, and optionally setTitle, before the view is
 * created, because onCreateView walks the stored list directly. Each address is completed by
 * formatUrl, loaded into its own PhotoView through GlideHelper, and collected in listViews. The
 * inner adapter then serves those views to the ViewPagerFixed. The page change listener keeps
 * location and the counter in step with the selected page.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.DynamicInfoActivity3;
import com.easemob.xxdd.model.data.PhotoInfoData;
import com.easemob.xxdd.util.GlideHelper;
import com.easemob.xxdd.zoom.PhotoView;
import com.easemob.xxdd.zoom.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览
 */
public class PicturesPreviewFragment extends BaseOprationFragmentV4 {

    private ViewPagerFixed pager;

    private MyPageAdapter adapter;
    private ArrayList<View> listViews = null;
    private ArrayList<PhotoInfoData> imageInfoDataList;
    private TextView mDelet;
    /**
     * Zero-based index of the selected page; the counter shows location + 1.
     */
    private int location = 0;
    private TextView title;
    private String mTitle = "";
    /**
     * Image addresses, set by setImages; page order follows this list's order.
     */
    List<String> list;
    TextView pageNum;


    @Override
    protected FragmentManager getAvailFragmentManager() {
        return getChildFragmentManager();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Keeps the caller's list reference as given; it is read only when onCreateView runs.
     */
    public void setImages(List<String> images) {
        this.list = images;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pictures_preview_layout, null);
        // The fragment's onTouch returns true, so touches on the root view are consumed rather
        // than passed on.
        view.setOnTouchListener(this);

        pager = (ViewPagerFixed) view.findViewById(R.id.gallery01);
        pager.setOnPageChangeListener(pageChangeListener);

        pageNum = (TextView)view.findViewById(R.id.pageNum);

        // Preview only: the delete control is hidden.
        view.findViewById(R.id.gallery_delet).setVisibility(View.GONE);
        title = (TextView) view.findViewById(R.id.gallery_title);
        title.setText(mTitle);
        title.setSelected(true);
        for (String url : list) {
            initListViews(url);
        }

        adapter = new MyPageAdapter(listViews);
        // With three addresses and location 0, this gives "第1张/共3张".
        pageNum.setText("第"+(location + 1) + "张/共" + listViews.size()+"张");
        pager.setAdapter(adapter);
        pager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.ui_10_dip));

        // Always opens on the first image, matching location's initial 0.
        pager.setCurrentItem(0);

        view.findViewById(R.id.gallery_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back control removes the fragment only when hosted by DynamicInfoActivity3;
                // in any other activity the click does nothing.
                if(mActivity instanceof DynamicInfoActivity3){
                    ((DynamicInfoActivity3) mActivity).removeFragment();
                }
            }
        });
        return view;
    }

    /**
     * 为图片地址创建一页并加入页面列表
     */
    private void initListViews(String url) {
        // Created on the first call, so the list fills in the same order as the addresses.
        if (listViews == null)
            listViews = new ArrayList<>();
        PhotoView img = new PhotoView(mActivity);
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        GlideHelper.peekInstance().getFileBitmap(mActivity, formatUrl(url), img, 0);
        listViews.add(img);
    }

    /**
     * Returns the address unchanged if it already contains uds_ip + "/upload". Otherwise,
     * addresses containing "/cds/ueditor/jsp" get base_ip in front, and all others get uds_ip +
     * "/upload"; for example, "/a.jpg" becomes uds_ip + "/upload/a.jpg".
     */
    private String formatUrl(String url1) {
        String url = url1;
        if (!url1.contains(mActivity.getResources().getString(R.string.uds_ip) + "/upload")) {
            if (url1.contains("/cds/ueditor/jsp")) {
                url = mActivity.getResources().getString(R.string.base_ip) + url1;
            } else {
                url = mActivity.getResources().getString(R.string.uds_ip) + "/upload" + url1;
            }
        }
        return url;
    }


    class MyPageAdapter extends PagerAdapter {

        private ArrayList<View> listViews;

        /**
         * Cached when the list is set, so views added to the list later are not counted until
         * setListViews is called again.
         */
        private int size;

        public MyPageAdapter(ArrayList<View> listViews) {
            this.listViews = listViews;
            size = listViews == null ? 0 : listViews.size();
        }

        public void setListViews(ArrayList<View> listViews) {
            this.listViews = listViews;
            size = listViews == null ? 0 : listViews.size();
        }

        @Override
        public int getCount() {
            return size;
        }

        /**
         * Removes the same view instance that instantiateItem added for this position, found by
         * position % size.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPagerFixed) container).removeView(listViews.get(position % size));
        }

        public void destroyItem2(View container, int position, Object object) {
            ((ViewPagerFixed) container).removeView(listViews.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // Any exception from adding the page is swallowed, and the view for that position is
            // still returned as the page key.
            try {
                ((ViewPagerFixed) container).addView(listViews.get(position % size), 0);
            } catch (Exception e) {
            }
            return listViews.get(position % size);
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page whenever the data set is
            // reported as changed.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the page view itself, so identity comparison is enough.
            return view == object;
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Records the new page and refreshes the counter, using the same format as
            // onCreateView.
            location = position;
            pageNum.setText("第"+(location + 1) + "张/共" + listViews.size()+"张");
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Consumes every touch delivered to this listener.
        return true;
    }


}
