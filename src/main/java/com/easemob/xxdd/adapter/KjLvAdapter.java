/*
 * Lists entries held as maps in the xxdd_kj_list row layout, showing name, file path, user, an
 * optional id and a status label, with alternating row backgrounds. The backing list can be
 * swapped through setListData; since that method does not notify, the caller has to call
 * notifyDataSetChanged afterwards for the list to refresh. Recycled rows keep their Zujian holder
 * in the view tag.
 */
package com.easemob.xxdd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.xxdd.R;

import java.util.List;
import java.util.Map;

public class KjLvAdapter extends BaseAdapter {
    private List<Map<String, String>> list;
    private Context context;
    private LayoutInflater layoutInflater; // 动态布局映射

    public KjLvAdapter(List<Map<String, String>> list2, Context context2) {
        list = list2;
        context = context2;
        // 创建视图容器并设置上下文
        this.layoutInflater = LayoutInflater.from(context2);
    }

    @Override
    public int getCount() {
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

    /**
     * Replaces the backing list without notifying; a null list makes getCount throw.
     */
    public void setListData(List<Map<String, String>> list) {
        this.list = list;

    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Zujian zujian = null;
        if (convertView == null) {
            zujian = new Zujian();
            // 获取xxdd_kj_list布局文件的视图
            convertView = layoutInflater.inflate(R.layout.xxdd_kj_list, null);
            zujian.kjName = (TextView) convertView.findViewById(R.id.kjName);
            zujian.kjzt = (TextView) convertView.findViewById(R.id.kjzt);
            zujian.kjdownLoad = (TextView) convertView.findViewById(R.id.kjPath);
            zujian.kjUser = (TextView) convertView.findViewById(R.id.kjUser);
            zujian.kjId = (TextView) convertView.findViewById(R.id.kjId);
            convertView.setTag(zujian);
        } else {
            zujian = (Zujian) convertView.getTag();
        }
        // Even positions get btn2 and odd ones btn3; both branches set a color because a recycled
        // row still carries the color from its previous position.
        if (position % 2 == 0) {
            convertView.findViewById(R.id.kjLayout).setBackgroundColor(context.getResources().getColor(R.color.btn2));
        } else {
            convertView.findViewById(R.id.kjLayout).setBackgroundColor(context.getResources().getColor(R.color.btn3));
        }
        zujian.kjName.setText(list.get(position).get("kjName").toString());
        zujian.kjdownLoad.setText(list.get(position).get("filePath").toString());
        zujian.kjUser.setText(list.get(position).get("kjUser").toString());
        // kjId is optional and written only when the map holds it, whereas "kjName", "filePath",
        // "kjUser" and "kjzt" must be present or toString throws.
        if (list.get(position).get("kjId") != null) {
            zujian.kjId.setText(list.get(position).get("kjId").toString());
        }
        // Status "1" clears the label, "2" shows the not-approved text and "-1" the uploading
        // text; any other value leaves the label's current text as it is.
        String status = list.get(position).get("kjzt").toString();
        if (status.equals("1")) {
            zujian.kjzt.setText("");
        } else if (status.equals("2")) {
            zujian.kjzt.setText("未通过");
        } else if (status.equals("-1")) {
            zujian.kjzt.setText("上传中...");
        } else if (status.equals("-1")) {
            zujian.kjzt.setText("上传失败");
        }
        return convertView;
    }

    /**
     * Holder kept in the row tag; getView fills kjName, kjdownLoad, kjzt, kjUser and kjId from it.
     */
    public final class Zujian {
        public LinearLayout linearLayout;
        public TextView kjName;
        public TextView kjdownLoad;
        public TextView kjzt;
        public TextView kjEdit;
        public TextView kjDelete;
        public TextView kjUser;
        public TextView kjId;

    }

}
