/*
 * Keeps a day as plain year, month and day fields with a colour, a text and a list of marks.
 * getLunar reads the lunar month, day and leap flag from ICU's ChineseCalendar and spells them in
 * Chinese numerals.
 */
package com.haibin.calendarview;

import android.icu.util.ChineseCalendar;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Stands in for the calendar widget library's day (com.haibin.calendarview.Calendar): a date
 * (month 1-12) with its marks (schemes). toString is yyyyMMdd, the key of setSchemeDate's map.
 */
public class Calendar {
    private static final String[] LUNAR_MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DIGITS = {"", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    private int year;
    private int month;
    private int day;
    private int schemeColor;
    private String scheme;
    private final List<Scheme> schemes = new ArrayList<Scheme>();

    /** One mark on a day: a colour and a short text. */
    public static class Scheme {
        public int color;
        public String text;

        public Scheme() {
        }

        public Scheme(int color, String text) {
            this.color = color;
            this.text = text;
        }
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getSchemeColor() {
        return schemeColor;
    }

    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public void addScheme(Scheme s) {
        schemes.add(s);
    }

    public void addScheme(int color, String text) {
        schemes.add(new Scheme(color, text));
    }

    /** The Chinese lunar date, e.g. 正月初一, 闰四月十五, 腊月廿三. */
    public String getLunar() {
        ChineseCalendar lunar = new ChineseCalendar(new GregorianCalendar(year, month - 1, day).getTime());
        int m = lunar.get(ChineseCalendar.MONTH);
        int d = lunar.get(ChineseCalendar.DAY_OF_MONTH);
        String leap = lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "";
        String dayText;
        if (d == 10) {
            dayText = "初十";
        } else if (d == 20) {
            dayText = "二十";
        } else if (d == 30) {
            dayText = "三十";
        } else {
            dayText = new String[]{"初", "十", "廿", "三"}[d / 10] + DIGITS[d % 10];
        }
        return leap + LUNAR_MONTHS[m] + "月" + dayText;
    }

    @Override
    public String toString() {
        return year + (month < 10 ? "0" : "") + month + (day < 10 ? "0" : "") + day;
    }
}
