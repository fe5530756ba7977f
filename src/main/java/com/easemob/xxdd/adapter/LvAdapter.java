/*
 * Builds the list rows for four screens: a grid of class cards shown two per row, a list of joined
 * rooms with a renew button, a list of unpaid orders with pay and cancel buttons, and a list of
 * search results. Each adapter inflates a row once, caches its child views in a holder stored as
 * the row's tag, and rebinds that holder from the row's Map or SearchData on every getView. The
 * order rows pass their row data to click listeners, which call OrderData or RoomData with
 * callbacks. Cancelling removes the row from the list the adapter shows and then messages
 * MyOrderActivity.deleteHandler. Paying first checks membership for non-renewal orders, then
 * branches on payWay to Alipay, WeChat or an order reload.
 */
package com.easemob.xxdd.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.MainActivity;
import com.easemob.xxdd.activity.MyOrderActivity;
import com.easemob.xxdd.activity.PayActivity;
import com.easemob.xxdd.alipay.Pay;
import com.easemob.xxdd.controller.Controller;
import com.easemob.xxdd.data.OrderData;
import com.easemob.xxdd.data.RoomData;
import com.easemob.xxdd.event.OpenRoomClickListener;
import com.easemob.xxdd.model.data.SearchData;
import com.easemob.xxdd.rx.http.CallBack;
import com.easemob.xxdd.util.GlideHelper;
import com.easemob.xxdd.util.ImageLoader;
import com.easemob.xxdd.util.ToastUtils;
import com.easemob.xxdd.view.CustomImageView;
import com.easemob.xxdd.wxapi.WXpayUtil;
import com.easemob.xxdd.wxapi.WxUtil;
import com.google.gson.JsonElement;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only groups the adapters and listeners. JrAdapter and XfOnclick are inner classes rather than
 * static ones, so creating them needs an enclosing LvAdapter instance.
 */
public class LvAdapter {
	/**
	 * Each list entry describes two cards side by side: unsuffixed keys ("image", "title",
	 * "roomId"…) feed the left card, and the same keys ending in "1" feed the right card.
	 */
	public static class JxAdapter extends BaseAdapter {
		private List<Map<String, Object>> list;
		private Context context;
		private LayoutInflater layoutInflater;
		private ImageLoader imageLoader;
		private Resources res;
		/**
		 * Pixel width and height of one room card, read once from dimens and passed to GlideHelper
		 * as the target size of every loaded cover.
		 */
		private int[] whs;

		public JxAdapter(List<Map<String, Object>> list, Context context) {
			this.list = list;
			this.context = context;
			this.res = context.getResources();
			this.layoutInflater = LayoutInflater.from(context);
			imageLoader = new ImageLoader();
			whs = new int[] { context.getResources().getDimensionPixelSize(R.dimen.room_item_width),
					context.getResources().getDimensionPixelSize(R.dimen.room_item_height) };
		}

