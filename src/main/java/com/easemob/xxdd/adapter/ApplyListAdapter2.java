/*
 * Shows pending requests from maps keyed "type", "uid" and "userName", each row with reject and
 * pass buttons. Each bind attaches new ApplyClickListener instances that capture the row's map
 * itself rather than its index. A click records the outcome with addResultData, sends a reply,
 * then removes that map and refreshes the list. Share requests, whose type text is "教学教具", answer
 * through statusControl.replyShare. Other requests send a JSON message with typeId 107 through
 * sendP2pMessage. Every click casts the Context to RoomMainActivity.
 */
package com.easemob.xxdd.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.RoomMainActivity;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ApplyListAdapter2 extends BaseAdapter {

	public static final String TAG = "ApplyListAdapter2";
	
	private Context context;
	private LayoutInflater inflater;
	private List<Map<String, String>> items;
	ApplyViewHolder2 viewHolder;
	int position;

	public ApplyListAdapter2(List<Map<String, String>> items, Context context) {
		super();
		this.items = items;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {

		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {

		return getRow(position);
	}
	
	public Map<String, String> getRow(int position) {
		
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}
	// < --适配数据-->  
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (null == convertView) {

			viewHolder = new ApplyViewHolder2();
			convertView = inflater.inflate(R.layout.xxdd_apply_list2, null);
			viewHolder.typeView = (TextView) convertView.findViewById(R.id.type);
			viewHolder.userNameView = (TextView) convertView.findViewById(R.id.userName);
			viewHolder.rejectButton = (Button) convertView.findViewById(R.id.btn_reject);
			viewHolder.passButton = (Button) convertView.findViewById(R.id.btn_pass);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ApplyViewHolder2) convertView.getTag();
		}
		
		Map<String, String> o = items.get(position);
		
		// A null map skips binding, which leaves the recycled row's old text and listeners in
		// place.
		if (o != null) {
			viewHolder.typeView.setText(o.get("type").toString());
			viewHolder.userNameView.setText(o.get("userName").toString());
	
			// Capturing the map, not the index, keeps a click tied to the right entry after
			// earlier rows are removed and positions shift.
			viewHolder.rejectButton.setOnClickListener(new ApplyClickListener(o, viewHolder));
			viewHolder.passButton.setOnClickListener(new ApplyClickListener(o, viewHolder));
			
			this.position = position;
		}
		
		return convertView;
	}

	// < --发言，分享点击监听器事件-->  
	class ApplyClickListener implements View.OnClickListener{

		Map<String, String> data;
		ApplyViewHolder2 holder;
		
		public ApplyClickListener(Map<String, String> data, ApplyViewHolder2 holder) {
			this.data = data;
			this.holder = holder;
			
		}
		
		@Override
		public void onClick(View v) {
			
			Log.e(TAG, data.get("uid") + "**" + data.get("userName"));
			
			RoomMainActivity activity = (RoomMainActivity) context;
			if(holder.typeView.getText().equals("教学教具")){
				// < ----拒绝、同意 分享-->
				switch (v.getId()) {
	
					case R.id.btn_reject:
						// Reject records code 4 and replies 2; pass records code 3 and replies 1.
						// The uid must parse as a number.
						activity.addResultData(data.get("userName"), 4, Integer.parseInt(data.get("uid")));
						((RoomMainActivity) context).statusControl.replyShare(Long.parseLong(data.get("uid").toString()), 2);
						break;
					case R.id.btn_pass:
						activity.addResultData(data.get("userName"), 3, Integer.parseInt(data.get("uid")));
						((RoomMainActivity) context).statusControl.replyShare(Integer.parseInt(data.get("uid").toString()), 1);
						
					default:
						break;
				}
			}else{
				// < ----拒绝、同意 举手发言-->
				switch (v.getId()) {
				case R.id.btn_reject:
					try {
						// Builds a payload such as {"typeId":107,"sendUserId":<own
						// id>,"content":2,"userNameForAndroid":<name>}, with content 2 here and 1
						// on pass. activity.userIdText must parse as an int.
						JSONObject jsonObj = new JSONObject();
						
						jsonObj.put("typeId", 107);
						jsonObj.put("sendUserId", Integer.parseInt(activity.userIdText));
						jsonObj.put("content", 2);
						jsonObj.put("userNameForAndroid", data.get("userName"));
						
						// The same JSON text is recorded with code 8 and sent to the requester's
						// uid, along with its character count. Any exception, such as a failed
						// parse, is printed, and the row is still removed afterwards.
						activity.addResultData(jsonObj.toString(), 8, Integer.parseInt(data.get("uid")));
						activity.sendP2pMessage(Integer.parseInt(data.get("uid")), jsonObj.toString(), jsonObj.toString().length());
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case R.id.btn_pass:
					try {
						JSONObject jObject = new JSONObject();
						
						jObject.put("typeId", 107);
						jObject.put("sendUserId", Integer.parseInt(activity.userIdText));
						jObject.put("content", 1);
						jObject.put("userNameForAndroid", data.get("userName"));
						
						// Before replying, stops the current tagged user, calls printEmptyLine and
						// hides userToolLayout, then records code 7 and sends content 1.
						activity.statusControl.stopTag(Long.valueOf(RoomMainActivity.statusCallback.getCurrTagUserId()));
						activity.sharedOnclick.printEmptyLine();
						activity.userToolLayout.setVisibility(View.GONE);
						
						activity.addResultData(jObject.toString(), 7, Integer.parseInt(data.get("uid")));
						activity.sendP2pMessage(Integer.parseInt(data.get("uid")), jObject.toString(), jObject.toString().length());
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
				}
			}
			
			// Removes the first entry equal to the captured map.
			items.remove(data);
			ApplyListAdapter2.this.notifyDataSetChanged();
		}
		
	}
	
	//< --绑定的数据-->  
	public class ApplyViewHolder2 {
		// 用户名
		public TextView userNameView;
		// 类型
		public TextView typeView;
		public TextView contentView;
		// 拒绝
		public Button rejectButton;
		// 同意
		public Button passButton;

	}
}
