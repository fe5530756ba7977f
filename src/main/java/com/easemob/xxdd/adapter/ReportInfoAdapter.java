/*
 * Binds a list of rated entries to RecyclerView rows that each hold two text fields and five star
 * images, and reports taps on any star. Each row shows the entry's title and end text, then
 * initStar fills the stars from a rating. The type fixed in the constructor, together with
 * clickStar, decides whether the clicked rating or the stored star value is drawn. Tapping star n
 * calls the OnClick listener with the entry, n from 1 to 5, and the row position. setData only
 * swaps the list reference and sends no change notification, so the caller must refresh the
 * RecyclerView.
 */
package com.easemob.xxdd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.model.data.ReportStarData;

import java.util.List;

public class ReportInfoAdapter extends RecyclerView.Adapter<ReportInfoAdapter.ViewHolder> {

    private final LayoutInflater inflater;
    List<ReportStarData> list;
    OnClick listener;
    /**
     * Display mode, set once in the constructor; only the value 1 lets a non-zero clickStar take
     * precedence over star in initStar.
     */
    int type;

    /**
     * Keeps the given list itself rather than a copy, and does not notify the RecyclerView.
     */
    public void setData(List<ReportStarData> list) {
        this.list = list;
    }

    /**
     * Star handlers are attached only when a listener exists at bind time, so rows bound before
     * this call have no handlers until they are bound again.
     */
    public void setClick(OnClick listener) {
        this.listener = listener;
    }