		@Override
		public int getCount() {
			// A null list gives an empty grid instead of failing.
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return list == null ? null : list.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// Row ids are the positions, so ids are not stable across data changes.
			return arg0;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final Zujian zuJian;
			// Rows are inflated only when no recycled view is offered; the tablet check picks the
			// wider layout once per new row.
			if (convertView == null) {
				zuJian = new Zujian();
				Controller controller = Controller.peekInstance();
				if (controller.isHoneycombTablet(PublicApplication.getInstance())) {
					convertView = layoutInflater.inflate(R.layout.jx_list_tablet2,
							null);
				} else {
					convertView = layoutInflater.inflate(R.layout.jx_list2, null);
				}
				zuJian.image = (ImageView) convertView.findViewById(R.id.image);
				zuJian.title = (TextView) convertView.findViewById(R.id.title);

				zuJian.image1 = (ImageView) convertView.findViewById(R.id.image1);
				zuJian.title1 = (TextView) convertView.findViewById(R.id.title1);

				zuJian.status = (TextView) convertView.findViewById(R.id.status);
				zuJian.status1 = (TextView) convertView.findViewById(R.id.status1);

				zuJian.text_rl = (RelativeLayout) convertView.findViewById(R.id.text_rl);
				zuJian.text_rl1 = (RelativeLayout) convertView.findViewById(R.id.text_rl1);

				zuJian.image_rl = (RelativeLayout) convertView.findViewById(R.id.image_rl);
				zuJian.image_rl1 = (RelativeLayout) convertView.findViewById(R.id.image_rl1);

				zuJian.count = (TextView) convertView.findViewById(R.id.count);
				zuJian.count1 = (TextView) convertView.findViewById(R.id.count1);

				zuJian.level = (TextView) convertView.findViewById(R.id.level);
				zuJian.level1 = (TextView) convertView.findViewById(R.id.level1);

				zuJian.tag = (TextView) convertView.findViewById(R.id.tag);
				zuJian.tag1 = (TextView) convertView.findViewById(R.id.tag1);

				zuJian.jx_start_time = (TextView) convertView.findViewById(R.id.jx_start_time);

				zuJian.jx_start_time1 = (TextView) convertView.findViewById(R.id.jx_start_time1);

				// The holder rides on the view's tag, so a recycled convertView yields its cached
				// children without further findViewById calls.
				convertView.setTag(zuJian);
			} else {
				zuJian = (Zujian) convertView.getTag();
			}

			// The left card is filled only when the entry has an "image"; the cover URL is the
			// application's uploadUrl with the image path appended.
			if (list.get(position).get("image") != null) {
				GlideHelper.peekInstance().getUrlBitmap((MainActivity) context,
						PublicApplication.getInstance().uploadUrl
								+ list.get(position).get("image").toString(),
						whs, zuJian.image, R.drawable.jx_img, true);
				// A click on the cover opens the room through OpenRoomClickListener with the row's
				// roomId, openStyle and globalId, all read with toString().
				zuJian.image.setOnClickListener(new OpenRoomClickListener(context,
						list.get(position).get("roomId").toString(), list.get(position).get("openStyle").toString(),
						list.get(position).get("globalId").toString()));

				// Recycled rows may have had these containers hidden by an earlier bind, so they
				// are made visible again here.
				zuJian.text_rl.setVisibility(View.VISIBLE);
				zuJian.image_rl.setVisibility(View.VISIBLE);
				zuJian.title.setText((String) list.get(position).get("title"));
				String a = list.get(position).get("count") + "";
				// The prefix "参加人数:" is five characters, so indexes 0–5 are black and the count
				// after it is orange. For a count of 12 the text is "参加人数:12", and characters 5 to
				// 7 are orange.
				SpannableString sp = new SpannableString("参加人数:" + a);
				sp.setSpan(new ForegroundColorSpan(res.getColor(R.color.black)), 0, 5,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 对指定字符串部分设置颜色
				sp.setSpan(new ForegroundColorSpan(res.getColor(R.color.orange)), 5, a.length() + 5,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 对指定字符串部分设置颜色
				zuJian.count.setText(sp);
				// An empty or missing startTime shows a "time to be decided" text instead.
				if (TextUtils.isEmpty((String) list.get(position).get("startTime"))) {
					zuJian.jx_start_time.setText("开课时间待定");
				} else {
					zuJian.jx_start_time.setText((String) list.get(position).get("startTime"));
				}

				// The level text gets a "级" suffix, so a level of "3" shows "3级".
				zuJian.level.setText((String) list.get(position).get("level") + "级");
				zuJian.tag.setText((String) list.get(position).get("tag"));

				// The badge is shown before the status is checked because a recycled row may have
				// hidden it.
				zuJian.status.setVisibility(View.VISIBLE);
				// Status "0" means not yet started and "1" frozen, both in grey on shape17. Status
				// "2" means in class, in white on shape16. Any other value hides the badge.
				if (list.get(position).get("status").toString().equals("0")) {
					zuJian.status.setTextColor(context.getResources().getColor(R.color.b4b4b4));
					zuJian.status.setText("未开课");
					zuJian.status.setBackground(context.getResources().getDrawable(R.drawable.shape17));
				} else if (list.get(position).get("status").toString().equals("1")) {
					zuJian.status.setTextColor(context.getResources().getColor(R.color.b4b4b4));
					zuJian.status.setText("冻结");
					zuJian.status.setBackground(context.getResources().getDrawable(R.drawable.shape17));
				} else if (list.get(position).get("status").toString().equals("2")) {
					zuJian.status.setTextColor(context.getResources().getColor(R.color.white));
					zuJian.status.setText("正在开课");
					zuJian.status.setBackground(context.getResources().getDrawable(R.drawable.shape16));
				} else {
					zuJian.status.setVisibility(View.GONE);
				}

			}
			// The right card repeats the left card's binding with the "1"-suffixed keys.
			if (list.get(position).get("image1") != null) {
				GlideHelper.peekInstance()
						.getUrlBitmap((MainActivity) context, PublicApplication.getInstance().uploadUrl
								+ list.get(position).get("image1").toString(), whs, zuJian.image1, R.drawable.jx_img,
								true);
				zuJian.image1.setOnClickListener(new OpenRoomClickListener(context,
						list.get(position).get("roomId1").toString(), list.get(position).get("openStyle1").toString(),
						list.get(position).get("globalId1").toString()));

				zuJian.text_rl1.setVisibility(View.VISIBLE);
				zuJian.image_rl1.setVisibility(View.VISIBLE);
				zuJian.title1.setText((String) list.get(position).get("title1"));
				// Same span layout as the left count: five black prefix characters, then orange
				// digits up to b.length() + 5.
				String b = list.get(position).get("count1") + "";
				SpannableString sps = new SpannableString("参加人数:" + b);
				sps.setSpan(new ForegroundColorSpan(res.getColor(R.color.black)), 0, 5,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 对指定字符串部分设置颜色
				sps.setSpan(new ForegroundColorSpan(res.getColor(R.color.orange)), 5, b.length() + 5,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 对指定字符串部分设置颜色
				zuJian.count1.setText(sps);

				if (TextUtils.isEmpty((String) list.get(position).get("startTime1"))) {
					zuJian.jx_start_time1.setText("开课时间待定");
				} else {
					zuJian.jx_start_time1.setText((String) list.get(position).get("startTime1"));
				}
				zuJian.level1.setText((String) list.get(position).get("level1") + "级");
				zuJian.tag1.setText((String) list.get(position).get("tag1"));

				zuJian.status1.setVisibility(View.VISIBLE);
				// The right slot maps "0", "1" and "2" like the left, and any other value hides the
				// badge.
				if (list.get(position).get("status1").toString().equals("0")) {
					zuJian.status1.setTextColor(context.getResources().getColor(R.color.b4b4b4));
					zuJian.status1.setText("未开课");
					zuJian.status1.setBackground(context.getResources().getDrawable(R.drawable.shape17));
				} else if (list.get(position).get("status1").toString().equals("1")) {
					zuJian.status1.setTextColor(context.getResources().getColor(R.color.b4b4b4));
					zuJian.status1.setText("冻结");
					zuJian.status1.setBackground(context.getResources().getDrawable(R.drawable.shape17));
				} else if (list.get(position).get("status1").toString().equals("2")) {
					zuJian.status1.setTextColor(context.getResources().getColor(R.color.white));
					zuJian.status1.setText("正在开课");
					zuJian.status1.setBackground(context.getResources().getDrawable(R.drawable.shape16));
				} else {
					zuJian.status1.setVisibility(View.GONE);
				}

			} else {
				// Without a second entry the right card is made INVISIBLE, not GONE, so the left
				// card keeps its half-width slot. Its click listener is also removed, so a
				// recycled cover cannot open the room from an earlier bind.
				zuJian.text_rl1.setVisibility(View.INVISIBLE);
				zuJian.image_rl1.setVisibility(View.INVISIBLE);
				zuJian.image1.setOnClickListener(null);
			}

			return convertView;
		}

		/**
		 * Caches the child views of one two-card row. The unsuffixed fields belong to the left
		 * card and the "1" fields to the right card.
		 */
		public final class Zujian {
			public ImageView image;
			public TextView count;
			public TextView level;
			public TextView title;
			public TextView tag;
			public TextView jx_start_time;
			public RelativeLayout image_rl;
			public RelativeLayout text_rl;
			public ImageView image1;
			public TextView count1;
			public TextView level1;
			public TextView title1;
			public TextView tag1;
			public TextView jx_start_time1;
			public RelativeLayout image_rl1;
			public RelativeLayout text_rl1;
			public TextView status;
			public TextView status1;
		}

	}

	/**
	 * Shows the rooms the user has joined, with a cover that opens the room and a renew button
	 * that opens the payment screen.
	 */
	public class JrAdapter extends BaseAdapter {
		private List<Map<String, Object>> list;
		private Context context;
		private LayoutInflater layoutInflater;
		private int[] whs;

		/**
		 * Only swaps the backing list; it does not itself refresh the list view.
		 */
		public void setDataList(List<Map<String, Object>> list) {
			this.list = list;
		}

		public JrAdapter(List<Map<String, Object>> list, Context context) {
			this.list = list;
			this.context = context;
			this.layoutInflater = LayoutInflater.from(context);
			whs = new int[] { context.getResources().getDimensionPixelSize(R.dimen.room_item_width),
					context.getResources().getDimensionPixelSize(R.dimen.room_item_height)};
		}

		@Override
		public int getCount() {
			// Unlike JxAdapter, this needs a non-null list.
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return list.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Zujian zuJian;
			if (convertView == null) {
				zuJian = new Zujian();
				Controller controller = Controller.peekInstance();
				if (controller.isHoneycombTablet(PublicApplication.getInstance())) {
					convertView = layoutInflater.inflate(R.layout.jr_list_tablet,
							null);
				} else {
					convertView = layoutInflater.inflate(R.layout.jr_list, null);
				}

				zuJian.image = (ImageView) convertView.findViewById(R.id.image);
				zuJian.xfBtn = (Button) convertView.findViewById(R.id.xfBtn);

				zuJian.roomName = (TextView) convertView.findViewById(R.id.roomName);
				zuJian.nickName = (TextView) convertView.findViewById(R.id.nickName);
				zuJian.level = (TextView) convertView.findViewById(R.id.level);
				zuJian.count = (TextView) convertView.findViewById(R.id.count);

				zuJian.endDate = (TextView) convertView.findViewById(R.id.endDate);
				zuJian.isExperience = (TextView) convertView.findViewById(R.id.isExperience);
				convertView.setTag(zuJian);
			} else {
				zuJian = (Zujian) convertView.getTag();
			}

			GlideHelper.peekInstance().getUrlBitmap((MainActivity) context,
					PublicApplication.getInstance().uploadUrl + list.get(position).get("image").toString(),
					whs, zuJian.image, R.drawable.jx_img, true);
			// 续费
			zuJian.xfBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});

			// Renewal passes the row's roomId and orderId to PayActivity through XfOnclick; this
			// listener replaces the one set just above.
			zuJian.xfBtn.setOnClickListener(new XfOnclick(context, list.get(position).get("roomId").toString(),
					list.get(position).get("orderId").toString()));

			zuJian.image.setOnClickListener(new OpenRoomClickListener(context,
					list.get(position).get("roomId").toString(), list.get(position).get("openStyle").toString(),
					list.get(position).get("globalId").toString()));

			// The value is concatenated with "" so no cast is needed; any joinType other than "0",
			// including a missing one, adds the "(体验)" trial label.
			if ("0".equals("" + list.get(position).get("joinType"))) {
				zuJian.isExperience.setText("");
			} else {
				zuJian.isExperience.setText("(体验)");
			}
			// String concatenation turns each value into text whatever its stored type.
			zuJian.roomName.setText("" + list.get(position).get("roomName"));
			zuJian.nickName.setText("" + list.get(position).get("nickName"));
			zuJian.level.setText("" + list.get(position).get("level"));
			zuJian.count.setText("" + list.get(position).get("count"));

			zuJian.endDate.setText("" + list.get(position).get("endDate"));
			return convertView;
		}

		public final class Zujian {
			public ImageView image;
			public Button xfBtn;
			public TextView count;
			public TextView level;
			public TextView roomName;
			public TextView nickName;
			public TextView endDate;
			public TextView isExperience;
		}

	}

	/**
	 * Opens PayActivity with the row's roomId and orderId as the "roomId" and "orderId" extras,
	 * which the renew button in JrAdapter relies on.
	 */
	public class XfOnclick implements OnClickListener {
		Context context;
		String roomId;
		String order;

		public XfOnclick(Context context, String roomId, String order) {
			this.context = context;
			this.roomId = roomId;
			this.order = order;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(context, PayActivity.class);
			intent.putExtra("roomId", roomId);
			intent.putExtra("orderId", order);
			context.startActivity(intent);

		}
	}

	/**
	 * Lists unpaid orders for MyOrderActivity. Each row has a pay button (wcBtn) and a cancel
	 * button (qxBtn), each wired with that row's own data.
	 */
	public static class UnOrderAdapter extends BaseAdapter {
		private List<Map<String, Object>> list;
		private MyOrderActivity context;
		private LayoutInflater layoutInflater;
		private String roomId;
		/**
		 * Holds only the last position bound; the button listeners keep their own copy of the
		 * position instead of reading this field.
		 */
		int position;
		private String globalId;

		public UnOrderAdapter(List<Map<String, Object>> list, MyOrderActivity context, String globalId) {
			this.list = list;
			this.context = context;

			this.layoutInflater = LayoutInflater.from(context);
			this.globalId = globalId;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return list.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Records the position of the row being bound.
			this.position = position;
			Zujian zuJian;
			if (convertView == null) {
				zuJian = new Zujian();

				convertView = layoutInflater.inflate(R.layout.xxdd_unorder_list, null);
				zuJian.orderId = (TextView) convertView.findViewById(R.id.orderId);
				zuJian.roomName = (TextView) convertView.findViewById(R.id.roomName);
				zuJian.nikeName = (TextView) convertView.findViewById(R.id.nikeName);
				zuJian.num = (TextView) convertView.findViewById(R.id.num);
				zuJian.time = (TextView) convertView.findViewById(R.id.time);
				convertView.setTag(zuJian);
			} else {
				zuJian = (Zujian) convertView.getTag();
			}

			// The buttons are not in the holder, so they are looked up and rewired on every bind.
			// The price is parsed from its string form into the Double the pay flow uses.
			convertView.findViewById(R.id.wcBtn).setOnClickListener(
					new UnOrderClickListener(context, (String) list.get(position).get("orderId"),
							globalId, (String) list.get(position).get("roomId"),
							Double.parseDouble(
									list.get(position).get("price").toString()),
					(String) list.get(position).get("payWay"), position));
			// The cancel listener gets the adapter's own list, so a removal there changes what
			// this adapter shows.
			convertView.findViewById(R.id.qxBtn).setOnClickListener(new qxUnOrderClickListener(context, position, list));

			// Renewal order ids carry an "xf_" prefix, which is shown as "(续费)"; for example
			// "xf_123" displays as "(续费)123".
			zuJian.orderId
					.setText(((String) list.get(position).get("orderId")).replace("xf_", "(" + "续费" + ")"));
			zuJian.roomName.setText((String) list.get(position).get("roomName"));
			zuJian.nikeName.setText((String) list.get(position).get("nikeName"));

			zuJian.num.setText((String) list.get(position).get("num"));
			zuJian.time.setText((String) list.get(position).get("time"));

			return convertView;
		}

		public final class Zujian {
			public TextView orderId;
			public TextView time;
			public TextView roomName;
			public TextView nikeName;
			public TextView num;
		}

	}

	/**
	 * Shows search results from SearchData objects. It uses the same tablet or phone layout choice
	 * as the other adapters and shows a free-class label when gratiFlag is set.
	 */
	public static class SearchAdapter extends BaseAdapter {
		private List<SearchData> list;
		private LayoutInflater layoutInflater;
		private Context context;

		/**
		 * Replaces the result list without notifying the list view.
		 */
		public void setDateList(List<SearchData> list) {
			this.list = list;
		}

		public SearchAdapter(List<SearchData> list, Context context) {
			this.list = list;
			this.context = context;
			this.layoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// A null list shows no results.
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return list == null ? null : list.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Zujian zuJian;
			if (convertView == null) {
				zuJian = new Zujian();
				Controller controller = Controller.peekInstance();
				if (controller.isHoneycombTablet(PublicApplication.getInstance())) {
					convertView = layoutInflater.inflate(R.layout.ss_list_tablet,
							null);
				} else {
					convertView = layoutInflater.inflate(R.layout.ss_list, null);
				}
				zuJian.image = (CustomImageView) convertView.findViewById(R.id.image);
				zuJian.roomName = (TextView) convertView.findViewById(R.id.roomName);
				zuJian.nickName = (TextView) convertView.findViewById(R.id.nickName);
				zuJian.level = (TextView) convertView.findViewById(R.id.level);
				zuJian.count = (TextView) convertView.findViewById(R.id.count);
				zuJian.classIsFree = (TextView) convertView.findViewById(R.id.my_class_is_free);
				convertView.setTag(zuJian);
			} else {
				zuJian = (Zujian) convertView.getTag();
			}

			// The image URL is the uds_ip string resource plus "/upload/" plus the result's
			// imagePath; 0 is passed as the placeholder argument.
			GlideHelper.peekInstance()
					.getFileBitmap(context,
							context.getString(R.string.uds_ip) + "/upload/" + list.get(position).imagePath,
							zuJian.image, 0, true);

			zuJian.roomName.setText(list.get(position).roomName + "");
			zuJian.nickName.setText(list.get(position).nickName + "");
			zuJian.level.setText(list.get(position).level + "");
			// Adding "" or the count to a String turns each value into text, so a missing field
			// does not stop the bind.
			zuJian.count.setText("参加人数：" + list.get(position).count);
			// Null is turned into "" so that one isEmpty check covers both missing and empty
			// flags.
			String gratiFlag = list.get(position).gratiFlag == null ? "" : list.get(position).gratiFlag;
			// A flag that is missing, empty or "0" hides the free-class label; any other value
			// shows it.
			if ("0".equals(gratiFlag) || TextUtils.isEmpty(gratiFlag)) {
				zuJian.classIsFree.setVisibility(View.GONE);
			} else {
				zuJian.classIsFree.setVisibility(View.VISIBLE);
			}

			return convertView;
		}

		public final class Zujian {

			public CustomImageView image;
			public TextView count;
			public TextView level;
			public TextView roomName;
			public TextView nickName;
			public TextView classIsFree;
		}
	}

	// 取消订单按钮
	static class qxUnOrderClickListener implements OnClickListener {
		int position;
		List<Map<String, Object>> list;
		Context context;

		public qxUnOrderClickListener(Context context, int position, List<Map<String, Object>> list) {
			this.position = position;
			this.list = list;
			this.context = context;
		}

		@Override
		public void onClick(View v) {
			// The dialog is shown first so that its window exists before a custom layout is set on
			// it.
			final AlertDialog dlg = new AlertDialog.Builder(context, R.style.AlertDialog).show();
			Window window = dlg.getWindow();
			// 设置窗口里的页面
			window.setContentView(R.layout.xxdd_shrew_dialog);
			((TextView) window.findViewById(R.id.title)).setText("确认取消？");
			// The ok button sends the delete request and closes the dialog at once, without
			// waiting for the reply.
			window.findViewById(R.id.btn_ok).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// position was captured when the row was bound, and the list is the same one
					// the adapter shows. A removal here changes the adapter's data, and
					// MyOrderActivity.deleteHandler is then sent what = 1.
					OrderData.delOrderInfo(list.get(position).get("orderId").toString(),
							new CallBack<JsonElement>() {

								@Override
								public void onCallBack(JsonElement object) {
									// A null reply is ignored, leaving the row in place.
									if (object == null)
										return;
									try {
										JSONObject jsonObj = new JSONObject(object.toString());
										// A missing or null code counts as success, as does code
										// 0. Any other code shows the server's "msg" text.
										if (jsonObj.isNull("code") || jsonObj.getInt("code") == 0) {

											if (jsonObj != null) {
												// The row is removed by looking up the map at the
												// captured position and removing that object.
												list.remove(list.get(position));
												Message msg = Message.obtain();
												msg.what = 1;
												MyOrderActivity.deleteHandler.sendMessage(msg);
											}
										} else {
											ToastUtils.getToastUtils().showToast(context, jsonObj.getString("msg"));
										}
									} catch (JSONException e) {
										// A reply that is not valid JSON is only logged and the
										// list is left unchanged.
										e.printStackTrace();
									}
								}

								// Request failures show a network message.
								@Override
								public void onError(String errorMsg) {
									ToastUtils.getToastUtils().showToast(context, "网络不给力");
								}
							});
					// Closes the dialog right after the request is sent; the callback does not
					// touch the dialog.
					dlg.cancel();
				}
			});
			window.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Cancel only closes the dialog and sends no request.
					dlg.cancel();
				}
			});

		}
	}

	/**
	 * Pay button of an unpaid-order row. It checks that the user has not already joined the room,
	 * then pays by the order's payWay.
	 */
	static class UnOrderClickListener implements OnClickListener {
		MyOrderActivity context;
		String orderId;
		String roomId;
		Double money;
		String payWay;
		int postion;
		String globalId;

		public UnOrderClickListener(MyOrderActivity context, String orderId, String globalId, String roomId,
				Double money,
				String payWay, int postion) {
			this.context = context;
			this.orderId = orderId;
			this.globalId = globalId;
			this.roomId = roomId;
			this.money = money;
			this.payWay = payWay;
			this.postion = postion;
		}

		@Override
		public void onClick(View v) {
			// Only orders without the "xf_" renewal prefix are checked for an existing membership;
			// renewals go straight to pay().
			if (!orderId.contains("xf_")) {
				// Looks up the user's membership in the room. A reply with code 0 means already
				// joined, so a toast is shown instead of paying. A missing code or any other code
				// goes on to pay().
				RoomData.findMyJoinRoomById(globalId, roomId,
						"1", "1", new CallBack() {

							@Override
							public void onCallBack(Object object) {
								if (object == null)
									return;
								try {
									JSONObject jsonObj = new JSONObject(object.toString());
									if (jsonObj.has("code")) {
										int code = jsonObj.getInt("code");
										if (code == 0) {
											ToastUtils.getToastUtils().showToast(context,
													"您已加入，请勿重复购买.");
										} else {
											pay();
										}
									} else {
										pay();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							// A failed lookup does nothing, so the click has no visible effect.
							@Override
							public void onError(String errorMsg) {
							}
						});
			} else {
				pay();
			}

		}

		/**
		 * Each branch first fetches the order's payment data with findMyContinueOrder for the
		 * "app" channel, then reads the reply according to payWay.
		 */
		private void pay() {
			// Alipay needs a reply whose code is missing, null or "0", and which has an "id". The
			// Double amount is passed as text, so 30.0 becomes "30.0".
			if (payWay.equals("alipay")) {
				RoomData.findMyContinueOrder(orderId,
						"app", new CallBack<JsonElement>() {

							@Override
							public void onCallBack(JsonElement object) {
								if (object == null)
									return;
								try {
									JSONObject jsonObj = new JSONObject(object.toString());
									if (jsonObj.isNull("code") || jsonObj.get("code").toString().equals("0")) {
										if (jsonObj != null && jsonObj.has("id")) {
											try {
												new Pay(context).payV2(money + "", "购买班级",
														jsonObj.getString("id"));
											} catch (JSONException e) {
												e.printStackTrace();
											}
										} else {
											// A successful reply without an "id" shows a network
											// error toast.
											ToastUtils.getToastUtils().showToast(context, "网络不给力");
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onError(String errorMsg) {
							}
						});

			} else if (payWay.equals("wechatApp") || payWay.equals("wechat")) {
				// WeChat payment starts only if the WeChat app is installed; otherwise the user is
				// asked to download it.
				if (WxUtil.isWeixinAvilible(context)) {
					RoomData.findMyContinueOrder(orderId,
							"app", new CallBack() {

								@Override
								public void onCallBack(Object object) {
									if (object == null)
										return;
									try {
										JSONObject jsonObj = new JSONObject(object.toString());
										if (jsonObj.isNull("code") || jsonObj.get("code").toString().equals("0")) {
											// The reply must carry no "code" at all and must have
											// an "orderId". It is then handed to WXpayUtil with
											// the "pay_1" tag.
											if (jsonObj != null && !jsonObj.has("code")) {
												if (jsonObj.has("orderId")) {
													new WXpayUtil(jsonObj, "pay_1");
												} else {
													// A WeChat reply without an "orderId" shows an order
													// error toast.
													ToastUtils.getToastUtils().showToast(context,
															"网络不稳，订单有误");
												}
											} else {
												ToastUtils.getToastUtils().showToast(context, "网络不给力");
											}
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

								@Override
								public void onError(String errorMsg) {
								}
							});

				} else {
					ToastUtils.getToastUtils().showToast(context, "请下载微信应用");
				}
			} else {
				// Any other payWay is sent to the same lookup, and success only reloads the order
				// lists.
				RoomData.findMyContinueOrder(orderId,
						"app", new CallBack<JsonElement>() {

							@Override
							public void onCallBack(JsonElement object) {
								if (object == null)
									return;
								try {
									JSONObject jsonObj = new JSONObject(object.toString());
									// For any other payWay, a code of 0 reloads the order lists.
									// The activity is checked first because the reply can
									// arrive after it is destroyed.
									if (jsonObj.has("code") && jsonObj.has("code") && jsonObj.getInt("code") == 0) {
										if (!context.isDestroyed()) {
											context.loadOrders();
										}
									} else if (jsonObj.has("msg")) {
										// A failed reply shows its "msg" when present; without
										// one, nothing is shown.
										ToastUtils.getToastUtils().showToast(context,
												jsonObj.getString("msg"));
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onError(String errorMsg) {
							}
						});
			}
		}
	}
}
