package com.easemob.xxdd.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DateRangeDialogTest {
    private final List<String> results = new ArrayList<>();

    /** Shown as MyZdActivity shows it: year and month only, between two limits before today. */
    private DateRangeDialog showMonthDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DateRangeDialog dialog = new DateRangeDialog();
        dialog.setDateRange(new DateRangeDialog.TimeSelectCallback() {
            @Override
            public void onTimeSelected(String time) {
                results.add(time);
            }
        }, "2024-01-15 10:00", "2024-03-10 08:00");
        dialog.setShowDay(false);
        dialog.setShowHour(false);
        dialog.setShowMinute(false);
        dialog.show(activity.getFragmentManager(), "dialogFragment");
        activity.getFragmentManager().executePendingTransactions();
        return dialog;
    }

    /** Today lies past the limits, so the dialog opens on the last month; turning the month wheel to
     *  January and confirming reports "2024-01". */
    @Test
    public void confirmReportsPickedMonth() {
        DateRangeDialog dialog = showMonthDialog();
        AlertDialog alert = (AlertDialog) dialog.getDialog();
        DateRangeDialog.Panel panel = findPanel(alert);
        NumberPicker month = (NumberPicker) panel.getChildAt(1);
        assertEquals(3, month.getValue());
        assertEquals(1, month.getMinValue());
        panel.onValueChange(month, 3, 1);
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[2024-01]", results.toString());
    }

    /** Closing without a pick reports "cancel", which the callers treat as nothing picked. */
    @Test
    public void cancelReportsCancel() {
        DateRangeDialog dialog = showMonthDialog();
        dialog.getDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[cancel]", results.toString());
    }

    private static DateRangeDialog.Panel findPanel(AlertDialog alert) {
        android.view.ViewGroup custom = (android.view.ViewGroup) alert.findViewById(android.R.id.custom);
        return (DateRangeDialog.Panel) custom.getChildAt(0);
    }
}
