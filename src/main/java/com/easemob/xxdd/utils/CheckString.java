/*
 * Checks user-entered text against the regular expressions below: passwords, nicknames, student
 * numbers, phone numbers, verification codes, and school and classroom names. Each boolean check
 * tests whether the whole string matches its pattern. Each method ending in 2 first reports a null
 * or empty input, then falls back to the boolean check. It returns an empty string when the input
 * passes, or a Chinese message for display when it fails.
 */
package com.easemob.xxdd.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class CheckString {
	static String chIdentity = "^[A-Za-z0-9-]+$"; // 检查学号格式
	/**
	 * Eleven digits: a 1, then one of 3, 4, 5, 7 or 8, then nine more digits; "13812345678" passes
	 * and "16812345678" does not.
	 */
	static String cPhone = "^1(3|4|5|7|8)\\d{9}$";//检查电话格式
	static String chAuth = "^[0-9]{4,6}$";//检查验证码格式
	/**
	 * Six to fifteen characters, each a letter, digit or hyphen.
	 */
	static String chPass = "^[A-Za-z0-9-]{6,15}$";//检查密码格式
	static String chName = "^[A-Za-z0-9\\u4E00-\\u9FA5]{1,10}$";//检查名称格式
	static String chClassName = "^[A-Za-z0-9\\u4E00-\\u9FA5]{1,20}$";//检查学校和教室格式 20字以内

	/**
	 * matches() requires the whole string to fit, and a null argument throws, so callers that may
	 * hold null use checkPassword2.
	 */
	public static boolean checkPassword(String password) {
		if (!Pattern.compile(chPass).matcher(password).matches()) {
			return false;
		}
		return true;
	}

	public static String checkPassword2(String password) {
		String msg = "";
		if (TextUtils.isEmpty(password)) {
			msg = "密码不能为空";
		} else if (!checkPassword(password)) {
			msg = "密码格式有误，应是6-15位的字母或数字";
		}
		return msg;
	}

	public static boolean checkName(String name) {
		if (!Pattern.compile(chName).matcher(name).matches()) {
			return false;
		}
		return true;
	}

	public static boolean checkClassName(String name) {
		if (!Pattern.compile(chClassName).matcher(name).matches()) {
			return false;
		}
		return true;
	}

	public static String checkName2(String name) {
		String msg = "";
		if (TextUtils.isEmpty(name)) {
			msg = "昵称不能为空";
		} else if (!checkName(name)) {
			msg = "昵称只能包含字母、数字、中文，且长度不超过10个字符";
		}
		return msg;
	}

	/**
	 * 学生 学号
	 */
	public static boolean checkIdentity(String identity) {
		if (!Pattern.compile(chIdentity).matcher(identity).matches()) {
			return false;
		}
		return true;
	}

	/**
	 * 校验手机号
	 */
	public static boolean checkPhone(String phone) {
		return Pattern.matches(cPhone, phone);
	}

	public static String checkPhone2(String phone) {
		String msg = "";
		if (TextUtils.isEmpty(phone)) {
			msg = "手机号不能为空";
		} else if (!checkPhone(phone)) {
			msg = "手机号格式有误，请检查";
		}
		return msg;
	}

	public static boolean checkAuth(String auth) {
		if (!Pattern.compile(chAuth).matcher(auth).matches()) {
			return false;
		}
		return true;
	}

	public static String checkAuth2(String auth) {
		String msg = "";
		if (TextUtils.isEmpty(auth)) {
			msg = "验证码不能为空";
		} else if (!checkAuth(auth)) {
			msg = "验证码格式有误，请检查";
		}
		return msg;
	}

	public static String checkClassName2(String className) {
		String msg = "";
		if (TextUtils.isEmpty(className)) {
			msg = "教室名称不能为空";
		} else if (!checkClassName(className)) {
			msg = "教室名称只能包含字母、数字、中文，且长度不超过20个字符";
		}
		return msg;
	}

	/**
	 * School names share the classroom rule through checkClassName, so the 20-character limit is
	 * the same and only the messages differ.
	 */
	public static String checkSchoolName2(String className) {
		String msg = "";
		if (TextUtils.isEmpty(className)) {
			msg = "学校名称不能为空";
		} else if (!checkClassName(className)) {
			msg = "学校名称只能包含字母、数字、中文，且长度不超过20个字符";
		}
		return msg;
	}

}
