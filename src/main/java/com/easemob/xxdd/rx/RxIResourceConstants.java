/*
 * Holds string keys for request and result Bundles, two result status codes, key names for local
 * drawable paths, a base URL and Android permission names. Code that writes an entry and code that
 * reads it must use the same constant, since the keys are case-sensitive and a mismatch simply
 * finds no value.
 */
package com.easemob.xxdd.rx;

/**
 * 
 * 类名称：RxIResourceConstants
 * 内容摘要：请求相关配置参数
 */
public class RxIResourceConstants {

    public static final String REQUEST_BUNLD_KEY_ROOM_USER_ENTER_INFO = "room_enter_user_info";

    public static final String REQUEST_BUNLD_KEY_MY_JOIN_ROOM = "my_join_room";

    /**
     * Key under which a failed request's message text is stored, paired with
     * REQUEST_RESULT_SUCCESS_MSG for the success text.
     */
    public static final String REQUEST_RESULT_ERROR_MSG = "error_msg";

    public static final String REQUEST_RESULT_SUCCESS_MSG = "success_msg";

    /**
     * Success is 0 and failure is 1, so a result holding any other int matches neither constant.
     */
    public static final int REQUEST_RESULT_SUCCESS = 0x00000000;

    public static final int REQUEST_RESULT_FAILED = 0x00000001;


    /**
     * eventaction type
     */
    public static final String CLASS_TYPE = "class_type";
    public static final String REQUEST_KEY_SEARCH_NAME = "searchName";
    public static final String R_DRAWABLE_LOCAL_WHITEPAPER_PATH = "r_drawable_local_whitepaper_path";
    public static final String R_DRAWABLE_LOCAL_STATIONERY_PATH = "r_drawable_local_stationery_path";
    public static final String BASE_URL =
            "http://www.classroom.example";
    /**
     * request
     */
    public static final String REQUEST_KEY_LOCATION_SITE = "site";
    public static final String R_DRAWABLE_LOCAL_PINYIN_PATH = "r_drawable_local_pinyin_path";
    public static final String R_DRAWABLE_LOCAL_ENGLISH_PATH = "r_drawable_local_english_path";
    public static final String R_DRAWABLE_LOCAL_FOOTSTEPS_PATH = "r_drawable_local_footsteps_path";
    public static final String R_DRAWABLE_LOCAL_CHARACTERGRID_PATH = "r_drawable_local_charactergrid_path";
    public static final String REQUEST_KEY_SOURCE = "source";

    /**
     * "roomId" and "id" are distinct keys; a value stored under one is not found under the other.
     */
    public static final String REQUEST_KEY_ROOMID =  "roomId";

    public static final String REQUEST_KEY_ROWS = "rows";

    public static final String REQUEST_KEY_USERNAME = "userName";

    public static final String REQUEST_KEY_USERPWD = "userPwd";

    public static final String REQUEST_KEY_GLOBALID  = "globalId";

    public static final String REQUEST_KEY_TYPE = "type";

    public static final String REQUEST_KEY_PAGE = "page";

    public static final String REQUEST_KEY_ID = "id";
    /**
     * permission
     */
    public static final String PERMISSION_ACCESS_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION";
    /**
     * Each string equals the matching android.permission name, so these can be passed wherever the
     * platform expects a permission name.
     */
    public static final String PERMISSION_ACCESS_COARSE_LOCATION = "android.permission.ACCESS_COARSE_LOCATION";
    public static final String PERMISSION_WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    public static final String PERMISSION_READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";
    public static final String PERMISSION_CAMERA = "android.permission.CAMERA";
    public static final String PERMISSION_READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";
    public static final String PERMISSION_RECORD_AUDIO= "android.permission.RECORD_AUDIO";
    public static final String PERMISSION_GET_ACCOUNTS = "android.permission.GET_ACCOUNTS";
}
