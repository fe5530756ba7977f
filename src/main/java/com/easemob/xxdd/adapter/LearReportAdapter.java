/*
 * Lists either rooms or joined users by name in the lear_report layout, chosen by which
 * constructor built the adapter: the one-argument form shows RoomInfoData2 rows, the two-argument
 * form SelectJionUserInfoData rows. The matching setData overload must be used, since getCount,
 * getItem and getView read only the list for the current type.
 */
package com.easemob.xxdd.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.model.data.RoomInfoData2;
import com.easemob.xxdd.model.data.SelectJionUserInfoData;

import java.util.List;

public class LearReportAdapter extends BaseAdapter {
    Context con;
    List<RoomInfoData2> list;
    List<SelectJionUserInfoData> list2;
    int type=0;//1人  0   班级
    public LearReportAdapter(Context con){
        this.con=con;
        type=0;
    }
    /**
     * The int argument's value is ignored; using this constructor alone selects type 1.
     */
    public LearReportAdapter(Context con,int d){
        this.con=con;
        type=1;
    }

    public void setData(List<RoomInfoData2> list){
        this.list=list;
    }
    /**
     * The int only distinguishes this overload from the other; its value is not used.
     */
    public void setData(List<SelectJionUserInfoData> list,int d){
        this.list2=list;
    }

    @Override
    public int getCount() {
        if(type==1){
           return list2==null?0:list2.size();
        }
        return list==null?0:list.size();
    }

    @Override
    public Object getItem(int position) {
        return (type==1?list2:list).get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView = LayoutInflater.from(con).inflate(R.layout.lear_report, null);
            ViewHold hold=new ViewHold();
            hold.tv=(TextView)convertView.findViewById(R.id.tv);
            convertView.setTag(hold);
        }
        ViewHold holder=(ViewHold)convertView.getTag();
        if(type==1){
            SelectJionUserInfoData item=list2.get(position);
            if(item!=null){
                // A user shows nickName, falling back to PnickName when nickName is null or empty.
                holder.tv.setText(TextUtils.isEmpty(item.nickName)?item.PnickName:item.nickName);
            }
        }else {
            RoomInfoData2 item=list.get(position);
            if(item!=null){
                holder.tv.setText(item.roomName);
            }
        }
        return convertView;
    }
    class ViewHold{
        TextView tv;
    }
}
