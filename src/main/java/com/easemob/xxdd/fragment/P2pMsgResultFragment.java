/*
 * Lists the results of point-to-point sends, newest first, each marked as sending (status 0) or
 * offered for retry (any other status). Public methods add, update and remove entries, and each
 * then hands the same list to the adapter and redraws it, except the update path of
 * addOrUpdateMessage. Most of them also ask the activity to hide the recorder fragment once the
 * list is empty. RefreshHandler2 drives the timing: entries older than 2 s flip to retry and old
 * entries are pruned after 10 s. Tapping a retry row removes it and sends it again by type.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.RoomMainActivity;
import com.easemob.xxdd.callback.MessageHandler;
import com.easemob.xxdd.model.data.MessageResultData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class P2pMsgResultFragment extends BaseOperationFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private RoomMainActivity activity;
	private ListView listView;
	private TextView hideButton;
	private MessageResultAdapter adapter;
	/**
	 * The adapter is given this same list object, so a change here also shows on the next redraw
	 * even without a notify.
	 */
	private List<MessageResultData> messages = new ArrayList<MessageResultData>();
	// 页面是否在前台
	boolean visible = false;
	/**
	 * A no-argument Handler, so it runs on the Looper of the thread that builds this fragment.
	 */
	Handler refreshHandler = new RefreshHandler2(this);

	/**
	 * An entry matching by isEquals gets its send times updated and shows as sending again; it
	 * keeps its place and the adapter is not notified. New entries go to index 0.
	 */
	public void addOrUpdateMessage(MessageResultData data) {
		// 判断该消息是否存在
		boolean needAdd = true;
		for (int i = 0; i < messages.size(); i++) {
			MessageResultData data2 = messages.get(i);
			if (data2.isEquals(data)) {
				needAdd = false;
				messages.get(i).setSendTime(data.getSendTime());
				messages.get(i).setShowSendTime(data.getShowSendTime());
				messages.get(i).setStuats(0);
				break;
			}
		}
		if (needAdd) {
			// Index 0 keeps the newest entry at the top; removeFailedMessage scans from the end,
			// so it meets the oldest match first.
			messages.add(0, data);
			if (adapter != null) {
				adapter.setMessages(messages);
				adapter.notifyDataSetChanged();
			}
		}
	}

	public void removeMatchingMessage(Message msg) {
		// what 2 removes the first entry of type 2 or 3 whose uid equals arg1; any other what
		// expects obj to be a JSONObject, or the cast throws.
		if (msg.what == 2) {
			for (MessageResultData message : messages) {
				if ((message.getMessageType() == 3 || message.getMessageType() == 2)
						&& message.getUid() == msg.arg1) {
					messages.remove(message);
					// Breaking right after the removal keeps the for-each iterator from throwing
					// ConcurrentModificationException.
					break;
				}
			}
		} else {
			for (MessageResultData message : messages) {
				try {
					JSONObject jsonObject = new JSONObject(
							message.getMessageContext());
					JSONObject jsonObject2 = (JSONObject) msg.obj;
					// Only an incoming object with typeId 106 removes anything: example, obj
					// {typeId:106, sendUserId:42} removes the first type 7 or 8 entry of uid 42
					// whose own content is JSON with typeId 107.
					if (jsonObject2.has("typeId")
							&& jsonObject2.getInt("typeId") == 106
							&& jsonObject.has("typeId")
							&& jsonObject.getInt("typeId") == 107
							&& (message.getMessageType() == 7 || message
									.getMessageType() == 8)
							&& message.getUid() == jsonObject2
									.getInt("sendUserId")) {
						messages.remove(message);
						break;
					}
				} catch (JSONException e) {
					// Content that is not JSON, or a missing sendUserId, lands here; that entry is
					// skipped and the scan goes on.
					e.printStackTrace();
				}
			}
		}
		if (adapter != null) {
			adapter.setMessages(messages);
			adapter.notifyDataSetChanged();
		}
		if (messages.size() == 0) {
			activity.hideRecorderFragment();
		}
	}

	public void removeFailedMessage(MessageResultData model) {
		int length = messages.size();
		MessageResultData data = null;
		// Scans from the end, where the oldest entries are, and removes only the first match
		// found.
		for (int i = length - 1; i >= 0; i--) {
			MessageResultData temp = messages.get(i);
			// With content, both content and uid must match; with empty or null content, uid alone
			// decides.
			if (!TextUtils.isEmpty(model.getMessageContext())) {
				if (temp.getMessageContext().equals(model.getMessageContext())
						&& temp.getUid() == model.getUid()) {
					data = messages.remove(i);
					break;
				}
			} else {
				if (temp.getUid() == model.getUid()) {
					data = messages.remove(i);
					break;
				}
			}
		}

		if (data != null) {
			activity.removeResultData(data);
		}
		if (adapter != null) {
			adapter.setMessages(messages);
			adapter.notifyDataSetChanged();
		}
		if (messages.size() == 0) {
			activity.hideRecorderFragment();
		}
	}

	/**
	 * Re-sends according to the message type, recorded again under its own type. Types 5 and 6 go
	 * to teacherId, which must parse as an int; types 7 and 8 go to the entry's uid. Other types do
	 * nothing.
	 */
	private void resendByType(MessageResultData model) {
		// 根据消息类型来新发送
		int type = model.getMessageType();
		switch (type) {
		case 1:
			activity.addResultData(model.getMessageContext(), 1, model.getUid());
			activity.statusControl.applicationShare();
			break;
		case 2:
			activity.addResultData(model.getMessageContext(), 2, model.getUid());
			activity.statusControl.cancelApplication();
			break;
		// Cases 3 and 4 differ only in the second replyShare argument, 1 or 2.
		case 3:
			activity.addResultData(model.getMessageContext(), 3, model.getUid());
			activity.statusControl.replyShare(model.getUid(), 1);
			break;
		case 4:
			activity.addResultData(model.getMessageContext(), 4, model.getUid());
			activity.statusControl.replyShare(model.getUid(), 2);
			break;
		case 5:
			activity.addResultData(model.getMessageContext(), 5, model.getUid());
			// The length passed is String.length(), a count of UTF-16 chars, not of bytes.
			activity.sendP2pMessage(Integer.parseInt(activity.teacherId),
					model.getMessageContext(), model.getMessageContext()
							.length());
			break;
		case 6:
			activity.addResultData(model.getMessageContext(), 6, model.getUid());
			activity.sendP2pMessage(Integer.parseInt(activity.teacherId),
					model.getMessageContext(), model.getMessageContext()
							.length());
			break;
		case 7:
			activity.addResultData(model.getMessageContext(), 7, model.getUid());
			activity.sendP2pMessage(model.getUid(), model.getMessageContext(),
					model.getMessageContext().length());
			break;
		case 8:
			activity.addResultData(model.getMessageContext(), 8, model.getUid());
			activity.sendP2pMessage(model.getUid(), model.getMessageContext(),
					model.getMessageContext().length());
			break;
		default:
			break;
		}

	}

	private void removeSentMessage(MessageResultData model) {
		// Matches on both send time and content and removes the first hit; the adapter is not
		// notified here.
		for (int i = 0; i < messages.size(); i++) {
			MessageResultData data = messages.get(i);
			if (model.getSendTime() == data.getSendTime()
					&& model.getMessageContext().equals(
							data.getMessageContext())) {
				messages.remove(i);
				break;
			}
		}
	}

	public void refreshSendStatus() {
		long time = System.currentTimeMillis();
		for (int i = 0; i < messages.size(); i++) {
			MessageResultData data = messages.get(i);
			// Example: an entry sent at 1000 ms and checked at 3001 ms gives 2001 > 2000, so its
			// status becomes 1 and the row shows retry; only addOrUpdateMessage sets it back to 0.
			if (time - data.getSendTime() > 2000) {
				data.setStuats(1);
			}
		}
		if (adapter != null) {
			adapter.setMessages(messages);
			adapter.notifyDataSetChanged();
		}
	}

	public void clearMessages() {
		messages.clear();
		if (adapter != null) {
			adapter.setMessages(messages);
			adapter.notifyDataSetChanged();
		}
		activity.hideRecorderFragment();
	}

	public void removeExpiredMessages() {
		long time = System.currentTimeMillis();
		// The iterator's remove is used because several entries may go in one pass; the list's own
		// remove would break the iteration.
		Iterator<MessageResultData> it = messages.iterator();
		while (it.hasNext()) {
			// Strictly more than 10000 ms old; an entry exactly 10 s old stays.
			if (time - it.next().getSendTime() > 10000) {
				it.remove();
			}
		}
		if (adapter != null) {
			adapter.setMessages(messages);
			adapter.notifyDataSetChanged();
		}
		if (messages.size() == 0) {
			activity.hideRecorderFragment();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (RoomMainActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.p2p_msg_result_layout, null);
		listView = (ListView) view.findViewById(R.id.p2p_msg_result_lv);
		listView.setOnItemClickListener(this);
		hideButton = (TextView) view.findViewById(R.id.p2p_msg_result_hide);
		hideButton.setOnClickListener(this);
		// The new adapter has no list yet and shows zero rows until a mutator calls setMessages,
		// even if messages already holds entries.
		adapter = new MessageResultAdapter(activity);
		listView.setAdapter(adapter);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MessageResultAdapter adapter = (MessageResultAdapter) parent
				.getAdapter();
		MessageResultData data = adapter.getMessage(position);
		// Whether to resend is decided by the row's visible label, the text getView writes for a
		// status other than 0, not by the status field itself.
		boolean resent = ((TextView) view
				.findViewById(R.id.p2p_msg_result_send_stuats)).getText()
				.toString().equals("重试");
		if (resent) {
			// 删除已发送消息,重新发送
			removeSentMessage(data);
			resendByType(data);
		} else {
			Toast.makeText(activity, "消息正在发送中请耐心等待", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		// The hide button is the only view wired to this listener.
		activity.hideRecorderFragment();
	}

	class MessageResultAdapter extends BaseAdapter {

		private List<MessageResultData> messages;

		public MessageResultAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		private LayoutInflater inflater;

		@Override
		public int getCount() {
			return messages == null ? 0 : messages.size();
		}

		@Override
		public Object getItem(int position) {
			return getMessage(position);
		}

		public MessageResultData getMessage(int position) {
			return messages == null ? null : messages.get(position);
		}

		public void setMessages(List<MessageResultData> messages) {
			this.messages = messages;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MessageViewHolder holder = null;
			// Rows are inflated only when not recycled; both paths then read the holder back from
			// the tag.
			if (convertView == null) {
				holder = new MessageViewHolder();
				convertView = inflater.inflate(R.layout.message_result_item,
						null);
				holder.contextView = (TextView) convertView
						.findViewById(R.id.p2p_msg_result_context);
				holder.timeView = (TextView) convertView
						.findViewById(R.id.p2p_msg_result_time);
				holder.statusView = (TextView) convertView
						.findViewById(R.id.p2p_msg_result_send_stuats);
				convertView.setTag(holder);
			}

			holder = (MessageViewHolder) convertView.getTag();
			MessageResultData data = getMessage(position);
			if (data != null) {
				holder.timeView.setText(data.getShowSendTime());
				holder.contextView.setText(data.switchMessage());
				if (data.getStuats() == 0) {
					holder.statusView.setText("发送中");
				} else {
					holder.statusView.setText("重试");
				}
			}

			return convertView;
		}

	}

	class MessageViewHolder {
		TextView timeView;
		TextView contextView;
		TextView statusView;
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	protected FragmentManager fragmentManager() {
		return null;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	public MessageHandler getRoomInfo() {
		return null;
	}

	@Override
	public int getMode() {
		return 0;
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		visible = !hidden;
		if(!hidden) {
			// Message 1 drops the entries older than 10 s after 10 s. Message 2 starts the status
			// loop after 2 s. Hiding removes every pending message, which ends the loop.
			refreshHandler.sendEmptyMessageDelayed(1, 10000);
			refreshHandler.sendEmptyMessageDelayed(2, 2000);
		} else {
			refreshHandler.removeCallbacksAndMessages(null);
		}
	}
}
