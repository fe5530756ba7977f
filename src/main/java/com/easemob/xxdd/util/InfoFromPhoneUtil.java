/*
 * Reads device details: the model and Android release from Build, available over total RAM from
 * ActivityManager as formatted text, and the CPU hardware name from /proc/cpuinfo.
 */
package com.easemob.xxdd.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.format.Formatter;

import com.easemob.xxdd.PublicApplication;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class InfoFromPhoneUtil {
	/*
	 * 获取当前手机型号
	 */
	public static String getSystemModel() {
		return Build.MODEL;
	}

	/*
	 * 获取当前android版本号
	 */
	public static String getSystemVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	/*
	 * 获取当前android运存大小
	 */
	public static String getSystemRAM() {
		// PublicApplication.getInstance() serves as the Context both for the service lookup and
		// for formatting the byte counts.
		ActivityManager am = (ActivityManager) PublicApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(info);
		return "内存为：" + Formatter.formatFileSize(PublicApplication.getInstance(), info.availMem) + "/"
				+ Formatter.formatFileSize(PublicApplication.getInstance(), info.totalMem);
	}

	// 获取CPU名字
	public String getCpuName() {
		BufferedReader br = null;
		try {
			FileReader fr = new FileReader("/proc/cpuinfo");
			br = new BufferedReader(fr);
			String text = null;
			// Returns the text after the first colon on the first line containing Hardware, so
			// "Hardware : X" yields " X" with its leading space kept; no match, or any exception
			// while reading or splitting, ends with null.
			while ((text = br.readLine()) != null) {
				if (text.contains("Hardware")) {
					return text.split(":")[1];
				}
			}
		} catch (Exception e) {
		} finally {
			// The finally block closes the reader on every path, including the early return from
			// inside the loop.
			try {
				if (br != null) {
					br.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

}
