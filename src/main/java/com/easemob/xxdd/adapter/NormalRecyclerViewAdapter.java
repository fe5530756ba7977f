/*
 * Binds course-room cards in a RecyclerView, each from one RoomInfoData2 in a list the caller
 * supplies through setData or extends with addData. onBindViewHolder fills the title and cover
 * image for every row, then picks one of three layouts from the row's tag, changing the text and
 * visibility of four generic TextViews. For the "作业辅导" tag it also shows a discount line built
 * from the DisCountData chosen by serPrice. That choice depends on the show mode and on the list
 * given to setDisCoutnt or fetched from the Controller. Clicks go to the OnItemClickListener with
 * the holder's current position.
 */
package com.easemob.xxdd.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.R;
import com.easemob.xxdd.controller.Controller;
import com.easemob.xxdd.model.data.DisCountData;
import com.easemob.xxdd.model.data.RoomInfoData2;
import com.easemob.xxdd.util.DoubleCalculatorUtil;
import com.easemob.xxdd.util.GlideHelper;
import com.easemob.xxdd.util.ScreenUtils;
import com.easemob.xxdd.utils.SpannableUtil;

import java.util.List;

public class NormalRecyclerViewAdapter extends RecyclerView.Adapter<NormalRecyclerViewAdapter.NormalTextViewHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private OnItemClickListener clickListener;
    private List<RoomInfoData2> data;
    private Fragment fragment;
    /**
     * Show modes read by serPrice: MODE_SHOW123 uses the list passed to setDisCoutnt and
     * MODE_SHOW13 gives no discount. Any other value, including the default MODE_SHOWAll, loads
     * the list from the Controller when none is set.
     */
    public final  static  int MODE_SHOW13 = 0;
    public  final  static  int MODE_SHOW123= 1;
    public final static int MODE_SHOWAll= 2;
    int showModel =MODE_SHOWAll;
    /**
     * Discount list shared by every row; serPrice may fill it once and then reuses it on later
     * binds.
     */
    List<DisCountData> disCount =null;
    public NormalRecyclerViewAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }
    /**
     * Stores the list reference as given and does not notify the RecyclerView, so the caller has
     * to refresh it.
     */
    public void setData(List<RoomInfoData2> data) {

        this.data = data;
    }
    public List<RoomInfoData2> getData() {
        return  data;
    }
    public void setShowModel(int showModel){
        this.showModel = showModel;
    }
    /**
     * Fragment handed to GlideHelper when loading cover images.
     */
    public  void setFrtherFragment(Fragment f){
        fragment = f;
    }
    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }
    public void setDisCoutnt(List<DisCountData> disCoutn) {
          this.disCount = disCoutn;
    }
    /**
     * Appends in place to the list stored by setData, which is the caller's own list; if setData
     * was never called, nothing happens.
     */
    public void addData(List<RoomInfoData2> newdata){
        if(null!=this.data){
            this.data.addAll(newdata);
        }
    }
    @Override
    public NormalTextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_card, parent, false);
        NormalTextViewHolder holder = new NormalTextViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final NormalTextViewHolder holder, int position) {
        // The listener is reattached on every bind and reads getLayoutPosition at click time, so
        // the reported position follows the row after insertions or moves; clickListener has to be
        // set before the first click.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getLayoutPosition();
                clickListener.onItemClick(holder.itemView, pos);
            }
        });
        // Any exception while binding is printed, and the row keeps whatever was set before it,
        // including values a recycled holder still shows.
        try {
            RoomInfoData2 roomData2 = data.get(position);
            if (roomData2 != null) {
                holder.classTitle.setText(roomData2.roomName);
                // The cover URL is the uds_ip string resource followed by /upload/ and the row's
                // imagePath.
                GlideHelper.peekInstance().getUrlBitmap(fragment, mContext.getString(R.string.uds_ip) + "/upload/" + roomData2.imagePath, holder.imageView, 0, true);
                // Computed for every row but read only by the "作业辅导" branch.
                DisCountData t =  serPrice(roomData2);
                // Each branch sets the visibility of tv2 to tv4 itself because holders are
                // recycled across tags; rows with any other tag only get their title and image.
                if("打点课".equals(roomData2.tag)||"1V1".equals(roomData2.tag)){
                    holder.classTime.setText(roomData2.planStartDate != null ? (roomData2.planStartDate + "--"+ roomData2.planEndDate) : "上课时间待确定");
                    // len is the digit count of coursePlanNumber. With 12 the text is "共12课时" and
                    // len is 2, so the three start/end/color triples cover 0–1, 1–3 and 3–5, and
                    // only the number gets the blue color.
                    int len = 0+ (""+roomData2.coursePlanNumber).length();
                    String str = "共"+roomData2.coursePlanNumber+"课时";
                    holder.tv1.setText(SpannableUtil.getSpannable(str,0,1,mContext.getResources().getColor(R.color.textgray),1,1+len
                                    ,mContext.getResources().getColor(R.color.btn_blue_normal),1+len,str.length(),mContext.getResources().getColor(R.color.textgray)));
                    String str2 =  "剩余"+roomData2.usableNumbers+"个名额";
                    int len2 = 0 + (""+roomData2.usableNumbers).length();
                    // Same three-range coloring with a two-character prefix; when no places remain
                    // (zero or less), the plain text "已报满" is shown instead.
                    holder.tv3.setText(roomData2.usableNumbers>0?(SpannableUtil.getSpannable(str2,0,2,mContext.getResources().getColor(R.color.textgray),2,2+len2
                            ,mContext.getResources().getColor(R.color.btn_blue_normal),2+len2,str2.length(),mContext.getResources().getColor(R.color.textgray))):"已报满");
                    // The total price is the per-lesson money times the lesson count.
                    String ml = DoubleCalculatorUtil.mul(roomData2.money,roomData2.coursePlanNumber)+"星豆";
                    holder.tv4.setText(ml);
                    // INVISIBLE rather than GONE keeps tv2's space in the card.
                    holder.tv2.setVisibility(View.INVISIBLE);
                    holder.tv3.setVisibility(View.VISIBLE);
                    holder.tv4.setVisibility(View.VISIBLE);

                }else if("免费".equals(roomData2.tag)){

                    holder.classTime.setText(roomData2.planStartDate != null ? (roomData2.planStartDate + "--"+ roomData2.planEndDate) : "上课时间待确定");
                    holder.tv1.setText("免费");

                    // Free rows show the remaining places in tv2 as plain text and hide tv3 and
                    // tv4.
                    holder.tv2.setText(roomData2.usableNumbers<=0?"已报满":  "剩余"+roomData2.usableNumbers+"个名额" );
                    holder.tv2.setVisibility(View.VISIBLE);

                    holder.tv3.setVisibility(View.GONE);
                    holder.tv4.setVisibility(View.GONE);


                }else if("作业辅导".equals(roomData2.tag)){
                    // Unlike the other branches this also treats an empty start date as missing,
                    // and falls back to a fixed daily time text.
                    holder.classTime.setText(TextUtils.isEmpty(roomData2.planStartDate) ? "每日19:00-21:00" :(roomData2.planStartDate + "——"+ roomData2.planEndDate));
                    holder.tv1.setText(roomData2.money+"星豆/30天");
                    String str2 =  "剩余"+roomData2.usableNumbers+"个名额";
                    int len2 = 0 + (""+roomData2.usableNumbers).length();
                    holder.tv2.setText(roomData2.usableNumbers>0?(SpannableUtil.getSpannable(str2,0,2,mContext.getResources().getColor(R.color.textgray),2,2+len2
                            ,mContext.getResources().getColor(R.color.btn_blue_normal),2+len2,str2.length(),mContext.getResources().getColor(R.color.textgray))):"已报满");
                    // The discount line appears only when serPrice found a discount and the price
                    // is nonzero; otherwise tv3 is cleared.
                    if(t!=null&&roomData2.money!=0){
                        int buyc = t.buyCount;
                        // buyc/30 is integer division, so the base is the price times whole 30-day
                        // periods: a buyCount of 45 counts as 1 period and 90 as 3.
                        double divPirep= 1-DoubleCalculatorUtil.div(t.discountNumber,DoubleCalculatorUtil.mul(roomData2.money,buyc/30),2);
                        // The int cast cuts the rate to one digit, so a divPirep of 0.85 shows 8;
                        // the gift clause is added only when givenNumber is nonzero.
                        holder.tv3.setText(buyc+"天以上"+(int)(divPirep*10)+"折优惠起"+(t.givenNumber==0?"。":"，另赠送"+t.givenNumber+"天以上辅导天数"));
                        holder.tv3.setTextColor(mContext.getResources().getColor(R.color.orange));
                    }else{
                        holder.tv3.setText("");
                    }
                    holder.tv2.setVisibility(View.VISIBLE);
                    holder.tv3.setVisibility(View.VISIBLE);
                    holder.tv4.setVisibility(View.GONE);
                }


            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
      /**
       * Picks a row's discount: in MODE_SHOW123 the first entry of the given list, in MODE_SHOW13
       * none, otherwise the first entry of the cached or Controller-loaded list. Any exception,
       * such as a null or empty list in MODE_SHOW123, is swallowed and yields null.
       */
      private DisCountData serPrice(RoomInfoData2 roomData2) {
          DisCountData disCountData =  null;
          try {
              if(showModel==MODE_SHOW123){
                        disCountData= disCount.get(0);
              }else if(showModel==MODE_SHOW13){

              }else{
                  // Loaded once. A null result leaves the row without a discount and triggers the
                  // load again on the next bind.
                  if(disCount==null){
                      disCount= Controller.peekInstance().getmDisCountController().getDisCountTag3();
                  }
                  if(disCount!=null && disCount.size()>0){
                      disCountData = disCount.get(0);
                  }
              }
          }catch (Exception e){

          }
          return disCountData;
    }

    @Override
    public int getItemCount() {
        return  data==null ? 0 :data.size();
    }

    public class NormalTextViewHolder extends RecyclerView.ViewHolder {
        TextView classTitle;
        TextView tv1,tv2,tv3,tv4;
        TextView classTime;
        ImageView imageView;
        View itemView;

        NormalTextViewHolder(View itemView) {
            super(itemView);
            classTitle = (TextView) itemView.findViewById(R.id.item_class_title);
            tv1 = (TextView) itemView.findViewById(R.id.item_tv1);
            tv2 = (TextView) itemView.findViewById(R.id.item_tv2);
            tv3 = (TextView) itemView.findViewById(R.id.item_tv3);
            tv4 = (TextView) itemView.findViewById(R.id.item_tv4);
            classTime = (TextView) itemView.findViewById(R.id.item_time);

            imageView = (ImageView)itemView.findViewById(R.id.item_path);
            this.itemView = itemView;
            // On xhdpi screens the title drops to 14sp and the four info texts to 9.5sp.
            if(ScreenUtils.isXhdpiScreen(PublicApplication.getInstance())){
                classTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP,9.5f);
                tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP,9.5f);
                tv3.setTextSize(TypedValue.COMPLEX_UNIT_SP,9.5f);
                tv4.setTextSize(TypedValue.COMPLEX_UNIT_SP,9.5f);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