    public ReportInfoAdapter(Context context, int type) {
        inflater = LayoutInflater.from(context);
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.report_info_item, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The list must be non-null here; getItemCount reports 0 for a null list, so no bind
        // happens in that case.
        final ReportStarData data = list.get(position);
        if (data != null) {
            holder.tv1.setText(data.title);
            holder.tv2.setText(data.end);
            initStar(holder, data);
            // Each handler captures the entry and the position as they were at this bind; the
            // second argument is the star's place, 1 for im1 up to 5 for im5.
            if (listener != null) {
                holder.im1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.Click(data, 1, position);
                    }
                });
                holder.im2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.Click(data, 2, position);
                    }
                });
                holder.im3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.Click(data, 3, position);
                    }
                });
                holder.im4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.Click(data, 4, position);
                    }
                });
                holder.im5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.Click(data, 5, position);
                    }
                });
            }
        }
    }

    /**
     * Fills the stars from left to right: for a rating n, im1 to imn get df_xx_icon and the rest
     * get df_xx01_icon; e.g. n = 3 gives three df_xx_icon followed by two df_xx01_icon.
     */
    private void initStar(ViewHolder holder, ReportStarData data) {
        // The clicked rating is drawn only with type 1 and a non-zero clickStar; in every other
        // case, including type 1 with clickStar 0, the stored star value is drawn.
        if (type == 1 && data.clickStar != 0) {
            if (data.clickStar == 0) {
                holder.im1.setBackgroundResource(R.drawable.df_xx01_icon);
                holder.im2.setBackgroundResource(R.drawable.df_xx01_icon);
                holder.im3.setBackgroundResource(R.drawable.df_xx01_icon);
                holder.im4.setBackgroundResource(R.drawable.df_xx01_icon);
                holder.im5.setBackgroundResource(R.drawable.df_xx01_icon);
            } else if (data.clickStar == 1) {
                holder.im1.setBackgroundResource(R.drawable.df_xx_icon);
                holder.im2.setBackgroundResource(R.drawable.df_xx01_icon);
                holder.im3.setBackgroundResource(R.drawable.df_xx01_icon);
                holder.im4.setBackgroundResource(R.drawable.df_xx01_icon);
                holder.im5.setBackgroundResource(R.drawable.df_xx01_icon);
            } else if (data.clickStar == 2) {
                holder.im1.setBackgroundResource(R.drawable.df_xx_icon);
                holder.im2.setBackgroundResource(R.drawable.df_xx_icon);
                holder.im3.setBackgroundResource(R.drawable.df_xx01_icon);
                holder.im4.setBackgroundResource(R.drawable.df_xx01_icon);
                holder.im5.setBackgroundResource(R.drawable.df_xx01_icon);
            } else if (data.clickStar == 3) {
                holder.im1.setBackgroundResource(R.drawable.df_xx_icon);
                holder.im2.setBackgroundResource(R.drawable.df_xx_icon);
                holder.im3.setBackgroundResource(R.drawable.df_xx_icon);
                holder.im4.setBackgroundResource(R.drawable.df_xx01_icon);
                holder.im5.setBackgroundResource(R.drawable.df_xx01_icon);
            } else if (data.clickStar == 4) {
                holder.im1.setBackgroundResource(R.drawable.df_xx_icon);
                holder.im2.setBackgroundResource(R.drawable.df_xx_icon);
                holder.im3.setBackgroundResource(R.drawable.df_xx_icon);
                holder.im4.setBackgroundResource(R.drawable.df_xx_icon);
                holder.im5.setBackgroundResource(R.drawable.df_xx01_icon);
            } else if (data.clickStar == 5) {
                holder.im1.setBackgroundResource(R.drawable.df_xx_icon);
                holder.im2.setBackgroundResource(R.drawable.df_xx_icon);
                holder.im3.setBackgroundResource(R.drawable.df_xx_icon);
                holder.im4.setBackgroundResource(R.drawable.df_xx_icon);
                holder.im5.setBackgroundResource(R.drawable.df_xx_icon);
            }
        } else {
            // A rating outside 0 to 5 matches no branch, so the images keep whatever the recycled
            // holder last showed.
            if (data.star == 0) {
                holder.im1.setBackgroundResource(R.drawable.df_xx01_icon);
                holder.im2.setBackgroundResource(R.drawable.df_xx01_icon);
                holder.im3.setBackgroundResource(R.drawable.df_xx01_icon);
                holder.im4.setBackgroundResource(R.drawable.df_xx01_icon);
                holder.im5.setBackgroundResource(R.drawable.df_xx01_icon);
            } else if (data.star == 1) {
                holder.im1.setBackgroundResource(R.drawable.df_xx_icon);
                holder.im2.setBackgroundResource(R.drawable.df_xx01_icon);
                holder.im3.setBackgroundResource(R.drawable.df_xx01_icon);
                holder.im4.setBackgroundResource(R.drawable.df_xx01_icon);
                holder.im5.setBackgroundResource(R.drawable.df_xx01_icon);
            } else if (data.star == 2) {
                holder.im1.setBackgroundResource(R.drawable.df_xx_icon);
                holder.im2.setBackgroundResource(R.drawable.df_xx_icon);
                holder.im3.setBackgroundResource(R.drawable.df_xx01_icon);
                holder.im4.setBackgroundResource(R.drawable.df_xx01_icon);
                holder.im5.setBackgroundResource(R.drawable.df_xx01_icon);
            } else if (data.star == 3) {
                holder.im1.setBackgroundResource(R.drawable.df_xx_icon);
                holder.im2.setBackgroundResource(R.drawable.df_xx_icon);
                holder.im3.setBackgroundResource(R.drawable.df_xx_icon);
                holder.im4.setBackgroundResource(R.drawable.df_xx01_icon);
                holder.im5.setBackgroundResource(R.drawable.df_xx01_icon);
            } else if (data.star == 4) {
                holder.im1.setBackgroundResource(R.drawable.df_xx_icon);
                holder.im2.setBackgroundResource(R.drawable.df_xx_icon);
                holder.im3.setBackgroundResource(R.drawable.df_xx_icon);
                holder.im4.setBackgroundResource(R.drawable.df_xx_icon);
                holder.im5.setBackgroundResource(R.drawable.df_xx01_icon);
            } else if (data.star == 5) {
                holder.im1.setBackgroundResource(R.drawable.df_xx_icon);
                holder.im2.setBackgroundResource(R.drawable.df_xx_icon);
                holder.im3.setBackgroundResource(R.drawable.df_xx_icon);
                holder.im4.setBackgroundResource(R.drawable.df_xx_icon);
                holder.im5.setBackgroundResource(R.drawable.df_xx_icon);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound before setData.
        return list == null ? 0 : list.size();
    }

    /**
     * Looks up the two text views and five star images once per inflated row, so later binds reuse
     * them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv1, tv2;
        ImageView im1, im2, im3, im4, im5;

        public ViewHolder(View v) {
            super(v);
            tv1 = (TextView) v.findViewById(R.id.tv1);
            tv2 = (TextView) v.findViewById(R.id.tv2);
            im1 = (ImageView) v.findViewById(R.id.im1);
            im2 = (ImageView) v.findViewById(R.id.im2);
            im3 = (ImageView) v.findViewById(R.id.im3);
            im4 = (ImageView) v.findViewById(R.id.im4);
            im5 = (ImageView) v.findViewById(R.id.im5);
        }
    }

    /**
     * Star tap callback; starPosition runs from 1 to 5, and position is the adapter position
     * captured at bind time.
     */
    public interface OnClick {
        void Click(ReportStarData data, int starPosition, int position);
    }
}
