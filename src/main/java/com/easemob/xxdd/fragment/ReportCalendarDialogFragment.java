/*
 * Shows a month calendar in a dialog, marks the days for which the server returns report data for
 * the set room, and hands the chosen day back to the target fragment. The month to query is held
 * in date as yyyy-MM. onAttach seeds it with today's month, onCreateView makes the first request,
 * and onCalendarSelect refetches whenever a selection lands in a different year or month. Each
 * successful fetch passes the calendar a new map with one mark per returned day. Confirming sends
 * the selected day as yyyy-MM-dd to TeacherReportFragment.getReort and closes the dialog.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.easemob.xxdd.R;
import com.easemob.xxdd.data.UserData;
import com.easemob.xxdd.interfacelist.IViewController;
import com.easemob.xxdd.model.data.DataString;
import com.easemob.xxdd.rx.http.CallBack;
import com.easemob.xxdd.util.ToastUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class ReportCalendarDialogFragment extends BaseDialogFragmentV4 implements
        CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener {

    private CalendarView mCalendarView;
    private TextView tv_month_day;
    private TextView tv_year;
    private TextView tv_lunar;
    /**
     * Selected year, month and day. onAttach sets them to today, onCalendarSelect keeps them in
     * step with the selection, and the confirm button builds its date from them.
     */
    private int mYear = 2017;
    private int mouth = 1;
    private int day;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Date date = new Date();
        // Formatting today as yyyy-MM-dd and splitting on '-' yields the three parts; for example
        // 2018-03-07 gives 2018, 3 and 7 after parseInt.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String d = format.format(date);
        String[] s = d.split("-");
        mYear = Integer.parseInt(s[0]);
        mouth = Integer.parseInt(s[1]);
        day=Integer.parseInt(s[2]);
        // The first query month is zero-padded as onCalendarSelect pads it (March gives "…-03").
        this.date = mYear + "-" + (mouth < 10 ? "0" + mouth : mouth);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.report_calendar_layout, null);
        mCalendarView = (CalendarView) view.findViewById(R.id.calendarView);
        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnYearChangeListener(this);
        tv_month_day = (TextView) view.findViewById(R.id.tv_month_day);
        tv_year = (TextView) view.findViewById(R.id.tv_year);
        tv_lunar = (TextView) view.findViewById(R.id.tv_lunar);
        view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Months and days below 10 get a leading zero, so year 2018, month 3, day 7
                // becomes 2018-03-07. The target fragment must be a TeacherReportFragment for this
                // cast.
                String time = mYear + "-" + (mouth > 9 ? mouth : "0" + mouth) + "-" + (day > 9 ? day : "0" + day);

                ((TeacherReportFragment)mTag).getReort(time);
                dismissAllowingStateLoss();
            }
        });

        // The header shows the calendar's current date until the first selection replaces it.
        int year = mCalendarView.getCurYear();
        int month = mCalendarView.getCurMonth();
        tv_year.setText(String.valueOf(year));
        tv_month_day.setText(month + "月" + mCalendarView.getCurDay() + "日");
        requestDate();
        return view;
    }

    private String date;
    /**
     * Room sent with every request. It stays null unless setRoomId runs before onCreateView makes
     * the first request.
     */
    private String roomId;

    private void requestDate() {
        UserData.getReportDate(date, roomId,  new CallBack<JsonElement>() {
            @Override
            public void onCallBack(JsonElement result) {
                // Responses arriving after the dialog is removed are dropped, so no view or toast
                // is touched once it is gone.
                if(!isAdded())
                    return;
                if (result != null) {
                    // A non-object result, or code 0 without a body, changes nothing and shows no
                    // message.
                    if (result.isJsonObject()) {
                        JsonObject asJsonObject = result.getAsJsonObject();
                        if (asJsonObject.has("code") && 0 == asJsonObject.get("code")
                                .getAsInt()) {
                            if (asJsonObject.has("body")) {
                                JsonArray board = asJsonObject
                                        .getAsJsonArray("body");
                                try {
                                    // The marks are collected in a map keyed by each Calendar's
                                    // toString and handed over in one call. Any exception while
                                    // converting, including a non-numeric year, month or day,
                                    // discards all marks and shows the parse-error toast.
                                    Map<String, Calendar> map = new HashMap<>();
                                    JSONArray classObj = new JSONArray(board.toString());
                                    leanringParentData = JSON.parseArray(
                                            classObj.toString(), DataString.class);
                                    for (DataString data : leanringParentData) {
                                        // sqilDate runs before year, mouth and day are read for
                                        // the mark.
                                        data.sqilDate();
                                        map.put(getSchemeCalendar(Integer.parseInt(data.year), Integer.parseInt(data.mouth), Integer.parseInt(data.day), 0xFF40db25, "学").toString(),
                                                getSchemeCalendar(Integer.parseInt(data.year), Integer.parseInt(data.mouth), Integer.parseInt(data.day), 0xFF40db25, "学"));

                                    }
                                    mCalendarView.setSchemeDate(map);
                                } catch (Exception e) {
                                    onError("解析错误");
                                }
                            }
                        } else {
                            if (asJsonObject.has("msg")) {
                                onError(asJsonObject.get("msg").getAsString());
                            } else {
                                onError("未知错误");
                            }
                        }
                    }
                } else {
                    onError("返回值为空");
                }
            }

            @Override
            public void onError(String msg) {
                if(isAdded()) {
                    ToastUtils.getToastUtils().showToast(mActivity, msg);
                }
            }
        });
    }




    /**
     * 获取标记的日期
     *
     * @param year     年
     * @param month    月
     * @param day      日
     * @param color    颜色
     * @param schemeTx 标记文本
     * @return calendar
     */
    private com.haibin.calendarview.Calendar getSchemeCalendar(int year, int month, int day, int color, String schemeTx) {
        com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        calendar.setScheme(schemeTx);
        // Besides the main color and text, each mark carries three sub-schemes: an empty one and
        // two with a fixed color and text.
        calendar.addScheme(new Calendar.Scheme());
        calendar.addScheme(0xFF008800, "假");
        calendar.addScheme(0xFF008800, "节");
        return calendar;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {

    }

    @Override
    public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
        // The comparison runs before the fields are updated below, so only a move to another month
        // fetches. Going from 2018-03 to 2018-04-02 sets date to 2018-04 and requests again, while
        // days within the same month keep the current marks.
        if (mYear!=calendar.getYear() || mouth!=calendar.getMonth()){
            date = calendar.getYear()+"-"+(calendar.getMonth()<10?"0"+calendar.getMonth():calendar.getMonth());
            requestDate();
        }
        tv_lunar.setVisibility(View.VISIBLE);
        tv_year.setVisibility(View.VISIBLE);
        // Stores the selection for the confirm button and for the next month comparison.
        mouth=calendar.getMonth();
        day=calendar.getDay();
        tv_month_day.setText(calendar.getMonth() + "月" + calendar.getDay() + "日");
        tv_year.setText(String.valueOf(calendar.getYear()));
        tv_lunar.setText("农历" + calendar.getLunar());
        mYear = calendar.getYear();
    }

    @Override
    public void onYearChange(int year) {
    }

    private List<DataString> leanringParentData;

    @Override
    public IViewController getController() {
        return null;
    }

    @Override
    public int getType() {
        return 0;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
