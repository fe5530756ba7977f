/*
 * Shows a forum topic natively: a header view with the author, title, time and HTML content, then
 * a ListView of replies loaded eight at a time. The footer asks for the next page, and pageNo and
 * totalPages decide when paging stops. The "right" extra and the user's globalId decide who may
 * delete the topic or a reply. Posting a reply clears the list and loads it again from page one.
 */
package com.easemob.xxdd.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.R;
import com.easemob.xxdd.adapter.DynamicInfoAdapter;
import com.easemob.xxdd.api.ForumApi;
import com.easemob.xxdd.api.RoomApi;
import com.easemob.xxdd.config.ServiceManager;
import com.easemob.xxdd.fragment.ImageShowDialogFragment;
import com.easemob.xxdd.model.data.ReplyMessageData;
import com.easemob.xxdd.model.data.ReplyResultMessageData;
import com.easemob.xxdd.util.GlideHelper;
import com.easemob.xxdd.view.URLImageGetter;

import java.util.List;

import org.json.JSONObject;

public class DynamicInfoActivity2 extends BaseActivity implements View.OnClickListener {
	/**
	 * Width and height both come from the same dimension, so the avatar is requested as a square.
	 */
	private int[] imageSize;
	private ImageView userImage;
	private TextView nickNameView;
	private TextView timeView;
	private TextView contentView;
	private TextView replyButton;
	private TextView deleteButton;
	private TextView titleView;
	private ListView listView ;
	private LinearLayout replyLayout;

	private ReplyMessageData roomForum;
	private List<ReplyResultMessageData> replies;
	private DynamicInfoAdapter adapter;
	/**
	 * pageNo is the next page to request and starts at 1; a totalPages of 0 means the count is not
	 * known yet.
	 */
	private int pageNo = 1;
	private int totalPages = 0;
	
	private String topicId;
	private String globalId;
	private String right;
	private String roomId;
	private LinearLayout footerLayout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (ServiceManager.getInstance().isTablet(this))
			setContentView(R.layout.xxdd_room_forum_layout1);
		else
			setContentView(R.layout.xxdd_room_forum_layout1_phone);
		right = getIntent().getExtras().getString("right");
		topicId = getIntent().getExtras().getString("id");
		roomId = getIntent().getExtras().getString("roomId");
		globalId = getIntent().getExtras().getString("globalId");
		listView = (ListView) findViewById(R.id.dy_lv);
		adapter = new DynamicInfoAdapter(this);
		// Both the footer and the header must be added before setAdapter. addHeaderView also sets
		// deleteButton and replyButton, which are used two lines below.
		addLoadMoreFooter();
		addHeaderView();
		listView.setAdapter(adapter);
		deleteButton.setOnClickListener(this);
		replyButton.setOnClickListener(this);
		replyLayout = (LinearLayout) findViewById(R.id.sendLayot);
		
