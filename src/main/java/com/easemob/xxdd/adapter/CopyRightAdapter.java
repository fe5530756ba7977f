/*
 * Displays a fixed sequence of six drawable images in a RecyclerView, using one plain ImageView
 * per item that is built in code rather than inflated from a layout. The constructor fills the
 * resource list, and onCreateViewHolder sizes each new view from the screen width held by the
 * application instance. Binding passes the position to the holder, which sets the matching
 * drawable as the view's background.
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

public class CopyRightAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Integer> resArray=new ArrayList<>(1);
    private LayoutInflater inflater;
    private Context mContext;
    public CopyRightAdapter(Context con) {
        inflater = LayoutInflater.from(con);
        resArray.add(R.drawable.gxw_cq_tp);
        resArray.add(R.drawable.gxw_cq01_tp);
        resArray.add(R.drawable.gxw_cq02_tp);
        resArray.add(R.drawable.gxw_cq03_tp);resArray.add(R.drawable.gxw_cq04_tp);resArray.add(R.drawable.gxw_cq05_tp);
        this.mContext=con;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view=new ImageView(mContext);
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(ScreenUtils.dip2px(mContext,10),ScreenUtils.dip2px(mContext,10),0,0);
        // Width is three fifths of the screen width, and the height keeps a 7:10 ratio using
        // integer division; for a 1080-pixel screen that is 648 wide and 6480/7 = 925 high.
        layoutParams.width= PublicApplication.getInstance().ScreenWidth*3/5;
        layoutParams.height=layoutParams.width*10/7;
        view.setLayoutParams(layoutParams);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((ViewHolder) holder).bindHolder(position);
    }

    @Override
    public int getItemCount() {
        return resArray.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
    	private ImageView imageView;
    	
    	public ViewHolder(View view) {
    		super(view);
            // The cast holds because onCreateViewHolder always passes an ImageView.
            imageView=(ImageView) view;
    	}
    	
    	public void bindHolder(final int position) {
            imageView.setBackgroundResource(resArray.get(position));
    	}
    }
}
