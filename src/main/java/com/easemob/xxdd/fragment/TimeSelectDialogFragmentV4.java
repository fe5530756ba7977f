package com.easemob.xxdd.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * DateRangeDialog's picker for the support fragments: picks a time between the limits given as
 * "yyyy-MM-dd HH:mm" and hands it to the handler as "yyyy-MM" followed by the parts shown, or
 * "cancel".
 */
public class TimeSelectDialogFragmentV4 extends DialogFragment {
	private ResultHandler handler;
	private final DateRangeDialog.Panel.Options options = new DateRangeDialog.Panel.Options();

	public void setInitInfo(ResultHandler handler, String min, String max) {
		this.handler = handler;
		options.min = min;
		options.max = max;
	}

	/** Hour and minute. */
	public void setShowSpecificTime(boolean show) {
		options.showHour = show;
		options.showMinute = show;
	}

	public void setShowDay(boolean show) {
		options.showDay = show;
	}

	/** Whether the wheels run round from their last value to their first. */
	public void setSetIsLoop(boolean loop) {
		options.loop = loop;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new DateRangeDialog.Panel(getActivity(), options).dialog(new DateRangeDialog.Panel.Reporter() {
			@Override
			public void report(String result) {
				TimeSelectDialogFragmentV4.this.report(result);
			}
		}).create();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		report("cancel");
	}

	private void report(String result) {
		ResultHandler h = handler;
		handler = null;
		if (h != null) {
			h.handle(result);
		}
	}

	public interface ResultHandler {
		void handle(String time);
	}
}
