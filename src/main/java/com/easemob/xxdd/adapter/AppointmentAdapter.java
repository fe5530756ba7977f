/*
 * Feeds a list of appointment records into an Android adapter view, showing each record's nickname
 * and a remote avatar image. The list is handed in through setAppointments. getView inflates a row
 * only when no recycled view is given, and keeps its two child views in a holder stored as the
 * view's tag.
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
import com.easemob.xxdd.model.data.AppointmentInfoData;
import com.easemob.xxdd.util.GlideHelper;

import java.util.List;

public class AppointmentAdapter extends BaseAdapter {
    private Context context;
    private List<AppointmentInfoData> appointments;
    private LayoutInflater inflater;

    public AppointmentAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Keeps the caller's list reference and does not call notifyDataSetChanged, so the caller
     * triggers the refresh.
     */
    public void setAppointments(List<AppointmentInfoData> appointments) {
        this.appointments = appointments;
    }

    @Override
    public int getCount() {
        return appointments == null ? 0 : appointments.size();
    }

    /**
     * Returns null while no list is set; an index outside the list throws from List.get.
     */
    public AppointmentInfoData getAppointment(int i) {
        return appointments == null ? null : appointments.get(i);
    }

    @Override
    public Object getItem(int i) {
        return getAppointment(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Child views are looked up only for a fresh inflation; a recycled view carries its holder
        // in the tag read below.
        if (view == null) {
            AppointmentViewHolder holder = new AppointmentViewHolder();
            view = inflater.inflate(R.layout.horizontal_listview_item, null);
            holder.avatar = (ImageView) view.findViewById(R.id.horizontal_im);
            holder.name = (TextView) view.findViewById(R.id.horizontal_tv);
            view.setTag(holder);
        }
        AppointmentViewHolder holder = (AppointmentViewHolder) view.getTag();
        AppointmentInfoData info= getAppointment(i);
        if(info!=null){
            holder.name.setText(info.nickName);
            // The image address joins the uds_ip string resource, "/upload/" and the record's
            // imagePath, and R.drawable.default1 is passed along to the loader.
            GlideHelper.peekInstance().getFileBitmap(context,context.getString(R.string.uds_ip)+"/upload/"+ info.imagePath, holder.avatar, R.drawable.default1);
        }
        return view;
    }

    private static class AppointmentViewHolder {
        private ImageView avatar;
        private TextView name;
    }
}
