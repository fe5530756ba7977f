/*
 * Shows notifications in a paged list, eight per request, loaded on create and again each time the
 * footer is tapped. The server's totalPages and pageNo values decide when loading stops, and the
 * delete button sends each checked item to the server and removes it from the adapter's list.
 */
package com.easemob.xxdd.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.xxdd.R;
import com.easemob.xxdd.adapter.MessageAdapter;
import com.easemob.xxdd.api.RoomApi;
import com.easemob.xxdd.model.data.MessageInfoData;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class MessageActivity extends BaseActivity implements
		View.OnClickListener {
	private MessageAdapter adapter;
	private ListView mMessageLv;
	private TextView mMessageDelet;

	private String globalId;

	/**
	 * The next page to request; it starts at 1 and then follows the server's pageNo.
	 */
	private int page = 1;

	/**
	 * -1 means the total is not yet known.
	 */
	private int totalPage = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_centre);
		findViewById(R.id.leftLayout).setOnClickListener(this);
		mMessageDelet = (TextView) findViewById(R.id.message_delet);
		mMessageDelet.setOnClickListener(this);
		mMessageLv = (ListView) findViewById(R.id.message_lv);
		initFooter();
		adapter = new MessageAdapter(this);
		mMessageLv.setAdapter(adapter);
		SharedPreferences prefs = getSharedPreferences("userinfo", MODE_PRIVATE);
		globalId = prefs.getString("globalId", "");
		getMessageList();
	}

	final void getMessageList() {
		try {
			// With totalPage still -1 the first request always goes through; if totalPages is 3,
			// then after pageNo 3 the page becomes 4 and this returns with a toast.
			if (page > totalPage&&totalPage!=-1) {
				Toast.makeText(this, "没有更多数据", Toast.LENGTH_SHORT).show();
				return;
			}
			JSONObject data = RoomApi.findNotificationInfoPage(this,
					8 + "", page + "", globalId);
			if(data.has("totalPages")){
				totalPage = data.getInt("totalPages");
			}
			if (data.has("pageNo")) {
				// The next page comes from the server's pageNo, e.g. pageNo 2 sets page to 3.
				page = data.getInt("pageNo") + 1;
			}
			if (data.has("rows")) {
				// fastjson turns the "rows" JSON array into MessageInfoData objects that are
				// appended to the list.
				List<MessageInfoData> rows = com.alibaba.fastjson.JSON
						.parseArray(data.getString("rows"), MessageInfoData.class);
				if (adapter != null) {
					adapter.addMessages(rows);
					adapter.notifyDataSetChanged();
				}
			}

		} catch (Exception e) {
           Toast.makeText(this, "加载失败，请点击加载更多重试", Toast.LENGTH_SHORT).show();
		}
	}

	public void initFooter() {
		TextView moreBtn = new TextView(this);
		moreBtn.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		moreBtn.setGravity(Gravity.CENTER_HORIZONTAL);
		moreBtn.setText("点击加载更多...");
		moreBtn.setTextColor(getResources().getColor(R.color.black));
		moreBtn.setOnClickListener(new MessageRefreshClickListener(this));
		// The footer is added before setAdapter is called in onCreate, which older ListView
		// versions require.
		mMessageLv.addFooterView(moreBtn);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.leftLayout) {
			finish();
		} else if (id == R.id.message_delet) {
          if(adapter!=null){
        	  List<MessageInfoData> data = adapter.getData();
        	  if(data!=null){
        		  // An Iterator is used so checked items can be removed while the list is
        		  // traversed; each removed item's id is sent to deleteNotificationInfo.
        		  Iterator<MessageInfoData> it = data.iterator();
        		  while(it.hasNext()){
        			  MessageInfoData info = it.next();
        			  if(info.isCheck){
        				  RoomApi.deleteNotificationInfo(this, info.id+"");
        				  it.remove();
        			  }
        		  }
        		  adapter.notifyDataSetChanged();
        	  }
          }
		}
	}
}
