/*
 * Holds the string keys for saved login records, classroom records and recording records, plus
 * arrays that group those keys for use together.
 */
package com.easemob.xxdd;

/**
 * Constants only: userInfoKeys groups the four login keys, classInfoKeys groups eight keys
 * starting with the user's own id, and recorderKeys holds just the spaced user-name key and
 * recorderIdKey, so recorderTimeKey appears in none of the arrays.
 */
public class DbConstants {
    // 历史登录用户名id
    public static final String userNameIdKey = "records_user_name_id";
    // 历史登录密码
    public static final String userPasswordKey = "records_user_password";
    // 登录用户的昵称
    public static final String userNicknameKey = "records_user_nickname";
    // 登录用户的头像
    public static final String userImageUrlKey = "records_user_image_url";
    // 用户自身id
    public static final String userSelfIdKey = "records_user_self_id";

    // 课堂名称
    public static final String classNameKey = "records_class_name";
    // 课堂id
    public static final String roomIdKey = "records_room_id";
    // 老师名称
    public static final String teacherNameKey = "records_teacher_name";
    // 课堂图标
    public static final String classImageKey = "records_class_imgae";
    // 老师离开状态
    public static final String teacherLeaveKey = "records_teacher_leave";
    // 课堂上课时间
    public static final String dayKey = "records_day";
    // 课堂学生
    public static final String classStudentKey = "records_class_student";

    // 录播记录的用户名id（键末尾带空格）
    public static final String userNameIdSpacedKey = "records_user_name_id ";
    // 录播id
    public static final String recorderIdKey = "records_recorder_id";
    // 录播时间
    public static final String recorderTimeKey = "records_recorder_time";

    // 用户信息
    public static final String[] userInfoKeys = {userNameIdKey, userPasswordKey, userNicknameKey,
            userImageUrlKey};
    // 课堂信息
    public static final String[] classInfoKeys = {userSelfIdKey, classNameKey, roomIdKey,
            teacherNameKey, classImageKey, teacherLeaveKey, dayKey, classStudentKey};

    // 录播信息
    public final static String[] recorderKeys = {userNameIdSpacedKey, recorderIdKey};
}
