/*
 * Binds TextImageData items into a RecyclerView, each cell stacking an image over a title and a
 * second text. setData only swaps the public list, so callers must notify the adapter themselves.
 * onBindViewHolder fills the text and loads the image through GlideHelper with the activity given
 * at construction.
 */
package com.easemob.xxdd.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.BaseActivity;
import com.easemob.xxdd.model.data.TextImageData;
import com.easemob.xxdd.util.GlideHelper;
import com.easemob.xxdd.util.ScreenUtils;

import java.util.List;

public class TextImageAdapter extends RecyclerView.Adapter<TextImageAdapter.Hoder> {
    private final LayoutInflater lf;
    BaseActivity activity;
    public List<TextImageData> list;
    public TextImageAdapter(BaseActivity context){
        activity = context;
        lf = LayoutInflater.from(context);
    }
    public void setData(List<TextImageData> list){
        this.list = list;
    }
    @Override
    public Hoder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // No parent is passed, so layout params declared on the row's root in the layout file are
        // not applied.
        View v= lf.inflate(R.layout.up_image_down_text_layout, null);
        return new Hoder(v);
    }

    @Override
    public void onBindViewHolder(Hoder hoder, int position) {
       TextImageData t =  list.get(position);
        // A null element leaves the recycled cell showing the previous item's content.
        if(t!=null){
            hoder.tv.setText(t.title);
            hoder.tv2.setText(t.context);
            GlideHelper.peekInstance().getBitmap(activity, t.imageSource, hoder.im, t.imageSource);
        }
    }

    @Override
    public int getItemCount() {
        return list == null?0 : list.size();
    }
    class Hoder extends RecyclerView.ViewHolder{
        public ImageView im;
        public TextView tv;
        public TextView tv2;
        public View view;
        public Hoder(View view) {
            super(view);
            this.view = view;
            im = (ImageView) view.findViewById(R.id.up_image);
            tv=(TextView)view.findViewById(R.id.down_text);
            tv2=(TextView)view.findViewById(R.id.down_text2);
            // The width is read once per holder: on a 1080-pixel-wide screen tv2 gets 1080 / 3 =
            // 360 pixels and wraps its height.
            int s = ScreenUtils.getScreenWidth(PublicApplication.getInstance());
            tv2.setLayoutParams(new LinearLayout.LayoutParams(s*1/3, LinearLayout.LayoutParams.WRAP_CONTENT));
        }

    }
}
