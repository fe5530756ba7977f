/*
 * Draws the shown month as a grid of seven columns and eight equal rows: the month, the week days,
 * then up to six weeks. onTouchEvent turns a tap into a row and column of that same grid, so
 * onDraw and onTouchEvent have to keep one layout. The arrows in the top row move shownYear and
 * shownMonth, while curYear, curMonth and curDay keep the date taken at construction. The selected
 * day and the marks are matched to each drawn day by their yyyyMMdd strings.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the calendar widget library's CalendarView (not served): a month grid drawn on
 * the view. The top row shows the month; tapping its left or right third goes to the previous or
 * next month. Tapping a day selects it. Days with a scheme (setSchemeDate) get a coloured mark.
 */
public class CalendarView extends View {
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    private final int curYear, curMonth, curDay;
    private int shownYear, shownMonth;
    private Calendar selected;
    private Map<String, Calendar> schemes = new HashMap<String, Calendar>();
    private OnCalendarSelectListener selectListener;
    private OnYearChangeListener yearListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        java.util.Calendar now = java.util.Calendar.getInstance();
        curYear = now.get(java.util.Calendar.YEAR);
        curMonth = now.get(java.util.Calendar.MONTH) + 1;
        curDay = now.get(java.util.Calendar.DAY_OF_MONTH);
        shownYear = curYear;
        shownMonth = curMonth;
        selected = day(curYear, curMonth, curDay);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public int getCurYear() {
        return curYear;
    }

    public int getCurMonth() {
        return curMonth;
    }

    public int getCurDay() {
        return curDay;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearListener = listener;
    }

    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        schemes = schemeDates == null ? new HashMap<String, Calendar>() : schemeDates;
        invalidate();
    }

    private static Calendar day(int year, int month, int day) {
        Calendar c = new Calendar();
        c.setYear(year);
        c.setMonth(month);
        c.setDay(day);
        return c;
    }

    private int firstWeekday() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(shownYear, shownMonth - 1, 1);
        return c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    private int daysInMonth() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(shownYear, shownMonth - 1, 1);
        return c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    /** Moves the shown month by delta, telling the year listener when the year changes. */
    private void moveMonth(int delta) {
        int index = shownYear * 12 + shownMonth - 1 + delta;
        int oldYear = shownYear;
        shownYear = index / 12;
        shownMonth = index % 12 + 1;
        if (shownYear != oldYear && yearListener != null) {
            yearListener.onYearChange(shownYear);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() != MotionEvent.ACTION_UP || getWidth() == 0 || getHeight() == 0) {
            return super.onTouchEvent(event);
        }
        float cellW = getWidth() / 7f, cellH = getHeight() / 8f;
        int row = (int) (event.getY() / cellH);
        int col = Math.min(6, (int) (event.getX() / cellW));
        if (row == 0) {
            if (col < 2) {
                moveMonth(-1);
            } else if (col > 4) {
                moveMonth(1);
            }
        } else if (row >= 2) {
            int d = (row - 2) * 7 + col - firstWeekday() + 1;
            if (d >= 1 && d <= daysInMonth()) {
                selected = day(shownYear, shownMonth, d);
                invalidate();
                if (selectListener != null) {
                    selectListener.onCalendarSelect(selected, true);
                }
            }
        }
        performClick();
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Eight rows (the month, the week days, six weeks) of 36dp, unless the layout fixes the height. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (8 * 36 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellW = getWidth() / 7f, cellH = getHeight() / 8f;
        paint.setTextSize(cellH * 0.4f);
        paint.setColor(Color.DKGRAY);
        canvas.drawText("‹", cellW / 2, cellH * 0.65f, paint);
        canvas.drawText(shownYear + "年" + shownMonth + "月", getWidth() / 2f, cellH * 0.65f, paint);
        canvas.drawText("›", getWidth() - cellW / 2, cellH * 0.65f, paint);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK[i], cellW * (i + 0.5f), cellH * 1.65f, paint);
        }
        int first = firstWeekday();
        for (int d = 1; d <= daysInMonth(); d++) {
            int cell = first + d - 1;
            float cx = cellW * (cell % 7 + 0.5f), top = cellH * (cell / 7 + 2);
            Calendar c = day(shownYear, shownMonth, d);
            if (c.toString().equals(selected.toString())) {
                paint.setColor(0xFF3F9FE0);
                canvas.drawCircle(cx, top + cellH / 2, Math.min(cellW, cellH) * 0.45f, paint);
            }
            Calendar scheme = schemes.get(c.toString());
            if (scheme != null) {
                paint.setColor(scheme.getSchemeColor());
                canvas.drawCircle(cx, top + cellH * 0.88f, cellH * 0.07f, paint);
            }
            paint.setColor(Color.BLACK);
            canvas.drawText(String.valueOf(d), cx, top + cellH * 0.62f, paint);
        }
    }
}
