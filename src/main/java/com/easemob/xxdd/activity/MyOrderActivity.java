/*
 * Shows the signed-in user's orders in two tabbed lists built from server replies. On every
 * resume, loadOrders asks OrderApi for page 1 of status "0" orders into
 * completedOrders/completedList and of status "1" orders into pendingOrders/pendingList. Each row
 * becomes a map that an adapter binds to a view. When more pages remain, a scroll listener is
 * attached to that list. The tab buttons swap which list or empty-state image shows. The pending
 * list's delete paths (deleteOrder, clearAll) call the server first and change the local list only
 * when a reply comes back.
 */
package com.easemob.xxdd.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.adapter.RoomAdapters.UnorderListAdapter;
import com.easemob.xxdd.api.OrderApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order history screen with two tabs: unpaid orders to pay or cancel (status "0", 5 per page) and
 * paid ones (status "1", 6 per page), as the server notes a payment (payNotice) and PayResultHandler
 * reads it. The static fields let the handlers and helper classes reach the live screen.
 */
public class MyOrderActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Set only inside loadOrders; appendPendingOrders reads it without setting it, so it depends
	 * on loadOrders having run first.
	 */
	SharedPreferences prefs;
	public ListView completedList;
	public ListView pendingList;
	public TextView completedTab;
	public TextView pendingTab;
	BaseAdapter pendingAdapter;
	/**
	 * Set in onCreate and passed to OrderApi by deleteOrder and clearAll.
	 */
	static Context activeContext;
	/**
	 * Holds the status "0" rows, despite the name, and is shared statically with other classes.
	 */
	public static List completedOrders;
	public List<Map<String, Object>> pendingOrders;
	/**
	 * Sent to the server as the page number string, e.g. 1 becomes "1"; onResume resets both to 1.
	 */
	int completedPage = 1, pendingPage = 1;
	int lastVisibleIndex;
	int completedTotal, pendingTotal;
	public static LinearLayout completedLayout;
	public LinearLayout pendingLayout;
	static ImageView completedEmptyView;
	ImageView pendingEmptyView;

	@SuppressLint("HandlerLeak")
	public static Handler refreshHandler = new PayResultHandler();


	public static Handler deleteHandler = new OrderListHandler();
	/**
	 * Rebuilt each time loadOrders gets at least one status "0" row.
	 */
	static UnorderListAdapter completedAdapter;

	/**
	 * Clearing the static context stops the static field from keeping the destroyed activity
	 * reachable.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		activeContext = null;
	}

	/**
	 * Marks completedTab as the selected tab after resetTabColors whitens both; the data itself
	 * loads in onResume, which runs after onCreate.
	 */
	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xxdd_my_order_layout);
		activeContext = this;
		initViews();
		resetTabColors();
		completedTab.setTextColor(this.getResources().getColor(R.color.cornflowerblue));
		completedTab.setBackgroundResource(R.drawable.boder10);
	}
	
	/**
	 * Clearing the old lists matters because loadOrders rebinds an adapter only when the server
	 * returns rows; with no rows, the previous adapter keeps the old list object, now emptied.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		completedPage = 1;
		pendingPage = 1;
		if(pendingOrders!=null){
			pendingOrders.clear();
		}
		if(completedOrders!=null){
			completedOrders.clear();
		}
		loadOrders();
		
	}

	/**
	 * txt1 with wcLv, wc and wcnodata belong to the status "0" tab; txt2 with wwcLv, wwc and
	 * wwcnodata belong to the status "1" tab.
	 */
	private void initViews() {
		completedTab = (TextView) findViewById(R.id.txt1);
		completedTab.setOnClickListener(this);
		pendingTab = (TextView) findViewById(R.id.txt2);
		pendingTab.setOnClickListener(this);
		completedList = (ListView) findViewById(R.id.wcLv);
		pendingList = (ListView) findViewById(R.id.wwcLv);

		completedLayout = (LinearLayout) findViewById(R.id.wc);
		pendingLayout = (LinearLayout) findViewById(R.id.wwc);
		
		completedEmptyView = (ImageView)findViewById(R.id.wcnodata);
		pendingEmptyView = (ImageView)findViewById(R.id.wwcnodata);
	}
	 
	/**
	 * Each findOrdersByStatus call returns its JSONObject directly, so both requests finish before
	 * this method returns. A JSONException anywhere, such as a missing "rows", jumps to the single
	 * catch and also skips the status "1" query.
	 */
	@SuppressWarnings("unchecked")
	public void loadOrders() {
		try  {
			prefs = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
			
			// The arguments are the user id, status "0", the page as a string and page size "5".
			JSONObject res = OrderApi.findOrdersByStatus(prefs.getString("globalId", ""), "0", completedPage + "", "5",this);

			// A fresh list replaces the static one; the adapter built below is the one that holds
			// it.
			completedOrders = new ArrayList<Map<String, ?>>();

			//未完成(未付款)订单
			if (res != null && res.getJSONArray("rows").length() != 0) {

				JSONArray arry = res.getJSONArray("rows");
				
				for (int a = 0; a < arry.length(); a++) {

					Map<String, Object> oneData = new HashMap<String, Object>();
					// "id" and "payWay" are read without a null check, so a row lacking either
					// throws and ends the method. Fields guarded by isNull are simply left out of
					// the map.
					oneData.put("orderId", arry.getJSONObject(a).getString("id"));
					if(!arry.getJSONObject(a).isNull("roomId"))
						oneData.put("roomId", arry.getJSONObject(a).getString("roomId"));
					if(!arry.getJSONObject(a).isNull("roomName"))
					oneData.put("roomName", arry.getJSONObject(a).getString("roomName"));
					// With no nickName, the phone number is shown under the key "nikeName".
					if(arry.getJSONObject(a).isNull("nickName")){
						oneData.put("nikeName", arry.getJSONObject(a).getString("phone"));
					}else oneData.put("nikeName", arry.getJSONObject(a).getString("nickName"));
					if(!arry.getJSONObject(a).isNull("price")){
					// The price is stored twice: with the unit suffix for display ("30" gives
					// "30星豆") and raw under "price".
					oneData.put("num", arry.getJSONObject(a).getString("price") + "星豆");
					oneData.put("price", arry.getJSONObject(a).getString("price"));
					}
					oneData.put("payWay", arry.getJSONObject(a).getString("payWay"));
					if(!arry.getJSONObject(a).isNull("createTime"))
					oneData.put("time", arry.getJSONObject(a).getString("createTime"));

					completedOrders.add(oneData);
					
				}
				
				// The scroll listener is attached only while more pages exist, e.g. pageNo 1 of 3
				// attaches it and 3 of 3 does not.
				if(res.getInt("pageNo")!=res.getInt("totalPages")){
					completedList.setOnScrollListener(new OrderScrollListener(MyOrderActivity.this));
				}
				

				completedAdapter = new UnorderListAdapter(completedOrders,MyOrderActivity.this,prefs.getString("globalId", ""));
				completedList.setAdapter(completedAdapter);

			}
			// Only the status "0" list swaps to its empty image here; an empty status "1" result
			// is handled when its tab is clicked in onClick.
			if(completedOrders==null||completedOrders.size()==0){
				completedLayout.setVisibility(View.GONE);
				completedEmptyView.setVisibility(View.VISIBLE);
			}
			//已完成(已付款)订单
			res = OrderApi.findOrdersByStatus(prefs.getString("globalId", ""), "1", pendingPage + "", "6",this);

			pendingOrders = new ArrayList<Map<String, Object>>();
			
			if (res != null && res.getJSONArray("rows").length() != 0) {
				JSONArray arry = res.getJSONArray("rows");

				for (int a = 0; a < arry.length(); a++) {

					Map<String, Object> oneData = new HashMap<String, Object>();
					oneData.put("orderId", arry.getJSONObject(a).getString("id"));
					if(!arry.getJSONObject(a).isNull("roomName"))
					oneData.put("roomName", arry.getJSONObject(a).getString("roomName"));
					if(arry.getJSONObject(a).isNull("nickName")){
						oneData.put("nikeName", arry.getJSONObject(a).getString("phone"));
					}else oneData.put("nikeName", arry.getJSONObject(a).getString("nickName"));
					if(!arry.getJSONObject(a).isNull("price"))
					oneData.put("money", arry.getJSONObject(a).getString("price") + "星豆");
					if(!arry.getJSONObject(a).isNull("createTime"))
					oneData.put("time", arry.getJSONObject(a).getString("createTime"));
					// Known payWay codes ("alipay", "wechat" or "wechatApp", "union", "1", "2")
					// map to a display label under "type"; every other value gets the fallback
					// label.
					String payType = arry.getJSONObject(a).getString("payWay");
					if(payType.equals("alipay")){
						oneData.put("type", "支付宝");
					}else if(payType.equals("wechat")||payType.equals("wechatApp")){
						oneData.put("type", "微信");
					}else if(payType.equals("union")){
						oneData.put("type", "银联");
					}else if(payType.equals("1")){
						oneData.put("type", "余额");
					}else if(payType.equals("2")){
						oneData.put("type", "代理余额");
					}else oneData.put("type", "其他");

					pendingOrders.add(oneData);

				}
				
				if(res.getInt("pageNo")!=res.getInt("totalPages")){
					pendingList.setOnScrollListener(new OrderScrollLoader(MyOrderActivity.this));
				}

				// The key and id arrays pair up by position, e.g. "money" fills R.id.money; a map
				// missing a key, such as a row without price, leaves that view with no value.
				pendingAdapter = new SimpleAdapter(MyOrderActivity.this, pendingOrders,
						R.layout.xxdd_order_list, new String[] { "orderId", "roomName", "nikeName", "money", "time","type" },
						new int[] { R.id.orderId, R.id.roomName, R.id.nikeName, R.id.money, R.id.time,R.id.type});
				pendingList.setAdapter(pendingAdapter);
				pendingList.setOnItemLongClickListener(new OrderLongClickListener(MyOrderActivity.this));
			}
			
			

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}  

	/**
	 * Item index 0 clears all records and index 1 deletes this one; the chosen index and pos go to
	 * OrderActionDialogListener.
	 */
	void showItemMenu(final int pos){
		String[] items =  new String[]{"清空当前记录", "删除该记录"};		
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setItems(items, new OrderActionDialogListener(this , pos));
		dialog.create();
		dialog.show();		  		
	}
	
	/**
	 * pos indexes pendingOrders. Any non-null reply counts as success, and only then is the row
	 * removed locally and the empty image possibly shown. This needs pendingAdapter, which exists
	 * only after a non-empty status "1" load.
	 */
	final void deleteOrder(int pos){
        JSONObject res = OrderApi.deleteOrder(pendingOrders.get(pos).get("orderId").toString() ,MyOrderActivity.activeContext);
        if(res != null){
        	pendingOrders.remove(pos);
        	pendingAdapter.notifyDataSetChanged();
        	if(pendingOrders==null||pendingOrders.size()==0){
        		pendingLayout.setVisibility(View.GONE);
        		 pendingEmptyView.setVisibility(View.VISIBLE);
        	}
        }
	}

	protected void clearAll() {
		if(pendingOrders.size()<1){
			deleteOrder(0);
		}else{
			// Joins every orderId with commas, e.g. ids 11, 12 and 13 give "11,12,13", and sends
			// them in one deleteOrders request.
			String orderIds = null;
			for(Map<String, Object> one : pendingOrders){
				if(orderIds == null){
					orderIds = one.get("orderId").toString();
				}else orderIds += ("," + one.get("orderId").toString()); 
			}
			JSONObject res = OrderApi.deleteOrders(orderIds,activeContext);
			if(res != null){
				pendingOrders.clear();
				pendingAdapter.notifyDataSetChanged();
				// appendPendingOrders overwrites its argument with a fresh fetch of pendingPage,
				// so the empty JSONObject is ignored. Since the list was just cleared, the
				// refetched rows refill it, and the empty image shows only if none return.
				appendPendingOrders(new JSONObject());
				pendingAdapter.notifyDataSetChanged();
				if(pendingOrders.size() == 0){
					pendingLayout.setVisibility(View.GONE);
					pendingEmptyView.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Each branch hides both layouts, shows its own layout and hides the other tab's empty image.
	 * If its list is null or empty, it instead shows only its own empty image.
	 */
	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.txt1:
			
			resetTabColors();
			
			hideLists();
			completedLayout.setVisibility(View.VISIBLE);
			pendingEmptyView.setVisibility(View.GONE);
			
			if(completedOrders==null||completedOrders.size()==0){
				completedEmptyView.setVisibility(View.VISIBLE);
				completedLayout.setVisibility(View.GONE);
				pendingEmptyView.setVisibility(View.GONE);
				pendingLayout.setVisibility(View.GONE);
			}
			
			completedTab.setTextColor(this.getResources().getColor(R.color.cornflowerblue));
			completedTab.setBackgroundResource(R.drawable.boder10);
			break;
		case R.id.txt2:
			
			resetTabColors();
			
			hideLists();
			pendingLayout.setVisibility(View.VISIBLE);
			completedEmptyView.setVisibility(View.GONE);
			
			if(pendingOrders==null||pendingOrders.size()==0){
				pendingEmptyView.setVisibility(View.VISIBLE);
				pendingLayout.setVisibility(View.GONE);
				completedEmptyView.setVisibility(View.GONE);
				completedLayout.setVisibility(View.GONE);
			}
			pendingTab.setTextColor(this.getResources().getColor(R.color.cornflowerblue));
			pendingTab.setBackgroundResource(R.drawable.boder10);
			
			break;
		}
		
	}

	/**
	 * Both tabs go white, with separate left and right backgrounds (boder9, boder8); the caller
	 * then highlights the chosen one.
	 */
	@SuppressLint("ResourceAsColor")
	public void resetTabColors() {
		completedTab.setTextColor(this.getResources().getColor(R.color.white));
		completedTab.setBackgroundResource(R.drawable.boder9);
		pendingTab.setTextColor(this.getResources().getColor(R.color.white));
		pendingTab.setBackgroundResource(R.drawable.boder8);
	}

	/**
	 * Only the list layouts are hidden; callers set the empty images themselves.
	 */
	public void hideLists() {
		
		completedLayout.setVisibility(View.GONE);
		
		pendingLayout.setVisibility(View.GONE);
	}
	
	
	/**
	 * Refetches status "1" at pendingPage and appends to the existing list instead of replacing
	 * it, so a caller refetching the same page must clear the list first, as clearAll does, or
	 * rows repeat. Any exception, including a missing prefs, is swallowed silently and leaves the
	 * list unchanged.
	 */
	@SuppressWarnings("unchecked")
	public void appendPendingOrders(JSONObject res){		
		try {
			res = OrderApi.findOrdersByStatus(prefs.getString("globalId", ""), "1", pendingPage + "", "6",this);
			if(pendingOrders == null) pendingOrders = new ArrayList<Map<String,Object>>();
			if(res != null && res.getJSONArray("rows").length() != 0){
				JSONArray arry = res.getJSONArray("rows");
				for (int a = 0; a < arry.length(); a++) {

					Map<String, Object> oneData = new HashMap<String, Object>();
					oneData.put("orderId", arry.getJSONObject(a).getString("id"));
					if(!arry.getJSONObject(a).isNull("roomName"))
					oneData.put("roomName", arry.getJSONObject(a).getString("roomName"));
					if(arry.getJSONObject(a).isNull("nickName")){
						oneData.put("nikeName", arry.getJSONObject(a).getString("phone"));
					}else oneData.put("nikeName", arry.getJSONObject(a).getString("nickName"));
					if(!arry.getJSONObject(a).isNull("price"))
					oneData.put("money", arry.getJSONObject(a).getString("price") + "星豆");
					if(!arry.getJSONObject(a).isNull("createTime"))
					oneData.put("time", arry.getJSONObject(a).getString("createTime"));
					String payType = arry.getJSONObject(a).getString("payWay");
					if(payType.equals("alipay")){
						oneData.put("type", "支付宝");
					}else if(payType.equals("wechat")||payType.equals("wechatApp")){
						oneData.put("type", "微信");
					}else if(payType.equals("union")){
						oneData.put("type", "银联");
					}else if(payType.equals("1")){
						oneData.put("type", "余额");
					}else if(payType.equals("2")){
						oneData.put("type", "代理余额");
					}else oneData.put("type", "其他");

					pendingOrders.add(oneData);

				}
				
				if(res.getInt("pageNo")!=res.getInt("totalPages")){
					pendingList.setOnScrollListener(new OrderScrollLoaderAlt(MyOrderActivity.this));
				}

				pendingAdapter = new SimpleAdapter(MyOrderActivity.this, pendingOrders,
						R.layout.xxdd_order_list, new String[] { "orderId", "roomName", "nikeName", "money", "time","type" },
						new int[] { R.id.orderId, R.id.roomName, R.id.nikeName, R.id.money, R.id.time,R.id.type});
				pendingList.setAdapter(pendingAdapter);
				pendingList.setOnItemLongClickListener(new OrderItemLongClickListener(MyOrderActivity.this));
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Closes the screen.
	 */
	public void back(View view) {
		finish();
	}
}
