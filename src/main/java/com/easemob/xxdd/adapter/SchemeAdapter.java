/*
 * Shows a list of scheme beans in a ListView-style widget, each row as a title and a content line.
 * setData replaces the list and refreshes at once, and getView reuses recycled rows through a
 * ViewHolder kept in the row's tag.
 */
package com.easemob.xxdd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.model.data.SchemeBean;

import java.util.ArrayList;
import java.util.List;

public class SchemeAdapter extends BaseAdapter {
    private List<SchemeBean> schemeBeans = new ArrayList<>();
    private LayoutInflater inflater;

    public SchemeAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<SchemeBean> schemeBeans) {
        this.schemeBeans = schemeBeans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return schemeBeans == null ? 0 : schemeBeans.size();
    }

    @Override
    public SchemeBean getItem(int position) {
        return schemeBeans == null ? null : schemeBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a new row is inflated and has its text views looked up; a recycled row takes its
        // holder from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_scheme_, null);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SchemeBean bean = getItem(position);
        // A null bean leaves the row untouched, including any text left from the item it last
        // showed.
        if (bean != null) {
            holder.title.setText(bean.title);
            holder.content.setText(bean.content);
        }
        return convertView;
    }

    class ViewHolder {
        TextView title;
        TextView content;
    }
}
