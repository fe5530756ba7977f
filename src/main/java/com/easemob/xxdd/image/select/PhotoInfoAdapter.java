/*
 * Adapts a list of PhotoInfo to grid cells whose width is the screen width divided by num. Each
 * cell shows a checked or unchecked mark from isSelect and loads its image through
 * GlideImageLoader at the cell size. The list is held by reference, and setDataList does not
 * notify the view of changes.
 */
package com.easemob.xxdd.image.select;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.util.ScreenUtils;

import java.util.List;

public class PhotoInfoAdapter extends BaseAdapter {

    public List<PhotoInfo> dataList;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Cells per screen width; setNum changes it, and the change affects cells bound after that.
     */
    private int num = 5;

    public PhotoInfoAdapter(LayoutInflater inflater, Context context) {
        this.inflater = inflater;
        this.context = context;
    }

    public void setDataList(List<PhotoInfo> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public PhotoInfo getItem(int position) {
        // Positions at or past the end, or a null list, give null, and getView then leaves the
        // cell unfilled.
        return dataList != null && dataList.size() > position ? dataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        public ImageView im;
        public ImageView cb;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view already carries its ViewHolder in the tag, so inflation runs only for
        // new cells.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.photo_info_item, null);
            ViewHolder holder = new ViewHolder();
            holder.cb = (ImageView) convertView.findViewById(R.id.photo_cb);
            holder.im = (ImageView) convertView.findViewById(R.id.photo_im);
            convertView.setTag(holder);
        }


        final ViewHolder holder = (ViewHolder) convertView.getTag();
        PhotoInfo photoInfo = getItem(position);
        if (photoInfo != null) {
            ViewGroup.LayoutParams pm = holder.im.getLayoutParams();
            pm.width = ScreenUtils.getScreenWidth(context) / num;//屏幕宽度分为num份  理论上长宽比一样，那么比例就是屏幕比例
            // Integer division: on 1080x1920 with num 5, 1920*5/1080 = 8, so the height is 1920/8
            // = 240 while the width is 216.
            pm.height = ScreenUtils.getScreenHeight(context) / ((ScreenUtils.getScreenHeight(context)) * num
                    / (ScreenUtils.getScreenWidth(context)));
            holder.im.setLayoutParams(pm);

            // Recycled cells always get their mark reset here, so no stale selection carries over.
            if (photoInfo.isSelect){
                holder.cb.setBackground(context.getResources().getDrawable(R.drawable.gallery_pick_select_checked));
            }else {
                holder.cb.setBackground(context.getResources().getDrawable(R.drawable.gallery_pick_select_unchecked));
            }

            // Requests the image at the cell's computed size, so Glide decodes only what the cell
            // shows.
            GlideImageLoader.getGlideImage().displayImage(context, photoInfo.path,
                    holder.im, pm.width, pm.height);
        }


        return convertView;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
