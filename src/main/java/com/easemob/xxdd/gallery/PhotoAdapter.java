/*
 * Grid adapter over a PhotoInfo list set through setPhotos; each cell shows the photo loaded
 * through ImageLoader2 and a check mark matching its selected flag. Cells are recycled through a
 * ViewHolder kept as the view's tag, and a null list behaves as an empty grid.
 */
package com.easemob.xxdd.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.util.ScreenUtils;

import java.util.List;

public class PhotoAdapter extends BaseAdapter {
    public List<PhotoInfo> photos;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Divides the screen width to give the cell width; setColumnCount changes it, taking effect as
     * cells are next bound.
     */
    private int columnCount = 5;

    public PhotoAdapter(LayoutInflater inflater, Context context) {
        this.inflater = inflater;
        this.context = context;
    }

    public void setPhotos(List<PhotoInfo> photos) {
        this.photos = photos;
    }

    @Override
    public int getCount() {
        return photos == null ? 0 : photos.size();
    }

    public PhotoInfo getPhoto(int position) {
        // With a non-null list, a position outside it throws from List.get.
        return photos == null ? null : photos.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getPhoto(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View rowView, ViewGroup v) {

        ViewHolder holder;
        if (rowView == null) {
            holder = new ViewHolder();
            // A row with no view to reuse is inflated here and its two image views are cached in
            // the holder tag; later binds reuse them.
            rowView = inflater.inflate(R.layout.photo_info_item, null);
            holder.checkBox = (ImageView) rowView
                    .findViewById(R.id.photo_cb);
            holder.imageView = (ImageView) rowView
                    .findViewById(R.id.photo_im);
            rowView.setTag(holder);

        }
        holder = (ViewHolder) rowView.getTag();
        PhotoInfo bean = this.getPhoto(position);
        if (bean != null) {
            ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
            // Example: on a 1080 x 1920 screen with 5 columns a cell is 216 wide and 480 tall, and
            // the same size is passed to the loader so Glide decodes at that size.
            layoutParams.width = ScreenUtils.getScreenWidth(context)
                    / columnCount;
            layoutParams.height = ScreenUtils.getScreenHeight(context)/4;
            holder.imageView.setLayoutParams(layoutParams);

            // Both branches set the check mark on every bind because a recycled row may still show
            // the previous photo's state.
            if (bean.selected) {
                holder.checkBox.setBackground(context.getResources()
                        .getDrawable(R.drawable.gallery_pick_select_checked));
            } else {
                holder.checkBox.setBackground(context.getResources()
                        .getDrawable(R.drawable.gallery_pick_select_unchecked));
            }
            ImageLoader2.getInstance().display(context, bean.path,
                    holder.imageView, layoutParams.width, layoutParams.height);

        }
        return rowView;
    }


    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }


    class ViewHolder {
        public ImageView checkBox;
        public ImageView imageView;
    }
}
