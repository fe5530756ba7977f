/*
 * Shows the stored footprint records of the user whose globalId is in the userinfo preferences, as
 * a pull-to-refresh list, and opens a class room when a row is tapped. onCreate wires the views
 * and calls loadFootPrints. loadFootPrints reads that user's rows from the local footprint table,
 * newest day first, into the footPrints list, and the inner adapter shares that list by reference.
 * The list reloads on a swipe refresh and on each resume that follows a pause. Tapping a row looks
 * up the room's openStyle through RoomApi and hands it to OpenRoomClickListener.
 */
package com.easemob.xxdd.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.xxdd.DbConstants;
import com.easemob.xxdd.R;
import com.easemob.xxdd.api.RoomApi;
import com.easemob.xxdd.db.XxddDatabaseHelper;
import com.easemob.xxdd.event.OpenRoomClickListener;
import com.easemob.xxdd.model.data.UserFootPrintData;
import com.easemob.xxdd.util.FileUtils;
import com.easemob.xxdd.util.ImageLoader;
import com.easemob.xxdd.view.ToastCommom;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FootPrintsActivity2 extends BaseActivity 
implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener{
	/**
	 * Stays "-1" when no globalId is saved, and loadFootPrints then queries with that value.
	 */
	private String userId;
	private XxddDatabaseHelper dbHelper;
	private FootPrintAdapter adapter;
	private List<UserFootPrintData> footPrints;
	private ListView listView;
	private TextView emptyView;
	private SwipeRefreshLayout refreshLayout;
	/**
	 * One Date is shared by every row: getView overwrites it with setTime before each read, so it
	 * carries no per-row state.
	 */
	private Date date;
	/**
	 * Holds {width, height} in pixels, read from dimension resources once and passed to
	 * ImageLoader for every row image.
	 */
	private int[] imageSize;
	/**
	 * Starts false, so the first onResume after onCreate does not load the rows a second time.
	 */
	private boolean paused = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.foot_layout);
		SharedPreferences prefs = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		userId = prefs.getString("globalId", "-1");
		
		dbHelper = XxddDatabaseHelper.getInstance(this);
		
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.foot_print_fresh);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
		
		listView = (ListView) findViewById(R.id.foot_print_lv);
		emptyView = (TextView) findViewById(R.id.foot_print_tv);
		adapter = new FootPrintAdapter(getLayoutInflater());
		listView.setAdapter(adapter);
		imageSize = new int[]{
				getResources().getDimensionPixelSize(R.dimen.foot_print_w),
				getResources().getDimensionPixelSize(R.dimen.foot_print_h)
		};
		date = new Date();
		footPrints = new ArrayList<UserFootPrintData>();
		loadFootPrints();
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
	}
	
	@Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	
	public void back(View v){
		finish();
	}


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Refresh is allowed only while row 0 is visible and its top is flush with the list's top;
        // otherwise a downward swipe scrolls the list instead. The test needs firstVisibleItem to
        // be 0, so the child it checks is the first visible one.
        View topChild = view.getChildAt(firstVisibleItem);
        if(firstVisibleItem == 0 && topChild != null && topChild.getTop() == 0){
            refreshLayout.setEnabled(true);
        }else{
            refreshLayout.setEnabled(false);
        }
    }
    
    @Override
	protected void onResume() {
		super.onResume();
		// Reload only when coming back from a pause, so rows recorded while another screen was
		// open show up.
		if(paused){
			loadFootPrints();
			paused = false;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
	}
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
	/**
	 * 加载该用户的足迹最近的足迹
	 */
	private void loadFootPrints(){
		// Selects only this user's rows, largest records_day first, using the
		// DbConstants.classInfoKeys columns. fromCursor turns each row into a UserFootPrintData.
		Cursor cursor = dbHelper.queryRecords(XxddDatabaseHelper.footTable, DbConstants.classInfoKeys, 
				"(records_user_self_id=?)", new String[]{userId}, 
				"records_day DESC");
		try{
			// footPrints is cleared only when the query returned at least one row. With no rows,
			// anything an earlier load put in the list stays there and decides which view the
			// check below shows.
			if(cursor != null && cursor.moveToFirst()){
				footPrints.clear();
				do{
					UserFootPrintData up = new UserFootPrintData();
					up.fromCursor(cursor);
					footPrints.add(up);
				}while(cursor.moveToNext());
			}
		}finally{
			// Closing in finally releases the cursor even when fromCursor throws.
			if(cursor != null){
				cursor.close();
			}
		}
		
		// With an empty result the list is hidden and the text view shown instead; for example, a
		// user with no records on the first load sees only emptyView.
		if(footPrints == null || footPrints.size() == 0){
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}else{
			if(adapter != null){
				// The same list object is handed over, so later clear and add calls change the
				// adapter's data directly; notifyDataSetChanged makes the ListView rebind its
				// rows.
				adapter.setItems(footPrints);
				adapter.notifyDataSetChanged();
				emptyView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}
		}
	}

    @Override
    public void onRefresh() {
        loadFootPrints();
        // loadFootPrints runs synchronously, so by the time the spinner stops the new rows are
        // already bound.
        refreshLayout.setRefreshing(false);
    }
	
	class FootPrintAdapter extends BaseAdapter{
		LayoutInflater inflater;
		List<UserFootPrintData> items;
		public FootPrintAdapter(LayoutInflater inflater) {
			this.inflater = inflater;
		}
		@Override
		public int getCount() {
			// Reports zero rows until setItems has been called.
			return items == null ? 0 : items.size();
		}
		@Override
		public Object getItem(int position) {
			return getFootPrint(position);
		}
		@Override
		public long getItemId(int position) {
			// The row position doubles as the id.
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row view is inflated only when the ListView has none to recycle. The holder with
			// the child views is stored as the tag, so a recycled row skips findViewById.
			if(convertView == null){
				ViewHolder holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.foot_adapter_item, null);
				holder.dayView = (TextView) convertView.findViewById(R.id.foot_item_day);
				holder.monthView = (TextView) convertView.findViewById(R.id.foot_item_month);
				holder.classTitleView = (TextView) convertView.findViewById(R.id.foot_item_class_title);
				holder.teacherNameView = (TextView) convertView.findViewById(R.id.foot_item_teacher_name);
				holder.studentCountView = (TextView) convertView.findViewById(R.id.foot_item_student_count);
				holder.imageView = (ImageView) convertView.findViewById(R.id.foot_item_im);
				convertView.setTag(holder);
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();
			UserFootPrintData data = getFootPrint(position);
			// The image URL is uds_ip + "/upload/" + imagePath, and the local file is
			// FileUtils.SDPATH + "files/" + imagePath, so both are keyed by the same imagePath.
			if(data!= null){
				holder.classTitleView.setText(data.roomName);
				holder.teacherNameView.setText(data.teacherName);
				holder.studentCountView.setText(data.count+"人");
				// data.time is epoch milliseconds as text, and Long.parseLong throws on anything
				// non-numeric. getDate gives the day of month in the default time zone and
				// getMonth counts from zero. A time on 5 March therefore shows "5日" and "3月".
				date.setTime(Long.parseLong(data.time));
				holder.dayView.setText(date.getDate()+"日");
				holder.monthView.setText((date.getMonth()+1)+"月");
				
				/*加载背景图片*/
				ImageLoader.getBitmap( getResources().getString(R.string.uds_ip)+"/upload/" + data.imagePath, 
						holder.imageView, FileUtils.SDPATH + "files/" + data.imagePath,imageSize);
			}
			return convertView;
		}
		public void setItems(List<UserFootPrintData> items){
			this.items = items;
		}
		public UserFootPrintData getFootPrint(int position){
			// Returns null before setItems. A position outside the list makes List.get throw.
			return items == null ? null : items.get(position);
		}
		class ViewHolder{
			TextView dayView;
			TextView monthView;
			TextView classTitleView;
			TextView teacherNameView;
			TextView studentCountView;
			ImageView imageView;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// arg2 is the tapped position, used directly as an index into the adapter's list.
		UserFootPrintData data = adapter.getFootPrint(arg2);
		//openStyle  进入教室
    	JSONObject oJosn = RoomApi.findRoomByRoomId(data.roomId, this);
    	// When findRoomByRoomId returns null, a toast is shown and no room is opened.
    	if(data == null || oJosn ==null){
    		Toast.makeText(this, "网络君不给力，教室进入失败", Toast.LENGTH_SHORT).show();
			return;
    	}
    	
    	try {
			// A missing "openStyle" key throws JSONException and ends in the same failure toast.
			// Otherwise the listener gets the footprint's roomId and userId and is fired at once
			// with the tapped row view.
			String openStyle =  oJosn.get("openStyle").toString();
			OpenRoomClickListener listener = new OpenRoomClickListener(this, data.roomId, openStyle, data.userId);
			listener.onClick(arg1);
		} catch (JSONException e) {
			ToastCommom.createToastConfig().ToastShowE(this, "网络君不给力，教室进入失败");
			e.printStackTrace();
		}
	}
}
