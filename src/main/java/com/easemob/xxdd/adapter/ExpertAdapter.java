/*
 * Shows a list of ExpertBean cards in a RecyclerView, with sizes taken from the screen width.
 * onCreateViewHolder inflates item_expect_, and the ViewHolder constructor sets the card and image
 * sizes once for each created view. onBindViewHolder passes the position to bindHolder, which
 * reads the bean at that index from the list handed to the constructor.
 */
package com.easemob.xxdd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.R;
import com.easemob.xxdd.model.data.ExpertBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 意向专家
 *
 */
public class ExpertAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;

    private Context mContext;

    /**
     * The only constructor always replaces this empty default with the caller's list, so the
     * adapter works on that same list object.
     */
    private List<ExpertBean> expertBeans = new ArrayList<ExpertBean>(1);


    public ExpertAdapter(Context context, List<ExpertBean> expertBeans) {
        inflater = LayoutInflater.from(context);
        this.expertBeans = expertBeans;
        mContext = context;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //创建ViewHolder，返回每一项的布局
        View view = inflater.inflate(R.layout.item_expect_, parent, false);
        return new ViewHolder(view);
    }

    //将数据与控件进行绑定
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        ((ViewHolder) holder).bindHolder(position);

    }

    @Override
    public int getItemCount() {
        //返回数量
        return expertBeans.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout mainLi;
        private ImageView headUrl;
        private TextView title;
        private TextView description;
        private View view;

        public ViewHolder(View view1) {
            super(view1);

            view = view1;

            mainLi = (LinearLayout) view.findViewById(R.id.mainLi);

            // Gives the card container three quarters of the screen width. For example,
            // ScreenWidth 1080 gives 1080*3/4 = 810 pixels, and integer division drops any
            // remainder.
            ViewGroup.LayoutParams layoutParams = mainLi.getLayoutParams();
            //宽度为屏幕的3/4
            layoutParams.width = PublicApplication.getInstance().ScreenWidth * 3 / 4;
            mainLi.setLayoutParams(layoutParams);

            headUrl = (ImageView) view.findViewById(R.id.headUrl);
            // The FILL_PARENT and WRAP_CONTENT values are both overwritten below. The image ends
            // up 3/4 by 1/2 of the screen width, which is a 3:2 box, e.g. 810 by 540 pixels for a
            // 1080 screen.
            LinearLayout.LayoutParams imageLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            //布局自适应3:2比例
            imageLp.width = PublicApplication.getInstance().ScreenWidth * 3 / 4;
            imageLp.height = PublicApplication.getInstance().ScreenWidth * 1 / 2;
            headUrl.setLayoutParams(imageLp);

            title = (TextView) view.findViewById(R.id.title);
            description = (TextView) view.findViewById(R.id.description);

        }

        /**
         * Reads the bean at pos on every bind, so changes to the shared list show after the row is
         * rebound. headRes is a drawable resource id set as the background, which stretches it to
         * the fixed 3:2 box.
         */
        public void bindHolder(int pos) {

            //bitmap填充
            headUrl.setBackground(mContext.getResources().getDrawable(expertBeans.get(pos).headRes));
            title.setText(expertBeans.get(pos).title);
            description.setText(expertBeans.get(pos).description);


        }
    }


}
