/*
 * Lists RoomInfoData2 classes in a BaseAdapter, each row with a go-to-class button and a second
 * button that is shown only for one tag. setData supplies the list and setOnclickListen supplies a
 * Click callback. getView inflates a tablet or phone layout, caches its views in a ViewHolder tag,
 * and on every call rebinds the image, title, speaker, time text and both button handlers. A
 * button press reports the row's data plus MY_CLASS_GOTO_CLASS (2) or MY_CLASS_GOTO_SPACE (1).
 */
package com.easemob.xxdd.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.R;
import com.easemob.xxdd.controller.Controller;
import com.easemob.xxdd.fragment.BaseOprationFragmentV4;
import com.easemob.xxdd.model.data.RoomInfoData2;
import com.easemob.xxdd.util.GlideHelper;

import java.util.ArrayList;
import java.util.List;

public class HaveClassAdapter extends BaseAdapter{

    /**
     * Starts empty, so getCount returns 0 before setData. setData replaces the list by reference.
     */
    List<RoomInfoData2> list = new ArrayList<>();
    Context con;
     BaseOprationFragmentV4 f;
    private Resources res;
    private int[] whs;

    /**
     * The context is used for the tablet check and for inflation. The fragment supplies mActivity
     * for building the image URL and is also passed to GlideHelper.
     */
    public HaveClassAdapter(Context con,BaseOprationFragmentV4 fragmentV4){
        this.f = fragmentV4;
        this.con = con;
        res = PublicApplication.getInstance().getResources();
        whs = new int[]{res.getDimensionPixelSize(R.dimen.room_item_width2),res.getDimensionPixelSize(R.dimen.room_item_height2)};



    }
    Click l;

    public void setOnclickListen(Click l){
        this.l = l;
    }
    public void setData(List<RoomInfoData2> list){
        this.list = list;
    }
    @Override
    public int getCount() {
        return list==null?0:list.size();
    }

    @Override
    public RoomInfoData2 getItem(int position) {
        return list==null?null:list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    class ViewHolder{
        ImageView my_class_image;
        TextView myclass_title;
        TextView myclass_time;
        TextView myclass_teacher_name;
        Button my_class_goto_space;
        Button my_class_goto_class;
        View v;

    }
    /**
     * These codes are passed to Click.onClick so the callback can tell the two buttons apart.
     */
    final  int MY_CLASS_GOTO_SPACE = 1;
    final int MY_CLASS_GOTO_CLASS = 2;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v =  convertView;
        // Only a null convertView is inflated and given a holder. The tablet check picks the
        // layout once, and the layout stays with the recycled view.
        if(v == null){
            ViewHolder holder = new ViewHolder();
            if(Controller.peekInstance().isHoneycombTablet(con)){
                v = LayoutInflater.from(con).inflate(R.layout.my_class_item_table,null);
            }else{
                v = LayoutInflater.from(con).inflate(R.layout.my_class_item2,null);
            }
            holder.my_class_image = (ImageView)v.findViewById(R.id.my_class_image);
            holder.myclass_title = (TextView )v.findViewById(R.id.myclass_title);
            holder.myclass_time = (TextView)v.findViewById(R.id.myclass_time);
            holder.myclass_teacher_name = (TextView)v.findViewById(R.id.myclass_teacher_name);
            holder.my_class_goto_space = (Button) v.findViewById(R.id.my_class_goto_space);
            holder.my_class_goto_class = (Button)v. findViewById(R.id.my_class_goto_class);
            v.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) v.getTag();
        final RoomInfoData2 data = list.get(position);
        if(data!=null){
            // The image URL is the uds_ip string resource, then "/upload/", then imagePath.
            GlideHelper.peekInstance().getUrlBitmap2(f,
                    f.mActivity.getString(R.string.uds_ip)+"/upload/"+ data.imagePath,holder.my_class_image,0,true);
            holder.myclass_title.setText(data.roomName);
            holder.myclass_teacher_name.setText("主讲人:"+data.nickName  );
            // For the "作业辅导" tag, an empty start date gives a fixed daily slot; for other tags it
            // gives "开课时间待定". When a start date is present, both cases join start and end with
            // "--".
            holder.myclass_time.setText("作业辅导".equals(data.tag)?
                    TextUtils.isEmpty(data.planStartDate)?
                            "每日19:00-21:00":data.planStartDate + "--" + data.planEndDate
                    :TextUtils.isEmpty(data.planStartDate)?
                    "开课时间待定":data.planStartDate + "--" + data.planEndDate);
            // INVISIBLE, unlike GONE, keeps the hidden button's space in the row. The visibility
            // is set on every bind because a recycled row may have come from a class with another
            // tag.
            if("打点课".equals(data.tag)){
                holder.my_class_goto_space.setVisibility(View.VISIBLE);
            }else{
                holder.my_class_goto_space.setVisibility(View.INVISIBLE);
            }
            // Both listeners are replaced on every bind so they capture this row's data. l is read
            // at click time, so a callback set later still receives clicks.
            holder.my_class_goto_class.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(l != null){
                        l.onClick(data,MY_CLASS_GOTO_CLASS);
                    }
                }
            });
            holder.my_class_goto_space.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(l != null){
                        l.onClick(data,MY_CLASS_GOTO_SPACE);
                    }
                }
            });

        }
        return v;
    }


    /**
     * The callback for the row buttons. tag is MY_CLASS_GOTO_CLASS or MY_CLASS_GOTO_SPACE.
     */
    public interface Click{
        public void onClick(RoomInfoData2 data,int tag);
    }
}
