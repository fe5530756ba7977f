/*
 * Fills a ListView with one row per map in the list, showing the map's "roleName", "level",
 * "userName" and "globalId" values in the xxdd_js_list row layout. getView reuses recycled rows
 * through a Zujian holder stored as the view's tag, so the findViewById lookups run once per
 * inflated row rather than on every bind.
 */
package com.easemob.xxdd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.xxdd.R;

import java.util.List;
import java.util.Map;

public class JsLvAdapter extends BaseAdapter {
    private List<Map<String, String>> list;
    private Context context;
    private LayoutInflater layoutInflater; // 动态布局映射

    public JsLvAdapter(List<Map<String, String>> list2, Context context2) {
        list = list2;
        context = context2;
        // 创建视图容器并设置上下文
        this.layoutInflater = LayoutInflater.from(context2);
    }

    @Override
    public int getCount() {
        // The list must not be null here; the constructor stores whatever reference it is given.
        return list.size();
    }

    @Override
    public Map<String, String> getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Zujian zujian = null;
        // A row is inflated and its holder built only when no recycled view is passed in;
        // otherwise the holder is read back from the tag.
        if (convertView == null) {
            zujian = new Zujian();
            // 获取xxdd_js_list布局文件的视图
            convertView = layoutInflater.inflate(R.layout.xxdd_js_list, null);

            zujian.roleName = (TextView) convertView.findViewById(R.id.roleName);
            zujian.level = (TextView) convertView.findViewById(R.id.level);
            zujian.userName = (TextView) convertView.findViewById(R.id.userName);
            zujian.userId = (TextView) convertView.findViewById(R.id.userId);
            zujian.mkf = (ImageView) convertView.findViewById(R.id.mkf);

            convertView.setTag(zujian);
        } else {
            zujian = (Zujian) convertView.getTag();
        }

        // Each of these keys must be present in the row's map: a missing key yields null and
        // toString throws.
        zujian.roleName
                .setText(list.get(position).get("roleName").toString());
        zujian.level.setText(list.get(position).get("level").toString());
        zujian.userName.setText(list.get(position).get("userName").toString());
        zujian.userId.setText(list.get(position).get("globalId").toString());
        String mkfF = list.get(position).get("mkfF");
        return convertView;
    }

    /**
     * Holder for the looked-up row views, kept in the row's tag between binds.
     */
    public final class Zujian {
        public TextView roleName;
        public TextView level;
        public TextView userName;
        public TextView userId;
        public ImageView mkf;

    }

}
