/*
 * Shows incoming messages across three TextViews: each Message's obj text is shown in a free view,
 * colored with arg2. mSarray holds the free views by slot 0 to 2; when all three are busy,
 * messages wait in the queue. After sendTime, the handler either reuses the same view for the next
 * queued message or hides it and returns it to its slot. goneView stops new messages and empties
 * the queue, showView accepts them again, and onDestroy drops pending timers.
 */
package com.easemob.xxdd.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.glsurface.BoundedQueue;

public class DanmuLayout extends LinearLayout {

	public DanmuLayout(Context context) {
		super(context);
	}

	public DanmuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DanmuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	private boolean stopDanmuFlag = false;
	private TextView tv1, tv2, tv3;
	private SparseArray<TextView> mSarray = new SparseArray<>();
	/**
	 * Messages that arrive while all three views are showing text.
	 */
	BoundedQueue<Message> link = new BoundedQueue<>();
	/**
	 * Milliseconds each message stays on screen before its view is reused or hidden.
	 */
	private long sendTime = 2000L;
	private Handler danmuHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			TextView tv = (TextView) msg.obj;
			if (link.size() > 0) {
				try {
					Message msgstart = link.poll();
					// A queued message applies its own color from arg2 before it is shown.
					tv.setTextColor(msgstart.arg2);
					showTextView(tv, msgstart);
				} catch (Exception e) {
					e.printStackTrace();
					hideTextView(tv);
				}
			} else {
				hideTextView(tv);
			}

		};

	};

	protected void hideTextView(TextView textView) {
		textView.setVisibility(View.GONE);
		// The tag set in init decides which slot a hidden view returns to.
		if (textView.getTag() == "0") {
			mSarray.put(0, textView);
		} else if (textView.getTag() == "1") {
			mSarray.put(1, textView);
		} else if (textView.getTag() == "2") {
			mSarray.put(2, textView);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		tv1 = (TextView) findViewById(R.id.danmu_tv1);
		tv2 = (TextView) findViewById(R.id.danmu_tv2);
		tv3 = (TextView) findViewById(R.id.danmu_tv3);
		// The child views can be found only after inflation, so the slots are filled here.
		init();
	}

	private void init() {
		tv1.setTag("0");
		tv2.setTag("1");
		tv3.setTag("2");
		mSarray.put(0, tv1);
		mSarray.put(1, tv2);
		mSarray.put(2, tv3);
	}

	public void addDanmuMessage(Message msg) {
		if (!stopDanmuFlag) {
			// The lowest free slot is taken first; a view taken from the map is busy until its
			// timer fires.
			if (mSarray.get(0) != null) {
				TextView text = mSarray.get(0);
				mSarray.remove(0);
				text.setTextColor(msg.arg2);
				showTextView(text, msg);
			} else if (mSarray.get(1) != null) {
				TextView text = mSarray.get(1);
				mSarray.remove(1);
				text.setTextColor(msg.arg2);
				showTextView(text, msg);
			} else if (mSarray.get(2) != null) {
				TextView text = mSarray.get(2);
				mSarray.remove(2);
				text.setTextColor(msg.arg2);
				showTextView(text, msg);
			} else {
				link.add(msg);
			}
		}
	}

	final void showTextView(TextView textView, Message msg) {
		if (textView != null) {
			textView.setText(msg.obj.toString());
			if (textView.getVisibility() == View.GONE) {
				textView.setVisibility(View.VISIBLE);
			}
			// The timer message carries the view itself in obj, so the handler knows which view to
			// refill or hide.
			danmuHandler.sendMessageDelayed(Message.obtain(null, 0, textView), sendTime);
		}
	}

	@SuppressWarnings("static-access")
	public void onDestroy() {
		// Pending timers are dropped, so views showing text stay visible and do not return to
		// their slots.
		danmuHandler.removeCallbacksAndMessages(null);
	}

	public void goneView() {
		this.stopDanmuFlag = true;
		// Views already showing text stay until their timers fire, then hide because the queue is
		// empty.
		link.clear();
	}

	public void showView() {
		this.stopDanmuFlag = false;
	}
}
