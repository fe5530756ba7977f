/*
 * Shows images from a list of paths in a RecyclerView, sizing each ImageView to the image's pixel
 * dimensions before GlideHelper loads it. The dimensions come from reading only the file's bounds
 * through one BitmapFactory.Options object shared by all binds.
 */
package com.easemob.xxdd.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.util.GlideHelper;

import java.util.List;

public class PullRecyclerViewAdapter extends RecyclerView.Adapter<PullRecyclerViewAdapter.MyViewHolder> {
    private Activity context;

    private List<String> data;

    /**
     * Reused for every bind; each decodeFile call overwrites outWidth and outHeight.
     */
    private final BitmapFactory.Options options;

    public void setData(List<String> data) {
        this.data = data;
    }

    public PullRecyclerViewAdapter(Activity context) {
        this.context = context;
        options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile returns no bitmap and only fills in the size
        // fields.
        options.inJustDecodeBounds = true;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.pull_item_recyclerview, parent, false);

        // 返回当前要绑定的ViewHolder
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // 绑定视图与数据
        BitmapFactory.decodeFile(data.get(position), options);
        // The path is read here as a local file and then handed to GlideHelper; the layout size is
        // set in the file's raw pixels, not scaled for the screen.
        ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
        layoutParams.width = options.outWidth;
        layoutParams.height = options.outHeight;
        holder.imageView.setLayoutParams(layoutParams);

        GlideHelper.peekInstance().getUrlBitmap(context, data.get(position), holder.imageView, 0, false);
    }

    @Override
    public int getItemCount() {
        // 返回RecyclerView所要加载的元素数量
        return data == null ? 0 : data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView1);
            // The item view's context is cast to Activity, which holds because onCreateViewHolder
            // inflates with the Activity passed to the constructor.
            Activity activity = (Activity) imageView.getContext();
            int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        }
    }
}
