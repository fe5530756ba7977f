/*
 * Binds followed or booked room records to list rows, each with an image, title, tag, level,
 * coloured participant count, start time and cancel button. The mode given at construction picks
 * which level field and which button label are shown. The image size is read once from dimension
 * resources. Each bind attaches a new FollowClickListener to the button, which reports the room id
 * to the StringListener set through setListener.
 */
package com.easemob.xxdd.adapter;

import android.content.res.Resources;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.R;
import com.easemob.xxdd.callback.StringListener;
import com.easemob.xxdd.config.ServiceManager;
import com.easemob.xxdd.model.data.MyFollowRoomInfoData;
import com.easemob.xxdd.util.GlideHelper;

import java.util.List;

public class FollowRoomAdapter extends BaseAdapter {

    private List<MyFollowRoomInfoData> rooms;
    private LayoutInflater inflater;
    private Resources resources;
    /**
     * Width then height in pixels, passed to the image loader for every row.
     */
    private int[] itemSize;
    /**
     * 1 selects the teacher-level display; any other value selects the room-level display.
     */
    private int mode;
    /**
     * Package-private so FollowClickListener can read it when a click arrives.
     */
    StringListener listener;
    public class FollowViewHolder {
        public ImageView image;
        public TextView title;
        public TextView tag;
        public TextView level;
        public TextView count;
        public TextView cancelButton;
        public TextView startTime;
        public RelativeLayout imageLayout;
        public RelativeLayout textLayout;

    }

    public FollowRoomAdapter(int mode) {
        this.mode = mode;
        inflater = LayoutInflater.from(PublicApplication.getInstance());
        resources = PublicApplication.getInstance().getResources();
        itemSize = new int[] { resources.getDimensionPixelSize(R.dimen.room_item_width),
                resources.getDimensionPixelSize(R.dimen.room_item_height) };
    }

    /**
     * Stores the list without notifying; a null list makes getCount return 0.
     */
    public void setRooms(List<MyFollowRoomInfoData> rooms) {
        this.rooms = rooms;
    }

    @Override
    public int getCount() {
        return rooms == null ? 0 : rooms.size();
    }

    public MyFollowRoomInfoData getRoom(int i) {
        return rooms == null ? null : rooms.get(i);
    }

    @Override
    public Object getItem(int i) {
        return getRoom(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            ServiceManager sManager=ServiceManager.getInstance();
            // The tablet check runs only when inflating, so the layout choice is fixed for each
            // created view.
            if(sManager.isTablet(PublicApplication.getInstance()))
            	view = inflater.inflate(R.layout.follow_adapter_item, null);
            else view = inflater.inflate(R.layout.follow_adapter_item_phone, null);

            FollowViewHolder holder = new FollowViewHolder();
            holder.image = (ImageView) view.findViewById(R.id.image);
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.cancelButton = (TextView) view.findViewById(R.id.cancle_button);
            holder.textLayout= (RelativeLayout) view.findViewById(R.id.text_rl);
            holder.imageLayout=(RelativeLayout) view.findViewById(R.id.image_rl);
            holder.count=(TextView) view.findViewById(R.id.count);
            holder.level=(TextView) view.findViewById(R.id.level);
            holder.tag=(TextView) view.findViewById(R.id.tag);
            holder.startTime=(TextView) view.findViewById(R.id.jx_start_time);
            view.setTag(holder);
        }
        FollowViewHolder holder = (FollowViewHolder) view.getTag();
        MyFollowRoomInfoData room = getRoom(i);
        if (room != null) {
            GlideHelper.peekInstance().getUrlBitmap(PublicApplication.getInstance(),
                    PublicApplication.getInstance().uploadUrl + room.imagePath, itemSize, holder.image,
                    R.drawable.jx_img, true);
            holder.title.setText(room.roomName);
            // str measures the count's digits so the orange span ends exactly at the end of the
            // text.
            String str=room.count+"";
            // label in black, participant count in orange
            SpannableString ss=new SpannableString("参加人数:"+room.count);
            // The label covers the first five characters. With count 12, str is "12" and the
            // orange span covers indices 5 to 7, the full length of the text.
            ss.setSpan(new ForegroundColorSpan(resources.getColor(R.color.black)), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(resources.getColor(R.color.orange)), 5, 5+str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.count.setText(ss);
            // An empty or null startTime shows fixed placeholder text instead.
            holder.startTime.setText(TextUtils.isEmpty(room.startTime) ? "开课时间待定" : room.startTime);
            holder.tag.setText(room.tag);
            // Both branches set the same button colour and background, and differ only in the
            // level source and the label text.
            if(mode==1){
                holder.level.setText(room.teacherLevel+"级");
                holder.cancelButton.setText("取消关注");
                holder.cancelButton.setTextColor(resources.getColor(R.color.orange));
                holder.cancelButton.setBackground(resources.getDrawable(R.drawable.shape34));
            }else{
                holder.level.setText(room.level+"级");
                holder.cancelButton.setText("取消约课");
                holder.cancelButton.setTextColor(resources.getColor(R.color.orange));
                holder.cancelButton.setBackground(resources.getDrawable(R.drawable.shape34));

            }
            // A new listener on each bind replaces the one left on a recycled button, so a click
            // reports the room now shown.
            holder.cancelButton.setOnClickListener(new FollowClickListener(this, room));
        }
        return view;
    }

    /**
     * May be set or cleared at any time, since the click listeners read it only when a click
     * arrives.
     */
    public void setListener(StringListener listener){
        this.listener=listener;
    }
}
