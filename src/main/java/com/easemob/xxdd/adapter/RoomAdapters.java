/*
 * Groups the list adapters and click listeners for the room and order screens as static nested
 * classes. CourseListAdapter, SimpleRoomAdapter and RoomCardAdapter turn lists of maps keyed by
 * field name into recycled rows, with each row's holder kept in the view tag. They pick a tablet
 * or phone layout when a row is first inflated. UnorderListAdapter lists unpaid orders, wiring
 * each row's pay button to PayClickListener and its cancel button to CancelOrderDialog.
 * PayClickListener resumes the order through RoomApi.continueOrder and routes it to Alipay or
 * WeChat. CancelOrderDialog passes its captured list and position to ConfirmCancelListener, which
 * removes the order from that same list.
 */
package com.easemob.xxdd.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.MainActivity;
import com.easemob.xxdd.activity.PayActivity;
import com.easemob.xxdd.alipay.Pay;
import com.easemob.xxdd.api.RoomApi;
import com.easemob.xxdd.config.ServiceManager;
import com.easemob.xxdd.event.OpenRoomClickListener;
import com.easemob.xxdd.util.FileUtils;
import com.easemob.xxdd.util.GlideHelper;
import com.easemob.xxdd.util.ImageLoader;
import com.easemob.xxdd.view.CustomImageView;
import com.easemob.xxdd.view.ToastCommom;
import com.easemob.xxdd.wxapi.WXpayUtil;
import com.easemob.xxdd.wxapi.WxUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomAdapters {
    /**
     * Each list entry holds two courses side by side. Keys without a suffix fill the left slot,
     * and keys ending in "1" (image1, title1, status1 and so on) fill the right one.
     */
    public static class CourseListAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private List<Map<String, Object>> list;
        private Resources resources;
        private ImageLoader imageLoader;
        /**
         * Target width and height in pixels passed to GlideHelper so loaded images match the room
         * item size.
         */
        private int[] itemSize;

        public CourseListAdapter(List<Map<String, Object>> list, Context context) {
            this.list = list;
            this.context = context;
            resources = context.getResources();
            inflater = LayoutInflater.from(context);
            imageLoader = new ImageLoader();
            itemSize = new int[]{context.getResources().getDimensionPixelSize(R.dimen.room_item_width),
                    context.getResources().getDimensionPixelSize(R.dimen.room_item_height)};
        }

        @Override
        public int getCount() {
            // Unlike the other adapters here, this one treats a null list as empty.
            return null == list ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return null == list ? null : list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Binds one row of two course slots. The context must be a MainActivity, because it is
         * cast to one for image loading; any other context throws ClassCastException.
         */
        @Override
        @SuppressLint("NewApi")
        public View getView(final int position, View convertView, ViewGroup parent) {
            CourseListHolder holder = null;
            // Rows are built once and reused; the holder caches every child view of both slots in
            // the row's tag.
            if (convertView == null) {
                holder = new CourseListHolder();
                // The layout is chosen only when a row is first inflated, so recycled rows keep
                // the layout they were built with. Every id looked up below must exist in both
                // layouts.
                if (ServiceManager.getInstance().isTablet(PublicApplication.getInstance()))
                    convertView = inflater.inflate(R.layout.jx_list_tablet2, null);
                else
                    convertView = inflater.inflate(R.layout.jx_list2, null);
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.image1 = (ImageView) convertView.findViewById(R.id.image1);
                holder.title1 = (TextView) convertView.findViewById(R.id.title1);
                holder.status = (TextView) convertView.findViewById(R.id.status);
                holder.status1 = (TextView) convertView.findViewById(R.id.status1);
                holder.textRl = (RelativeLayout) convertView.findViewById(R.id.text_rl);
                holder.textRl1 = (RelativeLayout) convertView.findViewById(R.id.text_rl1);
                holder.imageRl = (RelativeLayout) convertView.findViewById(R.id.image_rl);
                holder.imageRl1 = (RelativeLayout) convertView.findViewById(R.id.image_rl1);
                holder.count = (TextView) convertView.findViewById(R.id.count);
                holder.count1 = (TextView) convertView.findViewById(R.id.count1);
                holder.level = (TextView) convertView.findViewById(R.id.level);
                holder.level1 = (TextView) convertView.findViewById(R.id.level1);
                holder.tag = (TextView) convertView.findViewById(R.id.tag);
                holder.tag1 = (TextView) convertView.findViewById(R.id.tag1);
                holder.startTime = (TextView) convertView.findViewById(R.id.jx_start_time);
                holder.startTime1 = (TextView) convertView.findViewById(R.id.jx_start_time1);

                convertView.setTag(holder);
            } else {
                holder = (CourseListHolder) convertView.getTag();
            }

            // The left slot is filled only when an image key is present. Clicking the image opens
            // the room with roomId, openStyle and globalId, and each of these must be non-null
            // because toString is called on it.
            if (null != list.get(position).get("image")) {
                // The URL is the app's uploadUrl plus the image value; jx_img is the placeholder
                // resource.
                GlideHelper.peekInstance().getUrlBitmap((MainActivity) context, PublicApplication.getInstance().uploadUrl + list.get(position).get("image").toString(), itemSize, holder.image, R.drawable.jx_img, true);
                holder.image.setOnClickListener(new OpenRoomClickListener(
                        context,
                        list.get(position).get("roomId").toString(),
                        list.get(position).get("openStyle").toString(),
                        list.get(position).get("globalId").toString()
                ));
                holder.textRl.setVisibility(View.VISIBLE);
                holder.imageRl.setVisibility(View.VISIBLE);
                holder.title.setText((String) list.get(position).get("title"));
                // Concatenating with "" turns a missing count into the text "null" instead of
                // throwing.
                String count = "" + list.get(position).get("count");
                SpannableString spanCount = new SpannableString("参加人数:" + count);
                // The label prefix is exactly five characters, so span 0..5 colours it black and
                // the count after it orange. For a count of "12", the orange span covers 5..7.
                spanCount.setSpan(new ForegroundColorSpan(resources.getColor(R.color.black)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanCount.setSpan(new ForegroundColorSpan(resources.getColor(R.color.orange)), 5, 5 + count.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.count.setText(spanCount);
                // An empty or missing startTime shows the to-be-announced placeholder instead.
                holder.startTime.setText(TextUtils.isEmpty((String) list.get(position).get("startTime")) ? "开课时间待定" : (String) list.get(position).get("startTime"));
                // Level values get the 级 suffix, e.g. "3" shows as "3级"; a missing level shows
                // "null级".
                holder.level.setText((String) list.get(position).get("level") + "级");
                holder.tag.setText((String) list.get(position).get("tag"));
                // The badge is made visible first so a recycled row that hid it shows it again.
                // Status "0" and "1" use grey text on shape17, "2" uses white on shape16, and any
                // other value hides the badge with GONE.
                holder.status.setVisibility(View.VISIBLE);
                if (list.get(position).get("status").toString().equals("0")) {
                    holder.status.setTextColor(context.getResources().getColor(R.color.b4b4b4));
                    holder.status.setText("未开课");
                    holder.status.setBackground(context.getResources().getDrawable(R.drawable.shape17));
                } else if (list.get(position).get("status").toString().equals("1")) {
                    holder.status.setTextColor(context.getResources().getColor(R.color.b4b4b4));
                    holder.status.setText("冻结");
                    holder.status.setBackground(context.getResources().getDrawable(R.drawable.shape17));
                } else if (list.get(position).get("status").toString().equals("2")) {
                    holder.status.setTextColor(context.getResources().getColor(R.color.white));
                    holder.status.setText("正在开课");
                    holder.status.setBackground(context.getResources().getDrawable(R.drawable.shape16));
                } else {
                    holder.status.setVisibility(View.GONE);
                }
            }

            // Same binding as the left slot, reading the keys that end in "1".
            if (null != list.get(position).get("image1")) {
                GlideHelper.peekInstance().getUrlBitmap((MainActivity) context, PublicApplication.getInstance().uploadUrl + list.get(position).get("image1").toString(), itemSize, holder.image1, R.drawable.jx_img, true);

                holder.image1.setOnClickListener(new OpenRoomClickListener(
                        context,
                        list.get(position).get("roomId1").toString(),
                        list.get(position).get("openStyle1").toString(),
                        list.get(position).get("globalId1").toString()
                ));
                holder.textRl1.setVisibility(View.VISIBLE);
                holder.imageRl1.setVisibility(View.VISIBLE);
                holder.title1.setText((String) list.get(position).get("title1"));
                String count = "" + list.get(position).get("count1");
                SpannableString spanCount = new SpannableString("参加人数:" + count);
                spanCount.setSpan(new ForegroundColorSpan(resources.getColor(R.color.black)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanCount.setSpan(new ForegroundColorSpan(resources.getColor(R.color.orange)), 5, 5 + count.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.count1.setText(spanCount);
                holder.startTime1.setText(TextUtils.isEmpty((String) list.get(position).get("startTime1")) ? "开课时间待定" : (String) list.get(position).get("startTime1"));
                holder.level1.setText((String) list.get(position).get("level1") + "级");
                holder.tag1.setText((String) list.get(position).get("tag1"));
                holder.status1.setVisibility(View.VISIBLE);
                if (list.get(position).get("status1").toString().equals("0")) {
                    holder.status1.setTextColor(context.getResources().getColor(R.color.b4b4b4));
                    holder.status1.setText("未开课");
                    holder.status1.setBackground(context.getResources().getDrawable(R.drawable.shape17));
                } else if (list.get(position).get("status1").toString().equals("1")) {
                    holder.status1.setTextColor(context.getResources().getColor(R.color.b4b4b4));
                    holder.status1.setText("冻结");
                    holder.status1.setBackground(context.getResources().getDrawable(R.drawable.shape17));
                } else if (list.get(position).get("status1").toString().equals("2")) {
                    holder.status1.setTextColor(context.getResources().getColor(R.color.white));
                    holder.status1.setText("正在开课");
                    holder.status1.setBackground(context.getResources().getDrawable(R.drawable.shape16));
                } else {
                    holder.status1.setVisibility(View.GONE);
                }
            } else {
                // With no second image, the right slot is made INVISIBLE rather than GONE, so it
                // keeps its space in the layout.
                holder.textRl1.setVisibility(View.INVISIBLE);
                holder.imageRl1.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

        /**
         * Caches the views of both slots so findViewById runs only once per inflated row.
         */
        public final class CourseListHolder {
            public ImageView image;
            public TextView title;
            public ImageView image1;
            public TextView title1;
            public TextView count;
            public TextView count1;
            public TextView level;
            public TextView level1;
            public TextView tag;
            public TextView tag1;
            public TextView status;
            public TextView status1;
            public RelativeLayout textRl;
            public RelativeLayout textRl1;
            public RelativeLayout imageRl;
            public RelativeLayout imageRl1;
            public TextView startTime;
            public TextView startTime1;
        }
    }

    /**
     * Plain room list showing image, room name, nick name, level and count. Unlike
     * CourseListAdapter, its count and item lookups need a non-null list.
     */
    public static class SimpleRoomAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private List<Map<String, Object>> list;

        public SimpleRoomAdapter(List<Map<String, Object>> list, Context context) {
            this.list = list;
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Binds one row; the image value must be non-null because toString is called on it.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            SimpleRoomHolder holder = null;
            if (convertView == null) {
                holder = new SimpleRoomHolder();
                if (ServiceManager.getInstance().isTablet(PublicApplication.getInstance()))
                    convertView = inflater.inflate(R.layout.ss_list_tablet, null);
                else
                    convertView = inflater.inflate(R.layout.ss_list, null);
                holder.image = (CustomImageView) convertView.findViewById(R.id.image);
                holder.roomName = (TextView) convertView.findViewById(R.id.roomName);
                holder.nickName = (TextView) convertView.findViewById(R.id.nickName);
                holder.level = (TextView) convertView.findViewById(R.id.level);
                holder.count = (TextView) convertView.findViewById(R.id.count);
                convertView.setTag(holder);
            } else {
                holder = (SimpleRoomHolder) convertView.getTag();
            }
            // The image is fetched from the uds_ip server under /upload/ and cached under
            // FileUtils.SDPATH + "files/" with the same name. The image value therefore serves as
            // both the remote path and the local file name.
            ImageLoader.getBitmap(context.getString(R.string.uds_ip) + "/upload/"
                    + list.get(position).get("image").toString(), holder.image, FileUtils.SDPATH + "files/"
                    + list.get(position).get("image").toString());
            // Prefixing "" shows a missing field as "null" instead of throwing.
            holder.roomName.setText("" + list.get(position).get("roomName"));
            holder.nickName.setText("" + list.get(position).get("nickName"));
            holder.level.setText("" + list.get(position).get("level"));
            holder.count.setText("" + list.get(position).get("count"));
            return convertView;
        }

        public final class SimpleRoomHolder {
            public CustomImageView image;
            public TextView roomName;
            public TextView nickName;
            public TextView level;
            public TextView count;
        }
    }


    /**
     * Room cards, one per map, each with an image that opens the room, a button that opens
     * PayActivity and the room's end date.
     */
    public static class RoomCardAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private List<Map<String, Object>> list;
        private int[] itemSize;//存储规格

        /**
         * Swaps the list without notifying, so callers need notifyDataSetChanged to redraw.
         * getCount dereferences the list, so it must not be null.
         */
        public void setData(List<Map<String, Object>> list) {
            this.list = list;
        }

        public RoomCardAdapter(List<Map<String, Object>> list, Context context) {
            this.list = list;
            this.context = context;
            inflater = LayoutInflater.from(context);
            itemSize = new int[]{context.getResources().getDimensionPixelSize(R.dimen.room_item_width),
                    context.getResources().getDimensionPixelSize(R.dimen.room_item_height)};
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            RoomCardHolder holder = null;
            if (convertView == null) {
                holder = new RoomCardHolder();
                if (ServiceManager.getInstance().isTablet(PublicApplication.getInstance()))
                    convertView = inflater.inflate(R.layout.jr_list_tablet, null);
                else
                    convertView = inflater.inflate(R.layout.jr_list, null);

                holder.image = (ImageView) convertView.findViewById(R.id.image);
                holder.joinButton = (Button) convertView.findViewById(R.id.xfBtn);
                holder.roomName = (TextView) convertView.findViewById(R.id.roomName);
                holder.nickName = (TextView) convertView.findViewById(R.id.nickName);
                holder.level = (TextView) convertView.findViewById(R.id.level);
                holder.count = (TextView) convertView.findViewById(R.id.count);
                holder.endDate = (TextView) convertView.findViewById(R.id.endDate);
                holder.experienceLabel = (TextView) convertView.findViewById(R.id.isExperience);
                convertView.setTag(holder);
            } else {
                holder = (RoomCardHolder) convertView.getTag();
            }

            // As in CourseListAdapter, the context must be a MainActivity and the image value must
            // be non-null.
            GlideHelper.peekInstance().getUrlBitmap((MainActivity) context, PublicApplication.getInstance().uploadUrl + list.get(position).get("image").toString(),
                    itemSize, holder.image, R.drawable.jx_img, true);

            holder.joinButton.setOnClickListener(new RoomCardClickListener(this));//续费
            // The button opens PayActivity for this row's roomId and orderId; both values must be
            // present because toString is called on them.
            holder.joinButton.setOnClickListener(new OpenPayActivityListener(context,
                    list.get(position).get("roomId").toString(),list.get(position).get("orderId").toString()));
            holder.image.setOnClickListener(new OpenRoomClickListener(
                    context,
                    list.get(position).get("roomId").toString(),
                    list.get(position).get("openStyle").toString(),
                    list.get(position).get("globalId").toString()
            ));
            // A joinType of 0, as a number or a string, leaves the label blank. Any other value,
            // including a missing one that becomes "null", shows the trial label.
            if ("0".equals("" + list.get(position).get("joinType")))
                holder.experienceLabel.setText("");
            else
                holder.experienceLabel.setText("(体验)");

            holder.roomName.setText("" + list.get(position).get("roomName"));
            holder.nickName.setText("" + list.get(position).get("nickName"));
            holder.level.setText("" + list.get(position).get("level"));
            holder.count.setText("" + list.get(position).get("count"));
            holder.endDate.setText("" + list.get(position).get("endDate"));
            return convertView;
        }

        public final class RoomCardHolder {
            public ImageView image;
            public Button joinButton;
            public TextView roomName;
            public TextView nickName;
            public TextView level;
            public TextView count;
            public TextView endDate;
            public TextView experienceLabel;
        }
    }

    /**
     * 未付款列表
     */
    public static class UnorderListAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private List<Map<String, Object>> list;
        /**
         * Holds the position of the row most recently bound in getView.
         */
        int position;
        /**
         * Passed through to PayClickListener, which forwards it to RoomApi.findMyJoinRoomsInRoom.
         */
        private String tag;
        private String payWay;

        public UnorderListAdapter(List<Map<String, Object>> list, Context context, String tag) {
            this.list = list;
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.tag = tag;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            UnorderHolder holder = null;
            this.position = position;
            if (convertView == null) {
                holder = new UnorderHolder();
                convertView = inflater.inflate(R.layout.xxdd_unorder_list, null);
                holder.orderId = (TextView) convertView.findViewById(R.id.orderId);
                holder.roomName = (TextView) convertView.findViewById(R.id.roomName);
                holder.nikeName = (TextView) convertView.findViewById(R.id.nikeName);
                holder.num = (TextView) convertView.findViewById(R.id.num);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                convertView.setTag(holder);
            } else {
                holder = (UnorderHolder) convertView.getTag();
            }

            // Order ids containing xf_ mark renewals, and each xf_ is replaced by the renewal
            // label, so "xf_123" shows as "(续费)123". The cast requires orderId to be a String.
            holder.orderId.setText(((String) list.get(position).get("orderId")).replace("xf_","(续费)"));
            holder.roomName.setText((String) list.get(position).get("roomName"));
            holder.nikeName.setText((String) list.get(position).get("nikeName"));
            holder.num.setText((String) list.get(position).get("num"));
            holder.time.setText((String) list.get(position).get("time"));

            //完成支付
            convertView.findViewById(R.id.wcBtn).setOnClickListener(new PayClickListener(
                    context,
                    (String) list.get(position).get("orderId"),
                    tag,
                    (String) list.get(position).get("roomId"),
                    Double.parseDouble(list.get(position).get("price").toString()),
                    (String) list.get(position).get("payWay")
            ));

            // New listeners are built on every bind, so a recycled row always acts on its current
            // order. The price is parsed at bind time, so a non-numeric price throws
            // NumberFormatException while the row is drawn. The cancel dialog gets the adapter's
            // own list, so removing an order there changes this adapter's data.
            convertView.findViewById(R.id.qxBtn).setOnClickListener(new CancelOrderDialog(
                    context,
                    position,
                    list
            ));
            return convertView;
        }


        public final class UnorderHolder {
            public TextView orderId;
            public TextView roomName;
            public TextView nikeName;
            public TextView num;
            public TextView time;
        }
    }

    /**
     * 完成支付的监听器
     */
    static class PayClickListener implements View.OnClickListener {

        Context context;
        String orderId;
        String tag;
        String roomId;
        /**
         * Boxed price; joined with "" when sent to Alipay, e.g. 99.0 becomes "99.0".
         */
        Double price;
        String payWay;

        public PayClickListener(Context context, String orderId, String tag, String roomId, Double price, String payWay) {
            this.context = context;

            this.orderId = orderId;
            this.tag = tag;
            this.roomId = roomId;
            this.price = price;
            this.payWay = payWay;
        }

        /**
         * For a new purchase (no xf_ in the id), the room is first looked up among the user's
         * joined rooms. A null result means not joined and payment proceeds. Any JSON means
         * already joined, and a toast refuses a second purchase. Renewals skip the check.
         */
        @Override
        public void onClick(View v) {
            if (!orderId.contains("xf_")) {//非续费
                JSONObject json = RoomApi.findMyJoinRoomsInRoom(tag, roomId, context, "1", "1");
                if (json == null) {
                    payNow();
                } else {
                    // The message tells the user they have already joined and should extend from
                    // the home page instead.
                    ToastCommom.createToastConfig().ToastShow(context, "您已加入，请勿重复购买，如需延时请从首页续费");
                }
            } else {//续费
                payNow();
            }
        }

        /**
         * Resumes the order through RoomApi.continueOrder and hands it to the payment path chosen
         * by payWay. A payWay other than alipay, wechatApp or wechat does nothing, and a null
         * payWay throws NullPointerException.
         */
        private void payNow() {

            if (payWay.equals("alipay")) {//支付宝支付
                JSONObject jsonObject = RoomApi.continueOrder(context, orderId, "app");
                // Alipay needs the id field of the response; a null response or one without id is
                // reported as a network problem.
                if (jsonObject != null && jsonObject.has("id")) {
                    try {
                        // A JSONException here is only printed, so the user sees no message.
                        new Pay(context).payV2(price + "", "购买班级", jsonObject.getString("id"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
                }
            } else if (payWay.equals("wechatApp") || payWay.equals("wechat")) {//微信支付

                // WeChat must be installed before the order is resumed, so no server call is made
                // without it.
                if (!WxUtil.isWeixinAvilible(context)) {
                    ToastCommom.createToastConfig().ToastShowE(context, "请下载微信应用");
                    return;
                }

                JSONObject jsonObject = RoomApi.continueOrder(context, orderId, "app");
                // A code field in the response is treated as an error result, the same as no
                // response.
                if (jsonObject == null || jsonObject.has("code")) {
                    Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The response goes to a new WXpayUtil with the pay_1 tag only when it carries an
                // orderId; otherwise a toast reports the order as wrong.
                if (jsonObject.has("orderId")) {
                    new WXpayUtil(jsonObject, "pay_1");
                } else {
                    Toast.makeText(context, "网络不稳，订单有误", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * 取消订单确认dialog
     */
    static class CancelOrderDialog implements View.OnClickListener {

        /**
         * Row index captured when the row was bound; ConfirmCancelListener reads the order at this
         * index of list.
         */
        int position;
        List<Map<String, Object>> list;
        Context context;

        public CancelOrderDialog(Context context, int position, List<Map<String, Object>> list) {
            this.position = position;
            this.list = list;
            this.context = context;
        }

        /**
         * Shows the dialog first, then replaces its window content with xxdd_shrew_dialog so the
         * custom layout takes the place of the builder's default. The ok and cancel buttons get
         * ConfirmCancelListener and DismissDialogListener, each holding this listener and the
         * dialog.
         */
        @Override
        public void onClick(View v) {

            AlertDialog dialog = new AlertDialog.Builder(context).show();
            Window window = dialog.getWindow();
            window.setContentView(R.layout.xxdd_shrew_dialog);
            TextView title = (TextView) window.findViewById(R.id.title);
            title.setText("确认取消？");
            window.findViewById(R.id.btn_ok).setOnClickListener(new ConfirmCancelListener(this, dialog));
            window.findViewById(R.id.btn_cancel).setOnClickListener(new DismissDialogListener(this, dialog));
        }
    }

    /**
     * 打开支付页面的listener
     */
    public static class OpenPayActivityListener implements View.OnClickListener {

        Context context;
        String roomId;
        String orderId;

        public OpenPayActivityListener(
                Context context,
                String roomId,
                String orderId
        ) {
            this.context = context;
            this.roomId = roomId;
            this.orderId = orderId;
        }

        /**
         * Starts PayActivity with roomId and orderId as string extras under those same keys.
         */
        @Override
        public void onClick(View v) {

            Intent intent = new Intent();
            intent.setClass(context, PayActivity.class);
            intent.putExtra("roomId", roomId);
            intent.putExtra("orderId", orderId);
            context.startActivity(intent);
        }
    }
}
