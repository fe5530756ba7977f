package com.easemob.xxdd.jni.model;

/**
 * 用户角色
 */
public class UserRole {
	/**
	 * Roles run 0 to 3. The values are not final, so reassigning one changes every comparison.
	 */
	public static int TEACHER_ROLE = 0;
	public static int STUDENT_ROLE = 1;
	public static int PATRIARCH_ROLE = 2;
	public static int OTHER_ROLE = 3;
}
