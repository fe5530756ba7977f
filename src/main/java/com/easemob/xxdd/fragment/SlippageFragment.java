/*
 * Playback control strip with a 0 to 100 seek bar, a toggle button and a time label, driving file
 * playback through the host activity. A user drag is reported through seekFile when the finger
 * lifts. Taps on the button alternate pauseFile codes and labels. updateProgress pushes the
 * position in from outside unless a drag is in progress.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.easemob.xxdd.R;

public class SlippageFragment extends BaseOperationFragment implements
		View.OnClickListener, SeekBar.OnSeekBarChangeListener {
	

	// 播放按钮
	private Button toggleButton;
	// 播放进度条
	private SeekBar progressBar;
	// 时间显示的控件
	private TextView timeText;
	// 是否播放
	private boolean paused = true;
	/**
	 * False only while the user drags, so updateProgress does not move the bar under the finger.
	 */
	private boolean tracking = true;
	/**
	 * Last seek bar value, 0 to 100, sent as text to seekFile when a drag ends.
	 */
	int progress = 0;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.kjslippage_layout, null);

		toggleButton = (Button) view.findViewById(R.id.slippage_bt);
		progressBar = (SeekBar) view.findViewById(R.id.slippage_seekbar);
		timeText = (TextView) view.findViewById(R.id.slippage_tv);
		// 进度条监听
		progressBar.setOnSeekBarChangeListener(this);
		// 设置进度条最大值为100
		progressBar.setMax(100);

		toggleButton.setOnClickListener(this);

		return view;

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

	@Override
	protected FragmentManager fragmentManager() {
		return this.getChildFragmentManager();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		this.progress=progress;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		tracking=false;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		tracking=true;
		// The percentage is sent as a decimal string; for example, a release at 42 sends "42".
		roomActivity.seekFile(progress+"");
		// After a seek the flag is forced back to true and the button label reset, matching the
		// state a tap leaves after it sends "2".
		if (!paused) {
			paused=true;
			toggleButton.setText("暂停");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.slippage_bt:
			if (roomActivity != null && isAdded()) {
				if (paused) {
					paused = false;
					roomActivity.pauseFile("1");
					toggleButton.setText("播放");
				} else {
					paused = true;
					roomActivity.pauseFile("2");
					toggleButton.setText("暂停");
				}
			}
			break;

		default:
			break;
		}
	}

	public void updateProgress(int position, int fileLength) {
		if (!isAdded()) {
			return;
		}
		if (tracking) {			
			// Integer percent: position 30 of a 120 length gives 30 * 100 / 120 = 25.
			progressBar.setProgress(position * 100 / fileLength);
			timeText.setText(formatTime(position) + "/"
					+ formatTime(fileLength));
		}
	}

	/**
	 * Minutes and hours are split without zero padding: 45 gives "00:45", 125 gives "2:5", and
	 * 3725 gives minute 62, so "1:2:5".
	 */
	public String formatTime(int time) {
		String result = "";
		if (time / 60 > 0) {
			String second = time % 60 + "";
			int minute = time / 60;
			if (minute / 60 > 0) {
				result = minute / 60 + ":" + minute % 60 + ":" + second;
			} else {
				result = minute % 60 + ":" + second;
			}
			return result;
		} else {
			return "00:" + time % 60;
		}
	}
}
