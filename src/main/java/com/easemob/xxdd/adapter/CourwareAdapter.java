/*
 * Binds courseware entries to phone-layout rows showing a cover image, name, uploader, purchase
 * time, price, purchase state and play count. The int given to the constructor decides which parts
 * of each row are shown, and the list comes in by reference through setCourwares. Inflater,
 * Resources and image size are taken from the application singleton in the constructor, and each
 * row's child views are cached in a CourwareViewHolder kept as the view tag.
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
import com.easemob.xxdd.model.data.CourwareData;
import com.easemob.xxdd.util.GlideHelper;

import java.util.List;

public class CourwareAdapter  extends BaseAdapter{

    private List<CourwareData> courwares;
    private LayoutInflater inflater;
	private StringListener holder;
    private int[] itemSize;
    private Resources resources;
    /**
     * Display mode: 1 or 3 hide the purchase time, 2 hides the right-hand block, and any other
     * value leaves every part shown.
     */
    private int type;

    public CourwareAdapter(int i) {
        type = i;
        inflater = LayoutInflater.from(PublicApplication.getInstance());
        resources = PublicApplication.getInstance().getResources();
        // Cover size in pixels, width then height, read once and passed to GlideHelper for each
        // row.
        itemSize = new int[]{resources.getDimensionPixelSize(R.dimen.room_item_width),resources.getDimensionPixelSize(R.dimen.room_item_height)};

    }

    public void setCourwares(List<CourwareData> courwares){
        this.courwares = courwares;
    }
    @Override
    public int getCount() {
        // A null list counts as empty.
        return courwares == null ? 0 : courwares.size();
    }
    public CourwareData getCourwareAt(int p) {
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
            CourwareViewHolder viewHolder = new CourwareViewHolder();
            // Always the phone layout, whatever the device; its ids must match the lookups below.
            convertView = inflater.inflate(R.layout.courware_item_phone,null);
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
        CourwareViewHolder holder = (CourwareViewHolder) convertView.getTag();
        CourwareData courwareData = getCourwareAt(position);
        if (courwareData != null){
            // The cover comes from the entry's roomImage path appended to the upload base URL.
            String url = PublicApplication.getInstance().uploadUrl + courwareData.roomImage;
            GlideHelper.peekInstance().getUrlBitmap(PublicApplication.getInstance(), url,itemSize,holder.image,R.drawable.jx_img,true);
            holder.title.setText(courwareData.coursewareName);
            holder.buyTime.setText("购买时间：" + courwareData.createTime);
            // The purchase flag picks between the bought and not-bought labels.
            holder.isBuy.setText(courwareData.purchase ? "已购买" : "未购买");
            holder.playCount.setText("点播" + courwareData.playCount + "人");
            holder.price.setText("价格" + courwareData.price);
            holder.upUser.setText("上传者：" + courwareData.nickName);
            // For example a type of 3 takes the first branch and hides only the purchase time,
            // leaving the right block as inflated.
            if (type == 1 || type == 3){
                holder.buyTime.setVisibility(View.GONE);
            }else if (type == 2){
                holder.right.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    class CourwareViewHolder{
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
