/*
 * Lists pending requests built from maps with "type", "uid" and "userName" keys, each row with
 * reject and pass buttons. The adapter itself is the one click listener for every button. getView
 * tags both buttons with the row's holder, and the holder's position field ties a click back to
 * its list entry. onClick casts the Context to RoomMainActivity, sends the reply for the request's
 * kind, removes the entry and refreshes the list.
 */
package com.easemob.xxdd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.RoomMainActivity;
import com.easemob.xxdd.jni.model.MediaType;
import com.easemob.xxdd.jni.model.PduType;
import com.easemob.xxdd.jni.model.UserMedia;

import java.util.List;
import java.util.Map;

public class ApplyListAdapter extends BaseAdapter implements View.OnClickListener {

	private Context context;
	private LayoutInflater inflater;
	private List<Map<String, String>> items;
	/**
	 * Shared scratch field that every getView overwrites; onClick ignores it and uses the holder
	 * from the clicked button's tag.
	 */
	ApplyViewHolder viewHolder;
	int lastPosition;

	public ApplyListAdapter(List<Map<String, String>> items, Context context) {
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

		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (null == convertView) {

			viewHolder = new ApplyViewHolder();
			convertView = inflater.inflate(R.layout.xxdd_apply_list, null);

			viewHolder.typeView = (TextView) convertView.findViewById(R.id.type);
			viewHolder.uidView = (TextView) convertView.findViewById(R.id.uid);
			viewHolder.userNameView = (TextView) convertView
					.findViewById(R.id.userName);
			viewHolder.rejectButton = (Button) convertView
					.findViewById(R.id.btn_reject);
			viewHolder.passButton = (Button) convertView
					.findViewById(R.id.btn_pass);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ApplyViewHolder) convertView.getTag();
		}

		LinearLayout optionsLayout = (LinearLayout) (convertView
				.findViewById(R.id.options));

		// Each map needs non-null "type", "userName" and "uid" values, or toString throws.
		viewHolder.typeView.setText(items.get(position).get("type").toString());
		viewHolder.userNameView.setText(items.get(position).get("userName")
				.toString());
		viewHolder.uidView
				.setText(items.get(position).get("uid").toString());

		// Refreshed on every bind because a recycled holder may now show another row; onClick
		// reads it to find the entry to remove.
		viewHolder.position = position;
		viewHolder.rejectButton.setTag(viewHolder);
		viewHolder.passButton.setTag(viewHolder);
		viewHolder.rejectButton.setOnClickListener(this);
		viewHolder.passButton.setOnClickListener(this);
		
		lastPosition = position;

		return convertView;
	}

	@Override
	public void onClick(View view) {
		RoomMainActivity activity = (RoomMainActivity) context;
		ApplyViewHolder viewHolder = (ApplyViewHolder) view.getTag();
		// The branch is chosen from the type text already bound to the row, so a row labelled
		// "教学教具" is handled as a share request and any other label as a speak request.
		if(viewHolder.typeView.getText().equals("教学教具")){
			// < ----拒绝、同意 分享-->
			switch (view.getId()) {

				case R.id.btn_reject:
					((RoomMainActivity) context).statusControl.replyShare(Integer.parseInt(viewHolder.uidView.getText().toString()), 2);
					break;
				case R.id.btn_pass:
					
					
					// Passing a share first closes the current sharer's SCREEN_DATA media and
					// stops that share. It then replies 1 to the requester, records the requester
					// as the current sharer and posts message 8 to statusCallback's handler.
					UserMedia musermedia2 = new UserMedia();
					musermedia2._mediaType = MediaType.SCREEN_DATA;
					musermedia2._userid = Integer.parseInt(RoomMainActivity.statusCallback.getCurrShareUserId());
					RoomMainActivity.mediaControl.MediaControlUnit_sendMsg(PduType.LIBPDU_CLOSE_USER_MEDIA, musermedia2);

					activity.statusControl.stopShare(Long.valueOf(RoomMainActivity.statusCallback.getCurrShareUserId()));
					
					activity.statusControl.replyShare(Integer.parseInt(viewHolder.uidView.getText().toString()), 1);
					
					
					RoomMainActivity.statusCallback.setCurrShareUserId(viewHolder.uidView.getText().toString());
					RoomMainActivity.statusCallback.h.sendEmptyMessage(8);

				default:
					break;
			}
		}else{
			// < ----拒绝、同意 举手发言-->
			switch (view.getId()) {
			case R.id.btn_reject:
				// Both speak replies use type 107, with 2 on reject and 1 on pass.
				activity.annotationRoom.sendMsg2Single(107, viewHolder.uidView.getText().toString(), 2);
				break;
			case R.id.btn_pass:
				// Before replying 1 to a speak request, stops the user from getCurrTagUserId and
				// calls printEmptyLine.
				activity.statusControl.stopTag(Long.valueOf(RoomMainActivity.statusCallback.getCurrTagUserId()));
				activity.sharedOnclick.printEmptyLine();
				
				activity.annotationRoom.sendMsg2Single(107, viewHolder.uidView.getText().toString(), 1);
				break;
			default:
				break;
			}
		}
		
		// List.remove(Object) drops the first map equal to the one at the holder's position; the
		// refresh then rebinds positions for the remaining rows.
		items.remove(getItem(viewHolder.position));
		
		this.notifyDataSetChanged();
	}

	public class ApplyViewHolder {
		// 用户名
		public TextView userNameView;
		// 类型
		public TextView typeView;
		// uid
		public TextView uidView;
		// 拒绝
		public Button rejectButton;
		// 同意
		public Button passButton;
		// position of the bound item
		public int position;

	}
}
