/*
 * Conversions between seconds, milliseconds and date strings, using SimpleDateFormat in the
 * default time zone.
 */
package com.easemob.xxdd.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FormatTime {

	/**
	 * 按 format 解析时间, 返回毫秒; 解析失败返回 0
	 */
	public static long stringToLong(String time, String format) {
		try {
			return new SimpleDateFormat(format).parse(time).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 秒 -> "HH:mm:ss", 例如 3725 -> "01:02:05"
	 */
	public static String secToTime(int time) {
		if (time <= 0) {
			return "00:00:00";
		}
		// Hours are not capped at 24: 90000 gives "25:00:00".
		return String.format("%02d:%02d:%02d", time / 3600, time % 3600 / 60, time % 60);
	}

	/**
	 * 秒 -> "1小时2分5秒" (不足一小时时不显示小时)
	 */
	public static String secToTime2(int time) {
		if (time <= 0) {
			return "0秒";
		}
		int hour = time / 3600;
		// Minutes always appear: 59 gives "0分59秒", while 3725 gives "1小时2分5秒".
		return (hour > 0 ? hour + "小时" : "") + time % 3600 / 60 + "分" + time % 60 + "秒";
	}

	/**
	 * 时长 (秒) 折算为分钟, 不足一分钟的部分舍去
	 */
	public static int minuteToSecond(int time) {
		// Integer division: 59 gives 0, 125 gives 2.
		return time / 60;
	}

	/**
	 * 毫秒 -> "yyyy-MM-dd"
	 */
	public static String formatToDate(Long time) {
		// A null time fails on unboxing with a NullPointerException.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}
}
