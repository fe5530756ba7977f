/*
 * Countdown that turns a TextView into a disabled "Ns" label on every tick, then restores its end
 * text, re-enables it and notifies a SeekBarListener when time runs out.
 */
package com.easemob.xxdd.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.callback.SeekBarListener;

public class MyCountTimer extends CountDownTimer{
	private TextView btn;
	private int endStrRid;
	/**
	 * 121,000 ms, so with a one-second interval the first tick shows 120s.
	 */
	public final static int TIME_COUNT = (120+1)*1000;
	private SeekBarListener seekBarListener;
	private int normalColor;//正常文字颜色
	private int timingColor;//倒计时文字颜色

	public MyCountTimer(long millisInFuture,long countDownInterval,TextView btn,int endStrRid) {
		super(millisInFuture,countDownInterval);
		this.btn = btn;
		this.endStrRid = endStrRid;
	}
	
	public MyCountTimer(TextView btn,int endStrRid) {
		super(TIME_COUNT, 1000);
		this.btn = btn;
		this.endStrRid = endStrRid;
	}
	
	public MyCountTimer(TextView btn) {
		super(TIME_COUNT,1000);
		this.btn = btn;
		// Without an explicit text, finish shows the verification-code string resource.
		endStrRid = R.string.txt_getMsgCode_validate;
	}

	/**
	 * Colours left at 0 are never applied, leaving the current text colour in place.
	 */
	public MyCountTimer(TextView btn,int normalColor,int timingColor) {
		this(btn);
		this.normalColor = normalColor;
		this.timingColor = timingColor;
	}

	//参数millisInFuture 总时间,参数countDownInterval指定间隔时间(2个参数单位均为毫秒)
	@Override
	public void onFinish() {
		// Any set color is applied (opaque colors are negative ints); the default 0 leaves the
		// text color unchanged.
		if (normalColor != 0) {
			btn.setTextColor(normalColor);
		}
        btn.setText(endStrRid);  
        btn.setEnabled(true);
		//通知监听者倒计时结束
        seekBarListener.setStartSeekBar(btn);
	}

	@Override
	public void onTick(long millisUntilFinished) {  
		if (timingColor != 0) {
			btn.setTextColor(timingColor);
		}
		btn.setEnabled(false);
		//倒计时期间显示的内容
		btn.setText(millisUntilFinished/1000 +"s");
	}

	public  void setSeekBar(SeekBarListener seekbar){
		seekBarListener =seekbar;
	}
}
