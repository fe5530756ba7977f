/*
 * Finds img tags in an HTML string with regular expressions, either removing them or listing their
 * src values. Null input gives an empty result.
 */
package com.easemob.xxdd.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 帖子 HTML 中的 img 标签
 */
public class HtmlStringUtils {

	/**
	 * The \b stops tags such as <imgx from matching; a tag ends at its first >.
	 */
	private static final Pattern IMG = Pattern.compile("<img\\b[^>]*>", Pattern.CASE_INSENSITIVE);
	private static final Pattern SRC = Pattern.compile("\\bsrc\\s*=\\s*[\"']?([^\"'\\s>]+)", Pattern.CASE_INSENSITIVE);

	/**
	 * 去掉所有 img 标签
	 */
	public static String deletImg(String html) {
		if (html == null) {
			return "";
		}
		return IMG.matcher(html).replaceAll("");
	}

	/**
	 * img 标签的 src, 按出现顺序; 上传的图片 (../../uds/upload/名) 只留 /名, 显示时再加 uds_ip/upload
	 */
	public static List<String> getImgSrc(String html) {
		List<String> list = new ArrayList<String>();
		if (html == null) {
			return list;
		}
		Matcher img = IMG.matcher(html);
		while (img.find()) {
			// src is searched only inside the matched tag, and a tag without src adds nothing.
			Matcher src = SRC.matcher(img.group());
			if (src.find()) {
				// For example "../../uds/upload/a.jpg" becomes "/a.jpg"; other values are kept
				// unchanged.
				list.add(src.group(1).replaceFirst("^(\\.\\./)+uds/upload/", "/"));
			}
		}
		return list;
	}
}
