/*
 * Shows four fixed drawables in a RecyclerView, each in an ImageView built in code rather than
 * inflated. The constructor fills the resource id list, and onCreateViewHolder sizes each view
 * from the screen width. bindHolder sets the drawable at the position as the view's background.
 */
package com.easemob.xxdd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.R;
import com.easemob.xxdd.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师荣誉
 *
 */
public class HonorAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;

    private Context mContext;

    private List<Integer> resArray = new ArrayList<Integer>(1);


    /**
     * The order of these adds is the display order, and their number, four, is the item count.
     */
    public HonorAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        resArray.add(R.drawable.gxw_rys01_tp);
        resArray.add(R.drawable.gxw_rys_tp);
        resArray.add(R.drawable.gxw_rys02_tp);
        resArray.add(R.drawable.gxw_rys03_tp);
        mContext = context;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //创建ViewHolder，返回每一项的布局
        ImageView imageView = new ImageView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are 10dp on the left and top only, converted to pixels by ScreenUtils.dip2px.
        params.setMargins(ScreenUtils.dip2px(mContext,10),ScreenUtils.dip2px(mContext,10),0,0);

        //宽为屏幕的3/4，高为宽的7/10
        params.width = PublicApplication.getInstance().ScreenWidth*3/4;
        // Height is 7/10 of the width set above, which is itself 3/4 of the screen width, and the
        // multiplication happens first. For example, 1080 gives a width of 810 and a height of
        // 810*7/10 = 567.
        params.height = params.width*7/10;

        imageView.setLayoutParams(params);
        return new ViewHolder(imageView);
    }

    //将数据与控件进行绑定
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        ((ViewHolder) holder).bindHolder(position);

    }

    @Override
    public int getItemCount() {
        //返回数量
        return resArray.size();
    }



    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;

        public ViewHolder(View view) {
            super(view);


            // The cast holds because onCreateViewHolder passes a bare ImageView as the item view.
            imageView = (ImageView)view;

        }


        public void bindHolder(int pos) {

            // Set as the background, so the drawable stretches to the fixed box.
            imageView.setBackgroundResource(resArray.get(pos));

        }
    }


}