		//图片大小
		int width = getResources().getDimensionPixelSize(R.dimen.title_user_image_wh);
		int height = getResources().getDimensionPixelSize(R.dimen.title_user_image_wh);
		imageSize = new int[]{width,height};
		//加载回复留言
		loadReplies();
		bindForum();
	}

	private void addHeaderView() {
		View headerView = LayoutInflater.from(this).inflate(R.layout.dynamicinfo_heard_layout, null);
		userImage = (ImageView) headerView.findViewById(R.id.dy_image_user);
		nickNameView= (TextView) headerView.findViewById(R.id.dy_user_nick_name);
		titleView = (TextView) headerView.findViewById(R.id.dy_title);
		timeView = (TextView) headerView.findViewById(R.id.dy_time);
		replyButton = (TextView) headerView.findViewById(R.id.dy_reply);
		deleteButton = (TextView) headerView.findViewById(R.id.dy_delet);
		contentView = (TextView) headerView.findViewById(R.id.dy_context);
		listView.addHeaderView(headerView);
	}
	/**
	 * 绑定帖子到headerView中
	 */
	private void bindForum() {
		if (roomForum != null) {
			// userImg is appended to the application's uploadUrl to form the full image URL.
			String userImageUrl = PublicApplication.getInstance().uploadUrl + roomForum.userImg;
			GlideHelper.peekInstance().getUrlBitmap2(this, userImageUrl, imageSize, userImage, R.drawable.default1, true);
			nickNameView.setText(roomForum.nickName);
			timeView.setText("发布时间："+roomForum.validTime());
			// replyMessage is rendered as HTML; URLImageGetter supplies the drawables for its
			// inline images.
			contentView.setText(Html.fromHtml(roomForum.replyMessage, new URLImageGetter(this, contentView), null));
			titleView.setText(roomForum.title);
		}
	}
	
	public void addLoadMoreFooter(){
		footerLayout = new LinearLayout(this);
		TextView loadMore = new TextView(this);
		loadMore.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		loadMore.setGravity(Gravity.CENTER_HORIZONTAL);
		loadMore.setText("点击加载更多...");
		loadMore.setTextColor(getResources().getColor(R.color.black));
		// Each tap on the footer asks for one more page through DynamicInfo2ClickListener.
		loadMore.setOnClickListener(new DynamicInfo2ClickListener(this));
		footerLayout.addView(loadMore);
		listView.addFooterView(footerLayout);
	}

	final void loadReplies() {
		try {
			// Loads while pageNo is at most totalPages or the count is still unknown. With
			// totalPages 2, pages 1 and 2 load and the third tap shows "no more data". If the
			// server reports 0, requests keep going.
			if (pageNo <= totalPages || totalPages == 0) {
				JSONObject json = RoomApi.findForumById(this, globalId, roomId, topicId, "8", String.valueOf(pageNo));
				if (json != null) {
					// pageNo moves forward whenever any JSON comes back, even if it has no "rows".
					pageNo++;
					if (json.has("roomForum")) {
						// The topic is parsed again on every page, but only onCreate binds it to
						// the header.
						roomForum = JSON.parseObject(json.getString("roomForum"), ReplyMessageData.class);
					}
					if (json.has("roomReplys")) {
						String roomReplys = json.getString("roomReplys");
						JSONObject rep = new JSONObject(roomReplys);
						if (rep.has("totalPages")) {
							totalPages = rep.getInt("totalPages");
						}
						if (rep.has("rows")) {
							replies = JSON.parseArray(rep.getString("rows"), ReplyResultMessageData.class);
							// Rows are appended to the adapter rather than replacing it; an empty
							// page only shows a toast.
							if(replies.size() > 0){
								if (adapter != null) {
									adapter.addReplies(replies);
									adapter.notifyDataSetChanged();
								}
							}else{
								Toast.makeText(this, "暂无更多数据！！！", Toast.LENGTH_SHORT).show();
							}
						}else{
							Toast.makeText(this, "无更多数据！！！", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}else{
				Toast.makeText(this, "无更多数据！！！", Toast.LENGTH_SHORT).show();
			}
			
		} catch (Exception e) {
			e.getMessage();
		}
	}
	
	
	public void back(View view) {
		setResult(3);
		finish();
	}
	@Override
	public void onClick(View v) {
		try{
			if (v.getId() == R.id.dy_reply) {
				replyLayout.setVisibility(View.VISIBLE);
			}else if(v.getId() == R.id.dy_delet){
				// Only right "0" or "2" may delete the topic; a reply with code "0" closes the
				// screen through back, which returns result 3.
				if("0".equals(right) || "2".equals(right)){
					JSONObject json = ForumApi.deleteRoomForum(this, topicId);
					if(json != null && json.has("code")){
						if("0".equals(json.getString("code"))){
							back(v);
						}
					}
				}else{
					Toast.makeText(this, "您暂无权限如此操作", Toast.LENGTH_SHORT).show();
				}
			}
		}catch(Exception e){
			e.getMessage();
		}
	}
	public void send(View v) {
		final String message = ((TextView) findViewById(R.id.message)).getText().toString();
		// A post that returns null still clears the input and hides the reply bar, but the list is
		// not reloaded.
		if (message != null && !message.equals("")) {
			JSONObject json = ForumApi.addReply(globalId, topicId, 
					message, this);
			((TextView) findViewById(R.id.message)).setText("");
			replyLayout.setVisibility(View.GONE);
			if (json != null) {
				// Going back to page 1 and clearing the adapter makes the reload start fresh, so
				// the new reply appears without duplicates. totalPages keeps its old value.
				pageNo = 1;
				if (adapter != null) {
					adapter.clear();
					adapter.notifyDataSetChanged();
				}
				loadReplies();
			}
		}
	}
	/**
	 * 处理模板中的删除按钮点击事件
	 * @param item
	 */
	public void deleteReply(ReplyResultMessageData item){
		try{
			// A reply can be deleted by right "0" or by its own author, found by matching
			// globalId; on success it is removed from the adapter without reloading.
			if("0".equals(right) || globalId.equals(item.globalId)){
				JSONObject json = ForumApi.deleteRoomReply(this, String.valueOf(item.id));
				if(json != null && json.has("code")){
					if("0".equals(json.getString("code"))){
						adapter.removeReply(item);
					}
				}
			}else{
				Toast.makeText(this, "您暂无权限如此操作", Toast.LENGTH_SHORT).show();
			}
		}catch(Exception e){
			e.getMessage();
		}
		
	}

	/**
	 * Closes the picture viewer shown over this screen.
	 */
	public void removeFragment() {
		// Every ImageShowDialogFragment is removed; commitAllowingStateLoss avoids the exception a
		// normal commit throws after the state has been saved.
		for (Fragment fragment : getSupportFragmentManager().getFragments()) {
			if (fragment instanceof ImageShowDialogFragment) {
				getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
			}
		}
	}

}
