/*
 * Binds a RecyclerView of profile rows whose titles come from a String array given through
 * setData, in one of two modes chosen by type. In the my-info mode row 0 shows the balance and a
 * recharge label, row 5's title depends on login state and roleId, and other rows show the title
 * with the enter view. In the user-info mode row 0 shows the avatar, row 1 only its title, and
 * rows 2 to 8 show a field of the current user on the left-enter view. All user values are read
 * from the Controller singleton at bind time, so rows change only when they are bound again.
 * Clicks on a row are forwarded to an optional OnItemClickListener.
 */
package com.easemob.xxdd.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.controller.Controller;
import com.easemob.xxdd.fragment.BaseOprationFragmentV4;
import com.easemob.xxdd.util.GlideHelper;
import com.easemob.xxdd.util.GradeSubjectUtil;

public class UserInfoAdapter extends RecyclerView.Adapter<UserInfoAdapter.ViewHolder> {
    public static final int TYPE_FROM_MY_INFO = 1;//type=1 表示来自myinfo
    public static final int TYPE_FROM_USER_INFO = 2;//type!=1 表示来自userinfo
    /**
     * The constructor always overwrites this default.
     */
    int type=TYPE_FROM_MY_INFO;//type==1 表示来自myinfo,反之来自userinfo

    BaseOprationFragmentV4 fragment;
    /**
     * Row titles indexed by adapter position; the array length is the item count.
     */
    String[] data;

    /**
     * Caches the five views of one user_info_item row so binding does not look them up again.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        View itemView;
        TextView mUserTitle;
        TextView mUserTitleRight;
        TextView mUserEnter;
        TextView mUserEnterLeft;
        ImageView mUserImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView=itemView;
            mUserTitle= (TextView) itemView.findViewById(R.id.user_info_title);
            mUserTitleRight= (TextView) itemView.findViewById(R.id.user_info_title_right_tv);
            mUserEnter= (TextView) itemView.findViewById(R.id.user_info_enter);
            mUserEnterLeft= (TextView) itemView.findViewById(R.id.user_info_left_enter);
            mUserImageView= (ImageView) itemView.findViewById(R.id.user_info_left_im);
        }
    }

    /**
     * Receives the row's itemView and the position that was captured when the row was bound.
     */
    public interface OnItemClickListener{
        void onItemClick(View v, int pos);
    }

    private OnItemClickListener clickListener;
    /**
     * The click handler reads this field when a click happens, so a listener set after binding
     * still applies; while it is null, clicks are ignored.
     */
    public void setClickListener(OnItemClickListener clickListener){
        this.clickListener=clickListener;
    }
    public UserInfoAdapter(BaseOprationFragmentV4 fragment,int type){
        this.fragment=fragment;
        this.type=type;
    }

