/*
 * Lists RoomInfoData2 rooms in a BaseAdapter, each row with a cancel button. The caller supplies
 * the list through setData and a ChildItemClick through setChildListen. getView inflates a tablet
 * or phone row layout, caches its views in a ViewHolder tag, and rebinds the image, title, time
 * text, speaker name and button on every call. Two integers steer the text: the constructor's tag
 * picks the button label, and setTag's value picks which name field is shown.
 */
package com.easemob.xxdd.adapter;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.R;
import com.easemob.xxdd.controller.Controller;
import com.easemob.xxdd.interfacelist.ChildItemClick;
import com.easemob.xxdd.model.data.RoomInfoData2;
import com.easemob.xxdd.util.GlideHelper;

import java.util.List;

public class FollowAdapter  extends BaseAdapter{
    private List<RoomInfoData2> list;
    private ChildItemClick lc;
    private LayoutInflater lf;
    /**
     * Fixed at construction: 1 labels the button "取消关注", and any other value labels it "取消约课".
     */
    private int tag;
    private Resources res;
    private int[] whs;

    /**
     * Changed only through setTag(int). A value of 2 shows nickName as the speaker; any other
     * value, including this default 1, shows teacherNickName, and an empty name falls back to
     * "老师".
     */
    private int mTag = 1;

    Fragment f;

    /**
     * Keeps the fragment, which is passed to GlideHelper on each image load. Both constructors
     * read a width and height pair from dimension resources into whs.
     */
    public FollowAdapter(int tag,Fragment fragment){
        this.tag = tag;
        lf= LayoutInflater.from(PublicApplication.getInstance());
        res = PublicApplication.getInstance().getResources();
        f = fragment;
        whs=new int[]{
                res.getDimensionPixelSize(R.dimen.room_item_width3),res.getDimensionPixelSize(R.dimen.room_item_height3)
        };
    }

    public FollowAdapter(int tag){
        this.tag = tag;
        lf= LayoutInflater.from(PublicApplication.getInstance());
        res = PublicApplication.getInstance().getResources();
        whs=new int[]{
                res.getDimensionPixelSize(R.dimen.room_item_width3),res.getDimensionPixelSize(R.dimen.room_item_height3)
        };
    }
    /**
     * Only swaps the reference. getCount and getItem read the list on every call, and a null list
     * counts as empty.
     */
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
    /**
     * Sets mTag, the speaker-name selector. The constructor's tag, which picks the button label,
     * cannot be changed afterwards.
     */
    public void setTag(int tag){
        this.mTag = tag;
    }
    public void setChildListen(ChildItemClick lc){
        this.lc = lc;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        // The tablet check picks the row layout once per inflated view, and a recycled view keeps
        // the layout it was made with.
        if(convertView == null){
            ViewHolder holder = new ViewHolder();
            if(Controller.peekInstance().isHoneycombTablet(PublicApplication.getInstance())){
                v = lf.inflate(R.layout.follow_adapter_item,null);
            }else{
                v = lf.inflate(R.layout.follow_adapter_item_phone,null);
            }

            holder.image  = (ImageView)v.findViewById(R.id.image);
            holder.title = (TextView) v.findViewById(R.id.title);
            holder.cancle = (TextView) v.findViewById(R.id.cancle_button);
            holder.text_rl = (RelativeLayout)v.findViewById(R.id.text_rl);
            holder.image_rl = (RelativeLayout) v. findViewById(R.id.image_rl);
            holder.tag = (TextView) v.findViewById(R.id.tag);
            holder.jx_start_time = (TextView)v.findViewById(R.id.jx_start_time);
            v.setTag(holder);
        }else{
            v = convertView;
        }
        ViewHolder holder = (ViewHolder) v.getTag();
        final RoomInfoData2 item = getItem(position);
        // A null item skips all binding, so the row keeps whatever it last showed.
        if(item!=null){
            GlideHelper.peekInstance().getUrlBitmap2(f,
                    PublicApplication.getInstance().uploadUrl + item.imagePath,
                    holder.image,0,true);
            holder.title.setText(item.roomName);
            // With no planStartDate, the row shows a fixed daily slot for the "作业辅导" tag and
            // "开课时间待定" for other tags. With a start date, it joins start and end with "--", e.g. S
            // and E give "S--E".
            holder.jx_start_time.setText(TextUtils.isEmpty(item.planStartDate)?
                    "作业辅导".equals(item.tag)?"每日19:00--21:00":"开课时间待定"
                    :item.planStartDate + "--" + item.planEndDate);
            if(mTag == 2){
                holder.tag.setText("主讲人:"+(TextUtils.isEmpty(item.nickName)?"老师":item.nickName));
            }else{
                holder.tag.setText("主讲人:"+(TextUtils.isEmpty(item.teacherNickName)?"老师":item.teacherNickName));
            }
            if(tag == 1){
                holder.cancle.setText("取消关注");
            }else{
                holder.cancle.setText("取消约课");
            }
            // A new listener is made on each bind so it captures this row's item, and a recycled
            // row therefore cancels the room it now shows. lc is read at click time, so a listener
            // set after binding still applies.
            holder.cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                if(lc!=null){
                    lc.cancleClick(item.id);
                }

                }
            });
        }
        return v;
    }


    public class ViewHolder{
        public ImageView image;
        public TextView cancle;
        public TextView title;
        public RelativeLayout image_rl;
        public RelativeLayout text_rl;
        public TextView tag;
        public TextView jx_start_time;
    }
}
