/*
 * Supplies a spinner or list with one centered TextView per string, built in code rather than
 * inflated from a layout. setDatas swaps in the array and refreshes the widget. getView creates a
 * row view once and then reuses it through the holder stored in its tag.
 */
package com.easemob.xxdd.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.util.ScreenUtils;

public class SpinnerAdapter extends BaseAdapter {

    Context mContext;

    public SpinnerAdapter(Context context) {
        mContext = context;
    }

    String[] datas;

    /**
     * Keeps the caller's array itself rather than a copy, so later edits to it show only after
     * another notifyDataSetChanged.
     */
    public void setDatas(String[] datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.length;
    }

    @Override
    public Object getItem(int position) {
        return datas == null ? null : datas[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler hodler;
        View view;

        if (convertView == null) {
            hodler = new ViewHodler();
            TextView v = new TextView(mContext);

            view = v;

            v.setTextColor(mContext.getResources().getColor(R.color.text_black));
            v.setGravity(Gravity.CENTER);
            // With one argument, setTextSize reads the value as scaled pixels, so the text follows
            // the user's font scale.
            v.setTextSize(16);

            v.setPadding(0, ScreenUtils.dip2px(mContext, 10), 0, ScreenUtils.dip2px(mContext, 10));

            hodler.mTextView = v;
            view.setTag(hodler);
        } else {
            view = convertView;
            hodler = (ViewHodler) view.getTag();
        }

        hodler.mTextView.setText(datas[position]);

        return view;
    }

    private static class ViewHodler {
        TextView mTextView;
    }

}
