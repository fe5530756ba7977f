/*
 * Runs the app's main screen: a four-page ViewPager whose pages are built once in initViewPage,
 * three of them carrying a locked left drawer with the user's profile and the fourth hosting a
 * WebView that is created on its first visit. onCreate binds the tab bar, reads the signed-in
 * globalId from the static "userinfo" preferences, registers this activity with ServiceManager and
 * starts polling, then builds the pages. The room lists are filled by initData, reached through
 * initEvent, and the joined-room list is reloaded by resetJxlist when the activity resumes after a
 * pause. Tab clicks, selectPage and the static curr_page share one numbering, 1 to 4, for pager
 * pages 0 to 3. The JavaScript back() call is posted to navHandler rather than handled directly.
 */
package com.easemob.xxdd.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.R;
import com.easemob.xxdd.adapter.RoomAdapters;
import com.easemob.xxdd.api.RoomApi;
import com.easemob.xxdd.api.UserApi;
import com.easemob.xxdd.callback.MessageHandler;
import com.easemob.xxdd.config.ServiceManager;
import com.easemob.xxdd.event.IndexListListener;
import com.easemob.xxdd.event.OpenRoomClickListener;
import com.easemob.xxdd.util.FileUtils;
import com.easemob.xxdd.util.HTTPUtil;
import com.easemob.xxdd.util.ImageLoader;
import com.easemob.xxdd.view.RoundImageView;
import com.easemob.xxdd.view.LoadMoreListView;
import com.easemob.xxdd.view.Res;
import com.easemob.xxdd.view.ToastCommom;
import com.easemob.xxdd.view.URLImageGetter;
import com.easemob.xxdd.view.WebClient;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with ServiceManager as a room listener in onCreate and removed in onDestroy;
 * handleMessage is the MessageHandler callback, and the activity itself is the click listener for
 * the four tab bar entries.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, MessageHandler{
	private LinearLayout mTabWeiXin;
	private LinearLayout mTabAddress;
	private LinearLayout mTabFrd;
	private LinearLayout mTabSetting;
	ImageView editImg;
	
	private PagerAdapter mPagerAdapter;
	private static final String TAG = "MainActivity";
	public SwipeRefreshLayout swip;
	public LoadMoreListView jxlv;
	public SwipeRefreshLayout jrswip;
	public LoadMoreListView jrlv;
	private ImageView nodata;
	public RoomAdapters.CourseListAdapter jxadapter;
	public List<Map<String, Object>> jxlist;
	public RoomAdapters.RoomCardAdapter jradapter;
	public List<Map<String, Object>> jrlist;
	private ImageView avatarImg;
	View tab03;
	View tab04;
	public String userName;
	public String userPwd;
	/**
	 * Static, so it outlives this instance: holds the last tab chosen as "1" to "4", is applied
	 * and then cleared by initEvent through selectPage, and is cleared again in onDestroy.
	 */
	public static String curr_page;
	public Handler UIHandler = new MainHandler(this);
	/**
	 * Set by the first finish() call so that a second call made while it is still true actually
	 * closes the activity.
	 */
	boolean isExit=false;
	public Handler handler=new AvatarUploadHandler(this);
	int currNum=1;
	int lastItem;
	ImageButton mWeiXinImg;
	ImageButton mAddressImg;
	ImageButton mFrdImg;
	ImageButton mSettingImg;
	/**
	 * Request code shared by photo() and onActivityResult; a result with any other code is
	 * ignored.
	 */
	private final static int TAKE_PICTURE = 1;
	List<View> mViews = new ArrayList<View>();
	ViewPager mViewPager;
	Context context;
	View parentView;
	TextView jxText;
	TextView jrText;
	TextView cjText;
	TextView fjText;
	LinearLayout leftDrawerLayout;
	LinearLayout leftDrawerLayout2;
	LinearLayout leftDrawerLayout3;
	
	private ImageView redDot;
	private ImageView redDot2;
	private ImageView redDot3;
	LinearLayout ll_popup;
	/**
	 * Receives message 7 shortly after every onResume and message 1 from the JavaScript back()
	 * call.
	 */
	Handler navHandler = new MainHandler2(this);
	private RelativeLayout sreahPhoto;
	DrawerLayout drawerLayout;
	DrawerLayout drawerLayout2;
	DrawerLayout drawerLayout3;
	private LinearLayout rightDrawerLayout;
	LinearLayout wait;
	WebView webView;
	/**
	 * Static "userinfo" preferences, assigned only in initView(); every read in onCreate and later
	 * depends on initView having run first.
	 */
	static SharedPreferences sharedPreferences;
	JSONObject json;
	PopupWindow pop = null;
	@Override
	public boolean onKeyDown(int i, KeyEvent keyEvent){
		// Only key code 4, KeyEvent.KEYCODE_BACK, is handled, routed to onBackPressed; every other
		// key returns false without calling super.
		boolean flag = false;
		if (i == 4){
			onBackPressed();
			flag = true;
		}
		return flag;
	}
	
	@Override
	public void finish(){
		// The first call only arms isExit, shows a press-again toast and schedules message -1 on
		// UIHandler 2000 ms later; only a call made while isExit is still true reaches
		// super.finish().
		if(!isExit) {
			isExit=true;
			Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
			UIHandler.sendEmptyMessageDelayed(-1, 2000);
		}else {
			super.finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the polling and listener registration begun in onCreate, so the ServiceManager
		// singleton no longer calls back into this destroyed activity.
		ServiceManager.getInstance().stopPolling();
		ServiceManager.getInstance().removeRoomListener(this);
		if(webView!=null){
			webView.destroy();
		}
		// Clears the static page selection so a new MainActivity opens on the default page.
		curr_page=null;
		Log.e(TAG, "我被杀死了");
	}

	/**
	 * Set in onPause and consumed in onResume, so the joined-room list is reloaded on each return
	 * to the screen but not on the first resume after onCreate.
	 */
	private boolean refresh = false;
	/**
	 * Keeps the push alias stored in "AliasInfo" equal to globalId. Example: stored "a" with
	 * globalId "b" removes alias a, adds b and stores b; nothing stored adds and stores b; stored
	 * "b", or an empty globalId, changes nothing.
	 */
	public void checkisOnec(String globalId) {
		if ( !TextUtils.isEmpty(globalId) ) {
	        SharedPreferences sp = getSharedPreferences("AliasInfo", Context.MODE_PRIVATE);
	        String currentAlias = sp.getString("Alias", "");
	        //如果不为空，并且不是自己，切换为自己
			if ( !TextUtils.isEmpty(currentAlias) && !globalId.equals(currentAlias) ) {
				sp.edit().putString("Alias", globalId).commit();
				PublicApplication.getInstance().removeAlias(currentAlias);
				PublicApplication.getInstance().addAlias(globalId);
			} else if ( TextUtils.isEmpty(currentAlias) && !globalId.equals(currentAlias) ) {
				sp.edit().putString("Alias", globalId).commit();
				PublicApplication.getInstance().addAlias(globalId);
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, which is why it precedes
		// inflating the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//设置无标题  
		
		 parentView = getLayoutInflater().inflate(R.layout.xxdd_main_layout, null);  
		setContentView(parentView);
		context=this;
		// initView() assigns the static sharedPreferences, so it has to run before the globalId
		// and password reads below.
		initView();
		userName = sharedPreferences.getString("globalId", "");
		userPwd = sharedPreferences.getString("password", "");
		// This registration and the polling start are paired with their removal in onDestroy.
		ServiceManager.getInstance().addRoomListener(this);
		ServiceManager.getInstance().startPolling(userName);
		checkisOnec(userName);
		// Builds the four pages; it needs sharedPreferences and context set above, and it fills
		// the list and drawer fields that initData and resetImg use later.
		initViewPage();
		new InitThread(this).start();
	}
	
    @Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
    	String cameraName;
		String cameraImgUrl;
		Map<String, String> params;
		Map<String, File> files;
    	switch (requestCode) {  
    	case TAKE_PICTURE:  
    		// Only a successful TAKE_PICTURE result is handled; a cancelled capture or any other
    		// request code does nothing.
    		if (resultCode==RESULT_OK) {  
       			// The file name is the current time in milliseconds, so each capture gets a new
       			// name; cameraImgUrl rebuilds the saved path as SDPATH + name + ".jpg", so name N
       			// is uploaded as N.jpg.
       			cameraName = String.valueOf(System.currentTimeMillis());
    			// Without an output URI the camera returns only a thumbnail Bitmap in the "data"
    			// extra, and that thumbnail is what gets saved.
    			FileUtils.saveBitmap((Bitmap) data.getExtras().get("data"),cameraName);
    	        cameraImgUrl=FileUtils.SDPATH+cameraName+".jpg";
    			params= new HashMap<String, String>();
    			params.put("strParamName", "strParamValue");
    			files= new HashMap<String, File>();
    			files.put(cameraName+".jpg", new File(cameraImgUrl));
    			try {
    				// The upload runs synchronously here and its response is parsed as JSON; its
    				// "filename" value is passed to UserApi.update along with the stored ticketId
    				// and globalId, every other field left null.
    				String filename = HTTPUtil.upFile(params,files,context);
    				JSONObject json=new JSONObject(filename);
    				UserApi.update(sharedPreferences.getString("ticketId", ""),	sharedPreferences.getString("globalId", ""),null,null, null,json.getString("filename"),	null, context);  
    			} catch (Exception e) {
    				e.printStackTrace();
    				ToastCommom.createToastConfig().ToastShow(context, "头像上传失败");
    			}  
    		}
    		break;
    	default:
            break;
    	}
    }
    
	final void initEvent() {
		// Wires the tab clicks and page-change listener, loads the lists, then restores the tab
		// saved in curr_page and clears it, so the restore happens once. Any exception, including
		// a curr_page that is not a number, ends in a generic error toast and skips the remaining
		// steps.
		try {
		// 设置图片点击及页面切换事件
		mTabWeiXin.setOnClickListener(this);
		mTabAddress.setOnClickListener(this);
		mTabFrd.setOnClickListener(this);
		mTabSetting.setOnClickListener(this);
		mViewPager.setOnPageChangeListener(new PageChangeListener(this));
		initData();
		if(curr_page!=null){
			// Integer.valueOf accepts "1" to "4" here; any other number falls to selectPage's
			// default and leaves the page unchanged.
			selectPage(Integer.valueOf(curr_page));
			curr_page=null;
		}
		} catch (Exception e) {
			ToastCommom.createToastConfig().ToastShow(context, "系统异常M");
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// refresh is only true after onPause, so the first resume does no reload.
		if(refresh){
			refresh = false;
			// resetJxlist refetches and replaces jrlist, the joined-room list.
			resetJxlist();
		}
		// Message 7 goes to navHandler 100 ms after every resume, including the first.
		navHandler.sendEmptyMessageDelayed(7, 100);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Marks the list stale so the next onResume reloads it.
		refresh =true;
	}
	/**
	 * Refetches the first page of joined rooms, clears jrlist and rebuilds it in place, so the
	 * existing RoomCardAdapter keeps the same list object. On an error code the old rows stay, a
	 * toast shows "msg", and the empty check below still runs on those old rows.
	 */
	private void resetJxlist(){
		JSONArray jsonA;
		Map<String, Object> map;
		try {
			// Same request arguments, "5" and "1", as the first load in initData, so both start
			// from the same first page.
			JSONObject json = RoomApi.findMyJoinRooms(userName, context, "5", "1");
			if (json!=null) {
				// A missing code or code 0 counts as success.
				if(json.isNull("code")||json.get("code").toString().equals("0")){
					jrlist.clear();
					jsonA = (JSONArray) json.get("rows");
					for(int i=0;i<jsonA.length();i++){
						JSONObject jsonO = (JSONObject) jsonA.get(i);
						map = new HashMap<String, Object>();
						map.put("id", jsonO.get("id"));
						map.put("roomId", jsonO.get("roomId"));
						map.put("orderId", jsonO.get("orderId"));
						map.put("image", jsonO.get("imagePath"));
						map.put("roomName", jsonO.get("roomName"));
						// openStyle defaults to 0 when it is absent or null.
						if(!jsonO.isNull("openStyle")){
							map.put("openStyle", jsonO.get("openStyle"));
						}else{
							map.put("openStyle", 0);
						}
						map.put("globalId", jsonO.get("globalId"));
						// The teacher label prefers nickName and falls back to phone; when both
						// are null the row has no nickName key.
						if(!jsonO.isNull("nickName")){
							map.put("nickName", "老师："+jsonO.get("nickName"));
						}else if(!jsonO.isNull("phone")){
							map.put("nickName", "老师："+jsonO.get("phone"));
						}
						// Display strings are built here: for example, level 3 and count 12 become
						// "3级" and "参加人数:12".
						map.put("level", jsonO.get("level")+"级");
						map.put("count", "参加人数:"+jsonO.get("count"));
						map.put("endDate", "有效期至:"+jsonO.get("endDate"));
						map.put("joinType", jsonO.get("joinType"));
						jrlist.add(map);
					}
					// jradapter is null until initData creates it, so a reload before then only
					// fills the list.
					if(jradapter!=null){
						jradapter.setData(jrlist);
						jradapter.notifyDataSetChanged();
					}
				}else{
					ToastCommom.createToastConfig().ToastShow(context, ""+json.getString("msg"));
				}
				if(jrlist.size()==0){
					jrswip.setVisibility(View.GONE);
					nodata.setVisibility(View.VISIBLE);
				}else{
					jrswip.setVisibility(View.VISIBLE);
					nodata.setVisibility(View.GONE);
					// Load-more and pull-to-refresh are attached only when more pages exist:
					// pageNo 1 of totalPages 3 attaches them, while pageNo 1 of 1, or totalPages
					// 0, calls setTextView on the list instead.
					if(json.getInt("pageNo")!=json.getInt("totalPages")&&json.getInt("totalPages")!=0){
						jrlv.setLoadMoreListen(new IndexListListener(this,"jr"));
						jrswip.setOnRefreshListener(new IndexListListener(this,"jr"));
						jrswip.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,android.R.color.holo_orange_light, android.R.color.holo_green_light);
					}else{
						jrlv.setTextView();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Runs three loads in order: all rooms into jxlist, joined rooms into jrlist and, for role
	 * "4", the user's own room on the third page. A null response or an error code in the first
	 * load returns from the method and skips the other two; an exception in any block is only
	 * logged, and the next block still runs.
	 */
	private void initData() {
		try {
			// Arguments "8" and "1" request the first page of all rooms for this user.
			JSONObject json = RoomApi.findAllRooms(context, "8", "1",userName);
			if(json==null){
				return;
			}if(json.isNull("code")||json.get("code").toString().equals("0")){
				Map<String, Object> map= new HashMap<String, Object>();
				JSONArray jsonA = (JSONArray) json.get("rows");
				for(int i=0;i<jsonA.length();i++){
					JSONObject jsonO = (JSONObject) jsonA.get(i);
					if(i==0){
						map.put("dl", R.drawable.daili);
					}
					// Rooms are packed two to a row map: even indexes start a new map with plain
					// keys, odd indexes add the same fields with a "1" suffix and store the row.
					// Example: 5 rooms give 3 rows, the last holding only the plain keys.
					if(i%2==0){
						map= new HashMap<String, Object>();
						// Each field falls back to a default when its key is missing, so a sparse
						// room object still yields a complete half-row; status, count and level
						// default to "0".
						map.put("image", jsonO.has("imagePath")?jsonO.get("imagePath"):"");
						map.put("title", jsonO.has("roomName")?jsonO.get("roomName"):"");
						map.put("status", jsonO.has("status")?jsonO.get("status"):"0");
						if(!jsonO.isNull("openStyle")){
							map.put("openStyle", jsonO.get("openStyle"));
						}else{
							map.put("openStyle", 0);
						}
						map.put("globalId", jsonO.has("globalId")?jsonO.get("globalId"):"");
						map.put("roomId", jsonO.has("id")?jsonO.get("id"):"");
						map.put("count", jsonO.has("count")?jsonO.getString("count"):"0");
						map.put("tag", jsonO.has("tag")?jsonO.get("tag"):"");
						map.put("startTime", jsonO.has("startTime")?jsonO.get("startTime"):"");
						map.put("level", jsonO.has("level")?jsonO.getString("level"):"0");
						// Stores a half-filled row when the list ends on an even index; otherwise
						// the odd branch stores the row.
						if(i+1==jsonA.length()){
							jxlist.add(map);
						}
					}else{
						map.put("image1", jsonO.has("imagePath")?jsonO.get("imagePath"):"");
						map.put("title1", jsonO.has("roomName")?jsonO.get("roomName"):"");
						map.put("status1", jsonO.has("status")?jsonO.get("status"):"0");
						if(!jsonO.isNull("openStyle")){
							map.put("openStyle1", jsonO.get("openStyle"));
						}else{
							map.put("openStyle1", 0);
						}
						map.put("globalId1", jsonO.has("globalId")?jsonO.get("globalId"):"");
						map.put("roomId1", jsonO.has("id")?jsonO.get("id"):"");
						map.put("count1", jsonO.has("count")?jsonO.getString("count"):"0");
						map.put("tag1", jsonO.has("tag")?jsonO.get("tag"):"");
						map.put("startTime1", jsonO.has("startTime")?jsonO.get("startTime"):"");
						map.put("level1", jsonO.has("level")?jsonO.getString("level"):"0");
						jxlist.add(map);
					}
				}
				// A new adapter is built on jxlist each time, and jxlist is not cleared in this
				// method, so rows are appended to whatever it already holds.
				jxadapter = new RoomAdapters.CourseListAdapter(jxlist, this);
				jxlv.setAdapter(jxadapter);
				// More pages attach one IndexListListener for both load-more and refresh; when
				// pageNo equals totalPages, pull-to-refresh is disabled and setTextView marks the
				// list end.
				if(json.getInt("pageNo")!=json.getInt("totalPages")){
					IndexListListener indexListListener=new IndexListListener(this,"jx");
					jxlv.setLoadMoreListen(indexListListener);
					swip.setOnRefreshListener(indexListListener);
					swip.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,android.R.color.holo_orange_light, android.R.color.holo_green_light);
				}else{
					swip.setEnabled(false);
					jxlv.setTextView();
				}
			}else{
				// An error code shows a no-data toast and returns, skipping the joined-room and
				// own-room loads below.
				ToastCommom.createToastConfig().ToastShow(context, "没有数据啦！~~");
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			// Same parsing as resetJxlist, but this first load creates the RoomCardAdapter and
			// appends to jrlist without clearing it.
			JSONObject json = RoomApi.findMyJoinRooms(userName, context, "5", "1");
		if (json!=null) {
			if(json.isNull("code")||json.get("code").toString().equals("0")){
				JSONArray jsonA = (JSONArray) json.get("rows");
				for(int i=0;i<jsonA.length();i++){
					JSONObject jsonO = (JSONObject) jsonA.get(i);
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("id", jsonO.get("id"));
					map.put("roomId", jsonO.get("roomId"));
					map.put("orderId", jsonO.get("orderId"));
					map.put("image", jsonO.get("imagePath"));
					map.put("roomName", jsonO.get("roomName"));
					if(!jsonO.isNull("openStyle")){
						map.put("openStyle", jsonO.get("openStyle"));
					}else{
						map.put("openStyle", 0);
					}
					map.put("globalId", jsonO.get("globalId"));
					if(!jsonO.isNull("nickName")){
						map.put("nickName", "老师："+jsonO.get("nickName"));
					}else if(!jsonO.isNull("phone")){
						map.put("nickName", "老师："+jsonO.get("phone"));
					}
					map.put("level", jsonO.get("level")+"级");
					map.put("count", "参加人数:"+jsonO.get("count"));
					map.put("endDate", "有效期至:"+jsonO.get("endDate"));
					map.put("joinType", jsonO.get("joinType"));
					jrlist.add(map);
				}
				jradapter = new RoomAdapters.RoomCardAdapter(jrlist, context);
				jrlv.setAdapter(jradapter);
			}else{
				ToastCommom.createToastConfig().ToastShow(context, ""+json.getString("msg"));
			}
			// With no joined rooms the list is hidden and the nodata image shown; this also covers
			// an error response, since jrlist starts empty.
			if(jrlist.size()==0){
				jrswip.setVisibility(View.GONE);
				nodata.setVisibility(View.VISIBLE);
			}else{
				if(json.getInt("pageNo")!=json.getInt("totalPages")&&json.getInt("totalPages")!=0){
					jrlv.setLoadMoreListen(new IndexListListener(this, "jr"));
					jrswip.setOnRefreshListener(new IndexListListener(this,"jr"));
					jrswip.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,android.R.color.holo_orange_light, android.R.color.holo_green_light);
				}else{
					// Here the single-page case also disables pull-to-refresh, which resetJxlist
					// does not do.
					jrswip.setEnabled(false);
					jrlv.setTextView();
				}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// roleId "4" from preferences shows the user's own room panel; any other role shows
			// sqLayout, whose sqBtn is wired in initViewPage.
			if(sharedPreferences.getString("roleId", "").equals("4")){
				tab03.findViewById(R.id.sqLayout).setVisibility(View.GONE);
				tab03.findViewById(R.id.roomLayout).setVisibility(View.VISIBLE);
				 // Stored in the json field rather than a local, so the response stays on the
				 // activity after this method returns.
				 json = RoomApi.findRoomByGlobalId(userName, context);
					if(json!=null){
						if(json.isNull("code")||json.get("code").toString().equals("0")){
							// The image is fetched from uds_ip + "/upload/" + imagePath and cached
							// under SDPATH + "files/" + imagePath, the same scheme initWd uses for
							// avatars.
							ImageLoader.getBitmap(context.getString(R.string.uds_ip)+"/upload/"+json.get("imagePath").toString(), ((ImageView)tab03.findViewById(R.id.image)), FileUtils.SDPATH+"files/"+json.get("imagePath").toString());
							((TextView)tab03.findViewById(R.id.roomName)).setText(json.get("roomName").toString());
							if(!json.isNull("nickName")){
								((TextView)tab03.findViewById(R.id.nickName)).setText("老师:"+json.get("nickName").toString());
							}else if(!json.isNull("phone")){
								((TextView)tab03.findViewById(R.id.nickName)).setText("老师:"+json.get("phone").toString());
							}
							((TextView)tab03.findViewById(R.id.level)).setText(json.get("level").toString()+"级");
							((TextView)tab03.findViewById(R.id.count)).setText("参加人数:"+json.get("count").toString());
							// Status 0, 1 and 2 map to the normal, frozen (shown in red) and live
							// labels; any other value leaves the layout's default text.
							if (json.get("status").toString().equals("0")) {
								((TextView)tab03.findViewById(R.id.status)).setText("状态:正常");
							}else if (json.get("status").toString().equals("1")) {
								((TextView)tab03.findViewById(R.id.status)).setText("状态:冻结");
								((TextView)tab03.findViewById(R.id.status)).setTextColor(getResources().getColor(R.color.red));
							}else if (json.get("status").toString().equals("2")) {
								((TextView)tab03.findViewById(R.id.status)).setText("状态:正在直播");
							}
							// roomSynopsis is rendered as HTML, with URLImageGetter supplying
							// inline images; when it is null the view is only made scrollable.
							if(!json.isNull("roomSynopsis")){
								((TextView) tab03.findViewById(R.id.roomSynopsis)).setText(Html.fromHtml(json.get("roomSynopsis").toString(), new URLImageGetter(context, (TextView) tab03.findViewById(R.id.roomSynopsis)), null));
							}else{
								((TextView)tab03.findViewById(R.id.roomSynopsis)).setMovementMethod(ScrollingMovementMethod.getInstance());
							}
						}else{
							ToastCommom.createToastConfig().ToastShow(context, ""+json.getString("msg"));
						}
						// The edit and start listeners are attached even after an error code.
						tab03.findViewById(R.id.edit).setOnClickListener(new RoomInfoClickListener(this));
						// The frozen check reads back the label set above, so the start button
						// gets FrozenStatusClickListener only when status was 1.
						if(((TextView)tab03.findViewById(R.id.status)).getText().toString().equals("状态:冻结")){
							tab03.findViewById(R.id.start).setOnClickListener(new FrozenStatusClickListener(this));
						}else{
							// openStyle defaults to "0" when the key is missing; a missing id or
							// globalId throws and lands in the catch below.
							tab03.findViewById(R.id.start).setOnClickListener(new OpenRoomClickListener(context, json.get("id").toString(), json.has("openStyle")?json.get("openStyle").toString():"0",json.get("globalId").toString()));
						}
					}
			}else{
				tab03.findViewById(R.id.sqLayout).setVisibility(View.VISIBLE);
				tab03.findViewById(R.id.roomLayout).setVisibility(View.GONE);
			}
		} catch (Exception e) {
			// Any failure in this block falls back to showing sqLayout instead of a half-filled
			// room panel.
			tab03.findViewById(R.id.sqLayout).setVisibility(View.VISIBLE);
			tab03.findViewById(R.id.roomLayout).setVisibility(View.GONE);
			e.printStackTrace();
		}
		
	}
	

	/**
	 * Looks up the tab bar and pager in the activity layout and assigns the static
	 * sharedPreferences, which onCreate reads right after.
	 */
	private void initView() {
		mViewPager = (ViewPager) findViewById(R.id.id_viewpage);
		
		
		mTabWeiXin = (LinearLayout) findViewById(R.id.id_tab_weixin);
		mTabAddress = (LinearLayout) findViewById(R.id.id_tab_address);
		mTabFrd = (LinearLayout) findViewById(R.id.id_tab_frd);
		mTabSetting = (LinearLayout) findViewById(R.id.id_tab_fj);

		mWeiXinImg = (ImageButton) findViewById(R.id.id_tab_weixin_img);
		mAddressImg = (ImageButton) findViewById(R.id.id_tab_address_img);
		mFrdImg = (ImageButton) findViewById(R.id.id_tab_frd_img);
		mSettingImg = (ImageButton) findViewById(R.id.id_tab_fj_img);
		
		//textView
		jxText = (TextView) findViewById(R.id.jx);
		jrText = (TextView) findViewById(R.id.jr);
		cjText = (TextView) findViewById(R.id.cj);
		fjText= (TextView)findViewById(R.id.fj);
		sharedPreferences=getSharedPreferences("userinfo",
				Context.MODE_PRIVATE);
	}
	
	/**
	 * 初始化头像弹出菜单及左侧抽屉菜单的点击事件
	 * @param v 页面布局
	 */
	public void initView(View v) {
		// Called once per drawer page. Each call creates a new PopupWindow and overwrites pop,
		// ll_popup and avatarImg, so those fields end up holding the objects built for the last
		// page passed in.
		Res.init(context);
		avatarImg = (ImageView) v.findViewById(R.id.tx); 
		
		View layout = getLayoutInflater().inflate(R.layout.item_popupwindows, null); //取得弹出菜单的布局样式  
        ll_popup = (LinearLayout)layout.findViewById(R.id.ll_popup);
        pop = new PopupWindow(context);  
        
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);//设置弹出菜单的宽度、高度  
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);  
        
        pop.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_transparent));// 取背景之透明    
        
        // Focusable plus outside-touchable, with a background drawable set, lets a touch outside
        // the popup or the back key dismiss it.
        pop.setFocusable(true);  
        pop.setOutsideTouchable(true);//允许点击Popup以外区域，Popup自动消失  
        pop.setContentView(layout);//导入弹出菜单的布局样式    
        
        //为背景和背景上的按钮设置点击监听器
        RelativeLayout parent=(RelativeLayout) layout.findViewById(R.id.parent);
        Button camera= (Button) layout.findViewById(R.id.item_popupwindows_camera);
        Button photo= (Button) layout.findViewById(R.id.item_popupwindows_Photo);
        Button cancel= (Button) layout.findViewById(R.id.item_popupwindows_cancel);
        // The backdrop and the cancel button share PopupCancelListener; the camera and album
        // buttons get their own listeners.
        parent.setOnClickListener(new PopupCancelListener(this));
        camera.setOnClickListener(new TakePhotoListener(this));
        photo.setOnClickListener(new PickAlbumListener(this));
        cancel.setOnClickListener(new PopupCancelListener(this));
		sreahPhoto = (RelativeLayout)v.findViewById(R.id.sreahPhoto);
		// Tapping the avatar area opens the popup through ShowPopupListener.
		sreahPhoto.setOnClickListener(new ShowPopupListener(this));
		// Each drawer entry gets its own listener object bound to this activity; the same ids
		// exist in every drawer page, so each call wires that page's copy.
		v.findViewById(R.id.aqzx).setOnClickListener(new OpenAqzxListener(this));
		v.findViewById(R.id.czBtn).setOnClickListener(new OpenRechargeListener(this));
		v.findViewById(R.id.myroomBtn).setOnClickListener(new OpenMyRoomListener(this));
		v.findViewById(R.id.wdzd).setOnClickListener(new OpenMyZdListener(this));
		v.findViewById(R.id.wddd).setOnClickListener(new OpenMyOrderListener(this));
		v.findViewById(R.id.xxzx).setOnClickListener(new OpenMessageListener(this));
		v.findViewById(R.id.wdhz).setOnClickListener(new OpenWdhzListener(this));
		v.findViewById(R.id.system).setOnClickListener(new OpenSystemListener(this));
		v.findViewById(R.id.wgzd).setOnClickListener(new OpenMyFollowRoomListener(this));
		v.findViewById(R.id.wdzj).setOnClickListener(new OpenFootPrintsListener(this));//足迹
		v.findViewById(R.id.wdyk).setOnClickListener(new OpenAppointmentListener(this));//预课
		v.findViewById(R.id.exit).setOnClickListener(new ExitConfirmListener(this));
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// On return from another activity the ticket login is repeated, so the name, balance and
		// avatar in all three drawers are refreshed; a null response leaves the drawers as they
		// were.
		JSONObject json = UserApi.loginByTicket(sharedPreferences.getString("ticketId", ""),context);
		if(json!=null){
				initWd(leftDrawerLayout,json);
				initWd(leftDrawerLayout2,json);
				initWd(leftDrawerLayout3,json);
			SharedPreferences.Editor editor = context.getSharedPreferences("userinfo",Context.MODE_PRIVATE).edit();
			try {
				// Balances are stored as strings of doubles, for example 12 becomes "12.0"; a
				// missing body or field skips the commit and leaves the old values.
				editor.putString("money", ""+json.getJSONObject("body").getDouble("money"));
				editor.putString("agencyMoney", ""+json.getJSONObject("body").getDouble("agencyMoney"));
				editor.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 初始化左侧抽屉菜单
	 * @param ll
	 * @param json
	 */
	private void initWd(LinearLayout ll,JSONObject json){
		// Fills one drawer from the login response "body". With a null response it instead clears
		// all "userinfo" preferences and starts LoginActivity in a new, cleared task.
		try {
			final EditText userNameEdit=(EditText) ll.findViewById(R.id.userNameEdit);
			final LinearLayout userNameLayout = (LinearLayout) ll.findViewById(R.id.userNameEditLayout);
			Button savauserNameBtn =(Button) ll.findViewById(R.id.savauserNameBtn);
			if(json!=null){
				JSONObject jsonO = json.getJSONObject("body");
				// The display name falls back to phone when nickName is null or empty, and the
				// edit field is seeded with the same value.
				if(jsonO.isNull("nickName")||jsonO.getString("nickName").equals("")){
					((TextView) ll.findViewById(R.id.userName)).setText(jsonO.getString("phone"));
					userNameEdit.setText(jsonO.getString("phone"));
				}else{
					((TextView) ll.findViewById(R.id.userName)).setText(jsonO.getString("nickName"));
					userNameEdit.setText(jsonO.getString("nickName"));
				}
				final ImageView nickNameEdit=(ImageView) ll.findViewById(R.id.edit);
				// The edit icon and save button share the EditText and layout found above, so each
				// drawer edits its own copy of the name.
				nickNameEdit.setOnClickListener(new ShowLayoutListener(this, userNameLayout, ll, nickNameEdit));
				savauserNameBtn.setOnClickListener(new NickNameClickListener(this, userNameEdit, ll, userNameLayout, nickNameEdit));
				
				// A missing field such as imagePath throws JSONException and stops the fill
				// part-way, leaving the views set before it unchanged.
				ImageLoader.getBitmap(context.getString(R.string.uds_ip)+"/upload/"+jsonO.get("imagePath").toString(), ((RoundImageView)ll.findViewById(R.id.tx)), FileUtils.SDPATH+"files/"+jsonO.get("imagePath").toString());
				((TextView) ll.findViewById(R.id.level)).setText(jsonO.getString("level")+"级");
				((TextView) ll.findViewById(R.id.ye)).setText(jsonO.get("money")+"星豆");
				((TextView) ll.findViewById(R.id.role)).setText(jsonO.get("roleName").toString());
				//根据角色隐藏或显示不同的条目
				if(jsonO.getInt("roleId")==2){
					// Roles only hide entries (role 6 only shows qydlTxt) and nothing is reset, so
					// an entry hidden by one call stays hidden in later calls for the same drawer.
					ll.findViewById(R.id.wdhz).setVisibility(View.GONE);
					ll.findViewById(R.id.wdhzTxt).setVisibility(View.GONE);
				}else if(jsonO.getInt("roleId")==3){
					ll.findViewById(R.id.wsdlTxt).setVisibility(View.GONE);
					ll.findViewById(R.id.my_txTxt).setVisibility(View.GONE);
				}else if(jsonO.getInt("roleId")==4){
					ll.findViewById(R.id.wsdlTxt).setVisibility(View.GONE);
				}else if(jsonO.getInt("roleId")==5){
					ll.findViewById(R.id.wsdlTxt).setVisibility(View.GONE);
					ll.findViewById(R.id.my_txTxt).setVisibility(View.GONE);
					ll.findViewById(R.id.wdhzTxt).setVisibility(View.GONE);
					ll.findViewById(R.id.wdhz).setVisibility(View.GONE);
				}else if(jsonO.getInt("roleId")==6){
					ll.findViewById(R.id.qydlTxt).setVisibility(View.VISIBLE);
				}
			}else{
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.clear();
				editor.commit();
				startActivity(new Intent().setClass(context, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	
	/**
	 * The camera result comes back to onActivityResult under TAKE_PICTURE.
	 */
	public void photo() {
		Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(cameraintent, TAKE_PICTURE);
	}

	private void initViewPage() {
			// Builds the four pager pages in a fixed order and keeps their lists, drawers and red
			// dots in fields. The ticket login is done once here and its response fills all three
			// drawers; a null response sends each of the three initWd calls down the login path.
			JSONObject userjson=UserApi.loginByTicket(sharedPreferences.getString("ticketId", ""),context);
			LayoutInflater inflater = LayoutInflater.from(context);
			View view = inflater.inflate(R.layout.xxdd_jx_layout, null);
			rightDrawerLayout = (LinearLayout)view.findViewById(R.id.right_drawer_layout);
			wait = (LinearLayout) view.findViewById(R.id.wait);
			
			jxlv = ((LoadMoreListView)view.findViewById(R.id.lv));
			swip = ((SwipeRefreshLayout)view.findViewById(R.id.swip_index));
			jxlist = new ArrayList<Map<String, Object>>();
			view.findViewById(R.id.search).setOnClickListener(new SearchClickListener());
			view.findViewById(R.id.types).setOnClickListener(new SearchClickListener());
			drawerLayout = (DrawerLayout) view.findViewById(R.id.drawer_layout);
			// Drawers are locked closed so swiping cannot open them; each page's leftLayout has
			// its own toggle listener.
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			leftDrawerLayout = (LinearLayout)view.findViewById(R.id.left_drawer_layout);
			// Each page has its own red dot; hdShowOrHide updates all three together.
			redDot = (ImageView) leftDrawerLayout.findViewById(R.id.myroomBtn_wd_dian);
			view.findViewById(R.id.leftLayout).setOnClickListener(new LeftDrawerToggleListener(this));
			initView(view);
			
			View view2 = inflater.inflate(R.layout.xxdd_jr_layout, null);
			view2.findViewById(R.id.search).setOnClickListener(new SearchClickListener());
			jrlv = ((LoadMoreListView)view2.findViewById(R.id.lv));
			jrswip = ((SwipeRefreshLayout)view2.findViewById(R.id.swip_index));
			nodata = ((ImageView)view2.findViewById(R.id.nodata));
			jrlist = new ArrayList<Map<String, Object>>();
			drawerLayout2 = (DrawerLayout) view2.findViewById(R.id.drawer_layout);
			drawerLayout2.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			leftDrawerLayout2 = (LinearLayout)view2.findViewById(R.id.left_drawer_layout);
			redDot2 = (ImageView) leftDrawerLayout2.findViewById(R.id.myroomBtn_wd_dian);
			view2.findViewById(R.id.leftLayout).setOnClickListener(new SecondDrawerToggleListener(this));
			initView(view2);
			
			// Tablets get a separate layout for the third page; both layouts must provide the view
			// ids used below and in initData.
			if(ServiceManager.getInstance().isTablet(this)){
			tab03 = inflater.inflate(R.layout.xxdd_cj_layout_tablet, null);
			}else{
				tab03 = inflater.inflate(R.layout.xxdd_cj_layout, null);
			}
			tab03.findViewById(R.id.search).setOnClickListener(new SearchClickListener());
			tab03.findViewById(R.id.sqBtn).setOnClickListener(new OpenLssqClickListener(this));
			drawerLayout3 = (DrawerLayout) tab03.findViewById(R.id.drawer_layout);
			drawerLayout3.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			leftDrawerLayout3 = (LinearLayout)tab03.findViewById(R.id.left_drawer_layout);
			redDot3 = (ImageView) leftDrawerLayout3.findViewById(R.id.myroomBtn_wd_dian);
			tab03.findViewById(R.id.leftLayout).setOnClickListener(new ThirdDrawerToggleListener(this));
			initView(tab03);
			initWd(leftDrawerLayout,userjson);
			initWd(leftDrawerLayout2,userjson);
			initWd(leftDrawerLayout3,userjson);
			tab04 = inflater.inflate(R.layout.xxdd_tx_layout, null);
			
			// Adding in this order makes pager indexes 0 to 3 match tab numbers 1 to 4.
			mViews.add(view);
			mViews.add(view2);
			mViews.add(tab03);
			mViews.add(tab04);
			mPagerAdapter=new MainPagerAdapter(this);
			mViewPager.setAdapter(mPagerAdapter);
	}
	@SuppressLint("SetJavaScriptEnabled") 
	public void init(String url) {
		// Creates the WebView only once; later calls, even with another url, are ignored because
		// webView is no longer null.
		if(webView==null){
			webView = (WebView) tab04.findViewById(R.id.webView);
			// Exposes this activity to page scripts as "android", so the @JavascriptInterface
			// methods below can be called from the page.
			webView.addJavascriptInterface(context, "android");
			webView.loadUrl(url);
			webView.setWebViewClient(new WebClient(webView,context));
			webView.setOnLongClickListener(new ConsumeLongClickListener(this));
			WebSettings setS = webView.getSettings();
			setS.setDefaultFontSize(12);
			//设置支持JavaScript
			setS.setJavaScriptEnabled(true);
		}
	}
	@JavascriptInterface
	public void back(){
		// JavaScript interface methods run on a WebView background thread, so back only posts
		// message 1 to navHandler, which handles it.
		navHandler.sendEmptyMessage(1);
	}
	@JavascriptInterface
	public String getGlobalId(){
		// Reads preferences on every call, so the page sees the latest stored values; a missing
		// key returns an empty string.
		return getSharedPreferences("userinfo",Context.MODE_PRIVATE).getString("globalId", "");
	}
	@JavascriptInterface
	public String getUserMoney(){
		return getSharedPreferences("userinfo",Context.MODE_PRIVATE).getString("money", "");
	}
	@JavascriptInterface
	public String getNickName(){
		return getSharedPreferences("userinfo",Context.MODE_PRIVATE).getString("nickName", "");
	}
	@JavascriptInterface
	public void alertInfo(String json){
		ToastCommom.createToastConfig().ToastShow(context, json.toString());
	}
	@JavascriptInterface
	public void openRoom(String roomId,String generate){
		// Reuses the room-opening click listener by calling onClick(null) directly; generate takes
		// the slot that openStyle fills for the start button, and the stored globalId is passed
		// last.
		new OpenRoomClickListener(context,roomId,generate,getGlobalId()).onClick(null);
	}
	
	@Override
	public void onClick(View v) {
		// Each tab sets curr_page to its number, moves the pager to that number minus one, resets
		// every tab, then highlights itself. The fourth tab also calls init, which loads the page
		// only on its first visit.
		switch (v.getId()) {
		case R.id.id_tab_weixin:
			curr_page="1";
			mViewPager.setCurrentItem(0);
			resetImg();
			mWeiXinImg.setImageResource(R.drawable.jx);
			jxText.setTextColor(getResources().getColor(R.color.btn2));
			break;
		case R.id.id_tab_address:
			curr_page="2";
			mViewPager.setCurrentItem(1);
			resetImg();
			mAddressImg.setImageResource(R.drawable.jr);
			jrText.setTextColor(getResources().getColor(R.color.btn2));
			break;
		case R.id.id_tab_frd:
			curr_page="3";
			mViewPager.setCurrentItem(2);
			resetImg();
			mFrdImg.setImageResource(R.drawable.cj);
			cjText.setTextColor(getResources().getColor(R.color.btn2));
			break;
		case R.id.id_tab_fj://附近
			curr_page="4";
			mViewPager.setCurrentItem(3);
			resetImg();
			mSettingImg.setImageResource(R.drawable.nearby);
			fjText.setTextColor(getResources().getColor(R.color.btn2));
			init(context.getString(R.string.web_ip) + "/K12Phone/nearby.html");
			break;
		default:
			break;
		}
	}
	
	/**
	 * Same page mapping as onClick, but without setting curr_page or loading the web page; numbers
	 * outside 1 to 4 change nothing.
	 */
	final void selectPage(Integer index){
		switch (index) {
		case 1:
			mViewPager.setCurrentItem(0);
			resetImg();
			mWeiXinImg.setImageResource(R.drawable.jx);
			jxText.setTextColor(getResources().getColor(R.color.btn2));
			break;
		case 2:
			mViewPager.setCurrentItem(1);
			resetImg();
			mAddressImg.setImageResource(R.drawable.jr);
			jrText.setTextColor(getResources().getColor(R.color.btn2));
			break;
		case 3:
			mViewPager.setCurrentItem(2);
			resetImg();
			mFrdImg.setImageResource(R.drawable.cj);
			cjText.setTextColor(getResources().getColor(R.color.btn2));
			break;
		case 4:
			mViewPager.setCurrentItem(3);
			resetImg();
			mSettingImg.setImageResource(R.drawable.nearby);
			fjText.setTextColor(getResources().getColor(R.color.btn2));
			break;
		default:
			break;
		}
	}
	
	/**
	 * Puts all four tabs in their unselected look and closes the three drawers, so callers
	 * highlight the chosen tab after calling it.
	 */
	final void resetImg() {
		mWeiXinImg.setImageResource(R.drawable.jx1);
		mAddressImg.setImageResource(R.drawable.jr1);
		mFrdImg.setImageResource(R.drawable.cj1);
		mSettingImg.setImageResource(R.drawable.anearby);
		
		jxText.setTextColor(getResources().getColor(R.color.btn1));
		jrText.setTextColor(getResources().getColor(R.color.btn1));
		cjText.setTextColor(getResources().getColor(R.color.btn1));
		fjText.setTextColor(getResources().getColor(R.color.btn1));
		
		drawerLayout.closeDrawer(leftDrawerLayout);
		drawerLayout2.closeDrawer(leftDrawerLayout2);
		drawerLayout3.closeDrawer(leftDrawerLayout3);
	}
	
	/**
	 * 课程类别
	 */
	public void typesOnclick(View view){
		
	
	}
	

	/**
	 * 收到消息 1048578 时显示红点提示
	 */
	@Override
	public boolean handleMessage(Message message) {
		// Every other message code is ignored, and false is returned in all cases.
		if(message.what==1048578){
			hdShowOrHide(true);
		}
		return false;
	}
	
	final void hdShowOrHide(boolean isShow){
		// Updates the dots of all three drawer pages together, changing only those not already in
		// the requested state.
		if(isShow){
			if(redDot.getVisibility()==View.GONE){
				redDot.setVisibility(View.VISIBLE);
			}
			if(redDot2.getVisibility()==View.GONE){
				redDot2.setVisibility(View.VISIBLE);
			}
			if(redDot3.getVisibility()==View.GONE){
				redDot3.setVisibility(View.VISIBLE);
			}
		}else{
			if(redDot.getVisibility()==View.VISIBLE){
				redDot.setVisibility(View.GONE);
			}
			if(redDot2.getVisibility()==View.VISIBLE){
				redDot2.setVisibility(View.GONE);
			}
			if(redDot3.getVisibility()==View.VISIBLE){
				redDot3.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 前往搜索页面
	 */
	class SearchClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// As an inner, non-static listener it uses the outer activity's context to start
			// SearchActivity; only the search id opens it, and other ids do nothing.
			switch (v.getId()) {
				case R.id.search:
					Intent intent = new Intent();
					intent.setClass(context, SearchActivity.class);
					startActivity(intent);
					break;
				default:
					break;
			}
		}
		
	}
	
}
