/*
 * Single callback method that is handed a View through setStartSeekBar.
 */
package com.easemob.xxdd.callback;

import android.view.View;

public interface SeekBarListener {

	void setStartSeekBar(View v);
	
}
