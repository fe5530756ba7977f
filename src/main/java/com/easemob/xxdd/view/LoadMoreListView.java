/*
 * ListView that shows a footer row and asks an OnLoadMore listener for more data when scrolling
 * stops with the last row in view. onScroll records the visible range and onScrollStateChanged
 * fires the request. isLoading blocks repeats until onLoadComplete hides the footer again.
 */
package com.easemob.xxdd.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.xxdd.R;

/**
 * 上拉自动加载更多的<code>ListView</code>
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {
    private LayoutInflater inflater;
    private View footer;
    private boolean isLoading;
    /**
     * Index one past the last visible row, compared with totalItem to detect the bottom.
     */
    private int lastItem;
    private int totalItem;
    private OnLoadMore onLoadMore;

    public LoadMoreListView(Context context) {
        super(context);
        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @SuppressLint("InflateParams")
    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        footer = inflater.inflate(R.layout.load_more_footer, null, false);
        footer.setVisibility(View.GONE);
        // Added during construction, before any adapter can be set, which older ListView versions
        // require for footers.
        addFooterView(footer);
        setOnScrollListener(this);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: rows 10 to 14 visible out of 15 gives lastItem = 10 + 5 = 15 = totalItem, which
        // counts as the bottom.
        lastItem = firstVisibleItem + visibleItemCount;
        totalItem = totalItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if ((totalItem == lastItem) && (scrollState == SCROLL_STATE_IDLE)) {
            Log.v("isLoading", "yes");
            // Fires once per load, and no further requests are made until onLoadComplete is
            // called. A missing listener still sets isLoading and shows the footer.
            if (!isLoading) {
                isLoading = true;
                footer.setVisibility(View.VISIBLE);
                if (onLoadMore != null) {
                    onLoadMore.loadMore();
                }
            }
        }
    }

    /**
     * 设置加载更多对象
     */
    public void setLoadMoreListen(OnLoadMore onLoadMore) {
        this.onLoadMore = onLoadMore;
    }

    /**
     * 加载完成
     */
    public void onLoadComplete() {
        // Must be called after each loadMore to hide the footer and allow the next request.
        footer.setVisibility(GONE);
        isLoading = false;
    }

    public void setTextView() {
        // Turns the footer into an end-of-data message by hiding its progress bar; it changes
        // neither isLoading nor the footer's visibility.
        footer.findViewById(R.id.load_more_progressBar).setVisibility(GONE);
        ((TextView) footer.findViewById(R.id.no_more_textView)).setText("加载完毕");
    }

    public interface OnLoadMore {
        void loadMore();
    }
}
