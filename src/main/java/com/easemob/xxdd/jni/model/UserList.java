package com.easemob.xxdd.jni.model;

public class UserList {
	public static int cnt;
	public static int[] user;
	public static int[] user_type;

	/**
	 * Arrays are sized by len only while null or empty, so later len values are ignored. id must
	 * stay below the first len. cnt is not touched here.
	 */
	public static void setUser(int len, int id, int _user, int _user_type) {
		if (user == null || user.length == 0) {
			user = new int[len];
		}
		if (user_type == null || user_type.length == 0) {
			user_type = new int[len];
		}
		user[id] = _user;
		user_type[id] = _user_type;
	}
}
