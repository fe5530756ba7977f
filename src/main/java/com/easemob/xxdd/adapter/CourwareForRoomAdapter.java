/*
 * Binds room courseware entries to rows showing a cover image, name, uploader, purchase time,
 * price, purchase state and play count. Unlike CourwareAdapter it inflates a tablet or phone
 * layout depending on the device, and reads purchase state from isPurchase. The constructor's int
 * sets which row parts are visible, the list is shared by reference through setCourwares, and
 * child views are cached in a CourwareForRoomViewHolder stored as the view tag.
 */
package com.easemob.xxdd.adapter;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.R;
import com.easemob.xxdd.callback.StringListener;
import com.easemob.xxdd.config.ServiceManager;
import com.easemob.xxdd.model.data.CourwareForRoomInfoData;
import com.easemob.xxdd.util.GlideHelper;

import java.util.List;

public class CourwareForRoomAdapter  extends BaseAdapter{

    private List<CourwareForRoomInfoData> courwares;
    private LayoutInflater inflater;
	private StringListener holder;
    private int[] itemSize;
    private Resources resources;
    /**
     * Display mode from the constructor: 1 or 3 hide the purchase time, 2 hides the right-hand
     * block, other values hide nothing.
     */
    private int type;

    public CourwareForRoomAdapter(int i) {
        type = i;
        inflater = LayoutInflater.from(PublicApplication.getInstance());
        resources = PublicApplication.getInstance().getResources();
        // Cover image size in pixels, width then height, read once and reused for every row.
        itemSize = new int[]{resources.getDimensionPixelSize(R.dimen.room_item_width),resources.getDimensionPixelSize(R.dimen.room_item_height)};

    }

    public void setCourwares(List<CourwareForRoomInfoData> courwares){
        this.courwares = courwares;
    }
    @Override
    public int getCount() {
        // A null list counts as empty.
        return courwares == null ? 0 : courwares.size();
    }
    public CourwareForRoomInfoData getCourwareAt(int p) {
        // Returns null when no list is set; an index outside the list throws from List.get.
        return courwares == null ? null : courwares.get(p);
    }
    @Override
    public Object getItem(int arg0) {
        return getCourwareAt(arg0);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null){
            CourwareForRoomViewHolder viewHolder = new CourwareForRoomViewHolder();
            // The layout is picked per new row by the device check and recycled rows keep the one
            // they were built with, so both layouts must share the ids below.
            if(ServiceManager.getInstance().isTablet(PublicApplication.getInstance())){
                convertView = inflater.inflate(R.layout.courware_item, null);
            }else{
                convertView = inflater.inflate(R.layout.courware_item_phone, null);
            }
            viewHolder.image = (ImageView) convertView.findViewById(R.id.courware_img);
            viewHolder.title = (TextView) convertView.findViewById(R.id.courware_title);
            viewHolder.upUser = (TextView) convertView.findViewById(R.id.courware_up_user);
            viewHolder.buyTime = (TextView) convertView.findViewById(R.id.courware_buy_time);
            viewHolder.price = (TextView) convertView.findViewById(R.id.courware_price);
            viewHolder.isBuy = (TextView) convertView.findViewById(R.id.courware_isbuy);
            viewHolder.playCount = (TextView) convertView.findViewById(R.id.courware_play_count);
            viewHolder.right = (LinearLayout) convertView.findViewById(R.id.courware_right);
            convertView.setTag(viewHolder);
        }
        CourwareForRoomViewHolder holder = (CourwareForRoomViewHolder) convertView.getTag();
        CourwareForRoomInfoData courwareData = getCourwareAt(position);
        if (courwareData != null){
            // The cover URL is the upload base URL followed by the entry's roomImage path.
            String url = PublicApplication.getInstance().uploadUrl + courwareData.roomImage;
            GlideHelper.peekInstance().getUrlBitmap(PublicApplication.getInstance(), url,itemSize,holder.image,R.drawable.jx_img,true);
            holder.title.setText(courwareData.coursewareName);
            // Each text is a fixed label joined to the raw field; a playCount of 8, for instance,
            // is shown between the play prefix and the person suffix.
            holder.buyTime.setText("购买时间：" + courwareData.createTime);
            holder.isBuy.setText(courwareData.isPurchase ? "已购买" : "未购买");
            holder.playCount.setText("点播" + courwareData.playCount + "人");
            holder.price.setText("价格" + courwareData.price);
            holder.upUser.setText("上传者：" + courwareData.nickName);
            if (type == 1 || type == 3){
                holder.buyTime.setVisibility(View.GONE);
            }else if (type == 2){
                holder.right.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    class CourwareForRoomViewHolder {
        ImageView image;
        TextView title;
        TextView upUser;
        TextView buyTime;
        TextView price;
        TextView isBuy;
        TextView playCount;
        LinearLayout right;
    }
}
