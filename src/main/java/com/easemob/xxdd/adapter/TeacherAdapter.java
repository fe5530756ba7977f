/*
 * Shows a list of TeacherBean rows, each with a name, a subject line, a description and a head
 * image. The list is taken at construction and read directly. getView inflates item_teacher_ once
 * per row view, reuses it through the ViewHolder in its tag, and loads the image through
 * GlideHelper on every bind.
 */
package com.easemob.xxdd.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.model.data.TeacherBean;
import com.easemob.xxdd.util.GlideHelper;

import java.util.ArrayList;
import java.util.List;

public class TeacherAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Held as an Activity and passed to GlideHelper on each image load.
     */
    private Activity mContext;
    private List<TeacherBean> teacherBeans = new ArrayList<TeacherBean>(1);

    /**
     * Keeps the caller's list itself, so callers that change it must call notifyDataSetChanged for
     * the rows to follow.
     */
    public TeacherAdapter(Activity context, List<TeacherBean> list) {
        inflater = LayoutInflater.from(context);
        this.teacherBeans = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        return teacherBeans == null ? 0 : teacherBeans.size();
    }

    @Override
    public TeacherBean getItem(int position) {
        return teacherBeans == null ? null : teacherBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_teacher_, null);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.subject = (TextView) view.findViewById(R.id.subject);
            holder.im = (ImageView) view.findViewById(R.id.im);
            holder.context = (TextView) view.findViewById(R.id.context);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        holder.name.setText(teacherBeans.get(position).name);
        // The subject is appended to a fixed label, so the cell shows that label even when the
        // subject is empty, and a null subject prints as the text null.
        holder.subject.setText("擅长科目：擅长初高中"
                + teacherBeans.get(position).subject);
        holder.context.setText(teacherBeans.get(position).description);

        // Loading runs on every bind, not only at creation, so a recycled row gets the image for
        // its new position. headRes fills both the second and the last argument.
        GlideHelper.peekInstance().getIdBitmap(mContext, teacherBeans.get(position).headRes, holder.im, teacherBeans.get(position).headRes);
        return view;

    }

    public class ViewHolder {
        private TextView name;
        private TextView subject;
        private TextView context;
        ImageView im;

    }

}
