package com.easemob.xxdd.jni.model;

public class UserList {
	public static int cnt;
	public static int[] user;
	public static int[] user_type;

	/**
	 * Arrays are reallocated to len while null or shorter than len. id must
	 * stay below len. cnt is not touched here.
	 */
	public static void setUser(int len, int id, int _user, int _user_type) {
		if (user == null || user.length < len) {
			user = new int[len];
		}
		if (user_type == null || user_type.length < len) {
			user_type = new int[len];
		}
		user[id] = _user;
		user_type[id] = _user_type;
	}
}
