package com.easemob.xxdd.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dialog that picks a time between two limits given as "yyyy-MM-dd HH:mm". The callback gets the
 * pick as "yyyy-MM", followed by "-dd", " HH" and ":mm" for each part that is shown, or "cancel"
 * when the dialog closes without a pick.
 */
public class DateRangeDialog extends DialogFragment {
	private TimeSelectCallback callback;
	private final Panel.Options options = new Panel.Options();
	private boolean canceledOnTouchOutside = false;

	public void setTimeRange(TimeSelectCallback callback, String min, String max) {
		setDateRange(callback, min, max);
	}

	public void setDateRange(TimeSelectCallback callback, String min, String max) {
		this.callback = callback;
		options.min = min;
		options.max = max;
	}

	public void setShowDay(boolean show) {
		options.showDay = show;
	}

	public void setShowHour(boolean show) {
		options.showHour = show;
	}

	public void setShowMinute(boolean show) {
		options.showMinute = show;
	}

	public void setCancelEnabled(boolean enabled) {
		setCancelable(enabled);
	}

	public void setCanceledOnTouchOutside(boolean cancel) {
		canceledOnTouchOutside = cancel;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Panel(getActivity(), options).dialog(new Panel.Reporter() {
			@Override
			public void report(String result) {
				DateRangeDialog.this.report(result);
			}
		}).create();
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		return dialog;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		report("cancel");
	}

	/** Reports once: the first of the buttons and a cancel wins. */
	private void report(String result) {
		TimeSelectCallback cb = callback;
		callback = null;
		if (cb != null) {
			cb.onTimeSelected(result);
		}
	}

	public interface TimeSelectCallback {
		/** The picked time, or "cancel". */
		void onTimeSelected(String time);
	}

	/**
	 * Row of number wheels for year, month, day, hour and minute, each kept inside the limits for
	 * the values of the wheels before it. It starts at the present time, held inside the limits.
	 */
	static class Panel extends LinearLayout implements NumberPicker.OnValueChangeListener {
		static final String LIMIT_FORMAT = "yyyy-MM-dd HH:mm";
		private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE};

		static class Options {
			String min;
			String max;
			boolean showDay = true;
			boolean showHour = true;
			boolean showMinute = true;
			boolean loop = true;
		}

		private final Options options;
		private final Calendar min = Calendar.getInstance();
		private final Calendar max = Calendar.getInstance();
		private final Calendar current = Calendar.getInstance();
		private final NumberPicker[] pickers = new NumberPicker[FIELDS.length];

		Panel(Context context, Options options) {
			super(context);
			this.options = options;
			setOrientation(HORIZONTAL);
			setGravity(Gravity.CENTER);
			SimpleDateFormat format = new SimpleDateFormat(LIMIT_FORMAT, Locale.CHINA);
			min.setTime(parse(format, options.min, new Date(0)));
			max.setTime(parse(format, options.max, new Date(Long.MAX_VALUE / 2)));
			if (current.before(min)) {
				current.setTime(min.getTime());
			} else if (current.after(max)) {
				current.setTime(max.getTime());
			}
			boolean[] shown = {true, true, options.showDay, options.showDay && options.showHour,
					options.showDay && options.showHour && options.showMinute};
			for (int i = 0; i < FIELDS.length; i++) {
				pickers[i] = new NumberPicker(context);
				pickers[i].setOnValueChangedListener(this);
				pickers[i].setVisibility(shown[i] ? View.VISIBLE : View.GONE);
				addView(pickers[i], new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			}
			updatePickers();
		}

		private static Date parse(SimpleDateFormat format, String text, Date fallback) {
			try {
				return text == null ? fallback : format.parse(text);
			} catch (ParseException e) {
				return fallback;
			}
		}

		/** The month wheel shows 1 to 12, the calendar keeps 0 to 11. */
		private static int shift(int field) {
			return field == Calendar.MONTH ? 1 : 0;
		}

		/** Sets each wheel's bounds from the limits and clamps the current time into them. */
		private void updatePickers() {
			boolean atMin = true, atMax = true;
			for (int i = 0; i < FIELDS.length; i++) {
				int field = FIELDS[i];
				int lo = atMin ? min.get(field) : current.getActualMinimum(field);
				int hi = atMax ? max.get(field) : current.getActualMaximum(field);
				int value = Math.max(lo, Math.min(hi, current.get(field)));
				// A shorter month must not roll the day over into the next one.
				int day = current.get(Calendar.DAY_OF_MONTH);
				current.set(Calendar.DAY_OF_MONTH, 1);
				current.set(field, value);
				if (field != Calendar.DAY_OF_MONTH) {
					current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
				}
				NumberPicker picker = pickers[i];
				picker.setMinValue(0);
				picker.setMaxValue(hi + shift(field));
				picker.setMinValue(lo + shift(field));
				picker.setValue(current.get(field) + shift(field));
				picker.setWrapSelectorWheel(options.loop);
				atMin = atMin && current.get(field) == min.get(field);
				atMax = atMax && current.get(field) == max.get(field);
			}
		}

		@Override
		public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
			for (int i = 0; i < FIELDS.length; i++) {
				if (pickers[i] == picker) {
					// A shorter month must not roll the day over into the next one.
					int day = current.get(Calendar.DAY_OF_MONTH);
					current.set(Calendar.DAY_OF_MONTH, 1);
					current.set(FIELDS[i], newVal - shift(FIELDS[i]));
					if (FIELDS[i] != Calendar.DAY_OF_MONTH) {
						current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
					}
				}
			}
			updatePickers();
		}

		/** Told the picked time on 确定, or "cancel" on 取消. */
		interface Reporter {
			void report(String result);
		}

		/** The dialog around this panel. */
		AlertDialog.Builder dialog(final Reporter reporter) {
			return new AlertDialog.Builder(getContext())
					.setView(this)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							reporter.report(getResult());
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							reporter.report("cancel");
						}
					});
		}

		String getResult() {
			String pattern = "yyyy-MM";
			if (options.showDay) {
				pattern += "-dd";
				if (options.showHour) {
					pattern += " HH";
					if (options.showMinute) {
						pattern += ":mm";
					}
				}
			}
			return new SimpleDateFormat(pattern, Locale.CHINA).format(current.getTime());
		}
	}
}