    /**
     * Only stores the array; the caller has to notify the adapter for the list to redraw.
     */
    public void setData(String[] data){
        this.data=data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false keeps the row's layout parameters without adding
        // it to the parent; fragment.mActivity must be non-null here.
        return new ViewHolder(fragment.mActivity.getLayoutInflater().inflate(R.layout.user_info_item,parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // A new listener is attached on every bind, and it keeps the position value from this
        // bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener!=null){
                    clickListener.onItemClick(holder.itemView,position);
                }
            }
        });
        // Any type other than TYPE_FROM_MY_INFO takes the user-info branch.
        if(type==TYPE_FROM_MY_INFO){
            initMyInfo(holder,position);
        }else{
            initUserInfo(holder,position);
        }
    }
    private void initUserInfo(ViewHolder holder, int position){
        // Row 2 shows "绑定手机" instead of data[2] while the user's phone is null or empty.
        if (position == 2) {
            if (TextUtils.isEmpty(Controller.peekInstance().getmUserInfoController().getUserInfo().phone)) {
                holder.mUserTitle.setText("绑定手机");
            } else {
                holder.mUserTitle.setText(data[position]);
            }
        } else {
            holder.mUserTitle.setText(data[position]);
        }
        //右侧默认都不显示
        holder.mUserTitleRight.setVisibility(View.GONE);
        // Each branch sets both the left-enter text view and the image view, because a reused
        // holder may carry the visibility set for another row.
        if (position == 0) {
            holder.mUserEnterLeft.setVisibility(View.GONE);
            holder.mUserImageView.setVisibility(View.VISIBLE);
            // Avatar URL is the uds_ip string plus "/upload/" plus the user's imagePath, loaded as
            // a circle image into the row's ImageView.
            GlideHelper.peekInstance().getUrlCircleBitmap(fragment,fragment.mActivity.getString(R.string.uds_ip) + "/upload/" + Controller.peekInstance().getmUserInfoController().getUserInfo().imagePath, holder.mUserImageView,0);

        } else if (position == 1) {
            holder.mUserEnterLeft.setVisibility(View.GONE);
            holder.mUserImageView.setVisibility(View.GONE);
        } else {
            // Rows from 2 up get their left-enter text from switchSetText; for a position it has
            // no case for, the text is left as it was.
            holder.mUserEnterLeft.setVisibility(View.VISIBLE);
            holder.mUserImageView.setVisibility(View.GONE);
            switchSetText(holder,position);
        }
    }

    /**
     * UserInfo界面的输入内容
     * @param holder
     * @param position
     */
    private void switchSetText(ViewHolder holder, int position){
        switch (position){
            case 2:
                holder.mUserEnterLeft.setText(Controller.peekInstance().getmUserInfoController().getUserInfo().phone);
                break;
            case 3:
                holder.mUserEnterLeft.setText(Controller.peekInstance().getmUserInfoController().getUserInfo().nickName);
                break;
            case 4:
                // A sex of 0 shows "女"; every other value shows "男".
                holder.mUserEnterLeft.setText(Controller.peekInstance().getmUserInfoController().getUserInfo().sex == 0 ? "女" : "男");
                break;
            case 5:
                // Shown as the grade, a hyphen, then the name GradeSubjectUtil.intTosubject
                // returns for the subject value.
                holder.mUserEnterLeft.setText(Controller.peekInstance().getmUserInfoController().getUserInfo().grade
                        + "-"
                        + GradeSubjectUtil.intTosubject(Controller
                        .peekInstance().getmUserInfoController()
                        .getUserInfo().subject));
                break;
            case 6:
                holder.mUserEnterLeft.setText(Controller.peekInstance().getmUserInfoController().getUserInfo().city);
                break;
            case 7:
                holder.mUserEnterLeft.setText(Controller.peekInstance().getmUserInfoController().getUserInfo().schoolName);
                break;
            case 8:
                holder.mUserEnterLeft.setText(Controller.peekInstance().getmUserInfoController().getUserInfo().className);
                break;
        }
    }
    private void initMyInfo(ViewHolder holder, int position){
        // Row 5 title: logged out shows data[5]; logged in with roleId "5" shows "我的家长"; any other
        // roleId, including null, shows "我的孩子".
        if(position==5){
            if (!Controller.peekInstance().getmUserInfoController().getLoginState()) {
                holder.mUserTitle.setText(data[position]);

            } else if ("5".equals(Controller.peekInstance().getmUserInfoController().getUserInfo().roleId)) {
                holder.mUserTitle.setText("我的家长");
            } else {
                holder.mUserTitle.setText("我的孩子");
            }
        }else{
            holder.mUserTitle.setText(data[position]);
        }
        if(position==0){
            // INVISIBLE rather than GONE keeps the enter view's space in the row layout.
            holder.mUserEnter.setVisibility(View.INVISIBLE);
            holder.mUserTitleRight.setVisibility(View.VISIBLE);
            holder.mUserEnterLeft.setVisibility(View.VISIBLE);
            holder.mUserImageView.setVisibility(View.VISIBLE);
            // Logged in, the balance is shown with "星豆" and a negative value is replaced by 0.0;
            // the mix with 0.0 makes the result a double, so a money of 12 shows "12.0星豆" and -3
            // shows "0.0星豆". Logged out, the text is empty.
            holder.mUserTitleRight.setText(Controller.peekInstance().getmUserInfoController()
                    .getLoginState() ? (Controller.peekInstance().getmUserInfoController()
                    .getUserInfo().money >= 0 ? Controller
                    .peekInstance().getmUserInfoController()
                    .getUserInfo().money : 0.0)
                    + "星豆" : "");
            holder.mUserTitleRight.setTextColor(fragment.mActivity.getResources().getColor(R.color.orange));
            holder.mUserEnterLeft.setBackgroundColor(fragment.mActivity.getResources().getColor(R.color.btn_blue_normal));
            holder.mUserEnterLeft.setTextColor(fragment.mActivity.getResources().getColor(R.color.white));
            holder.mUserEnterLeft.setText(" 充 值 ");
        }else{
            // These resets undo what row 0 sets, since a holder used for row 0 can later be bound
            // to another position.
            holder.mUserEnter.setVisibility(View.VISIBLE);
            holder.mUserTitleRight.setVisibility(View.GONE);
            holder.mUserEnterLeft.setVisibility(View.GONE);
            holder.mUserImageView.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        // A null array yields an empty list.
        return data==null?0:data.length;
    }

}
