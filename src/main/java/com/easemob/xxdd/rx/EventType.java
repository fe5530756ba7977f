/*
 * Integer codes that mark requests and events carried in android.os.Message objects, plus two
 * string action names and a 10 MB size constant. The int codes fall in separate ranges: 0x4xxxx
 * for the REQUEST_TYPE codes, 0x5xxxx for chat and board events, 0x05xx for messages between
 * screens, and 0x6xxxx for reconnection and result flags. The compiler does not check that codes
 * differ, but a receiver that switches on Message.what needs them distinct; as written, no two int
 * codes in this class share a value, and none fall in the 0x3xxxx range of ClassTypeRes.
 */
package com.easemob.xxdd.rx;

/**
 * 
 * 类名称：EventType
 * 内容摘要：定义的事件类型
 */
public class EventType {
    /**
     * The first request codes read like decimal in hex, so 0x40009 (262153) is followed by 0x40010
     * (262160), and 0x4000A to 0x4000F are left unused.
     */
    public static final int REQUEST_TYPE_USER_ENTER_ROOM = 0x40001;
    public static final int REQUEST_TYPE_USER_JOIN_ROOM = 0x40002;
    public static final int REQUEST_TYPE_USER_LOGIN_FOR_PASS = 0x40003;
    public static final int REQUEST_TYPE_USER_LOGIN_FOR_TICKID = 0x40004;
    public static final int REQUEST_TYPE_ROOM_ANN_LIST = 0x40005;
    public static final int REQUEST_TYPE_ROOM_ANN_DELET = 0x40006;
    public static final int REQUEST_TYPE_ROOM_ANN_ADD_READ_USER = 0x40007;
    public static final int REQUEST_TYPE_ROOM_ANN_READ_USER = 0x40008;
    public static final int REQUEST_TYPE_STUDENT_ACTION = 0x40009;
    public static final int REQUEST_TYPE_GET_RECOMMEND_COURSE = 0x40010;
    /**
     * 获取约过的课程列表(学生)
     */
    public static final int REQUEST_TYPE_GET_ORDER_COURSE = 0x40011;
    /**
     * 获取已关注的课程列表
     */
    public static final int REQUEST_TYPE_GET_MY_ATTENTION = 0x40012;
    /**
     * 获取关注的上课信息
     */
    public static final int REQUEST_TYPE_GET_MY_ATTENTION_COURSE = 0x40013;
    /**
     * 获取精选课程
     */
    public static final int REQUEST_TYPE_GET_CHOISENESS = 0x40014;
    /**
     * Declared out of numeric order, with 0x40016 before 0x40015, so a free value must be found by
     * searching for it, not by looking at the last line.
     */
    public static final int REQUEST_TYPE_GET_ROOM_BY_ID = 0x40016;
    public static final int REQUEST_TYPE_GET_SCHOOLMATE_ROOM_BY_ID = 0x40015;
    public static final int REQUEST_TYPE_GET_ROOM_BY_ROOM_ID = 0x40017;
    public static final int REQUEST_TYPE_HEART_BEAT = 0x40018;
    public static final int REQUEST_TYPE_FIND_ALLROOM = 0x40019;
    /**
     * 0x40021 is declared before 0x40020; the same holds for 0x40024 and 0x40023 below.
     */
    public static final int REQUEST_TYPE_UPDATE_USER_INFO = 0x40021;
    public static final int REQUEST_TYPE_SEARCH_ROOM = 0x40020;
    public static final int REQUEST_TYPE_GET_AUTH_CODE = 0x40024;
    public static final int REQUEST_TYPE_CHECK_AUTH_CODE = 0x40023;
    public static final int REQUEST_TYPE_GET_ROOM_REPORT = 0x40025;
    public static final int REQUEST_TYPE_GET_ROOM_REPORT_BY_ROOMID = 0x40026;
    public static final int REQUEST_TYPE_GET_ROOM_LIST_BY_USERID = 0x40027;
    public static final int REQUEST_TYPE_GET_ORDER_LIST = 0x40028;
    public static final int REQUEST_TYPE_DELETE_ORDER = 0x40029;
    /**
     * 0x40083 sits among codes of the 0x4002x range, and 0x40022 is declared only after 0x40029,
     * so check the whole class before taking a value.
     */
    public static final int REQUEST_TYPE_ADD_USER_APPLY = 0x40083;
    public static final int REQUEST_TYPE_CHARGE = 0x40022;
    public static final int REQUEST_TYPE_MONEY_TOTAL = 0x40031;
    public static final int REQUEST_TYPE_CONTINUE_ORDER = 0x40030;
    public static final int REQUEST_TYPE_GET_RECHARGE_BY_USERID = 0x40032;
    public static final int REQUEST_TYPE_ADD_BANK_INFO = 0x40036;
    public static final int REQUEST_TYPE_BECAME_AGENCY = 0x40037;
    public static final int REQUEST_TYPE_GET_INFO_PAGE  = 0x40035;
    public static final int REQUEST_TYPE_FIND_COURSE_BY_ROOMID  = 0x40034;
    public static final int REQUEST_TYPE_EDIT_MY_BOY  = 0x40033;
    public static final int REQUEST_TYPE_SELECT_COURSE_INFO_BY_ID = 0x40038;
    /**
     * This decimal-looking run ends at 0x40039, leaving 0x4001A to 0x4001F, 0x4002A to 0x4002F and
     * 0x4003A to 0x4003F unused.
     */
    public static final int REQUEST_TYPE_FIND_COURSE_FORUM_INFO_BY_ID = 0x40039;
    /**
     * 在线报名
     */
    public static final int REQUEST_TYPE_APPLY_BAOMING_LISTENT  = 0x40070;
    /**
     * 在线报名记录
     */
    public static final int REQUEST_TYPE_APPLY_BAOMING_COUNT  = 0x40078;
    /**
     * 添加公告
     */
    public static final int REQUEST_TYPE_INSERT_ANNOUNCEMENT  = 0x40079;
    /**
     * 0x40080 follows 0x40079 in the same decimal-looking style, while the codes just below switch
     * to hex letters.
     */
    public static final int REQUEST_TYPE_ROOM_ANNOUNCEMENT_TOP  = 0x40080;
    /**
     * 设置查询
     */
    public static final int REQUEST_TYPE_QUERY_SETTING  = 0x4006A;
    /**
     * From 0x4006A on, hex letters are used, so 0x40069, 0x4006A and 0x4006B are the consecutive
     * integers 262249, 262250 and 262251.
     */
    public static final int REQUEST_TYPE_GET_ORDER_FOR_ALI = 0x4006B;
    public static final int REQUEST_TYPE_GET_RECHARGE_INFO = 0x4006C;
    /**
     * 查询房间等级
     */
    public static final int REQUEST_TYPE_FIND_ROOM_LEVEL = 0x40069;
    /**
     * The 0x40040 to 0x40049 codes are declared out of order; 0x40043 appears after 0x40046, and
     * 0x40047 to 0x40049 are declared near the end of the request block.
     */
    public static final int REQUEST_TYPE_APPOINT_COURSE_INFO  = 0x40040;
    public static final int REQUEST_TYPE_DELETE_COURSE_INFO  = 0x40041;
    public static final int REQUEST_TYPE_UPDATE_COURSE_TIME  = 0x40042;
    public static final int REQUEST_TYPE_ADD_ROOM_FORUM = 0x40045;
    public static final int REQUEST_TYPE_REPLAY_ROOM_FORUM = 0x40044;
    public static final int REQUEST_TYPE_TOP_ROOM_FORUM = 0x40046;
    public static final int REQUEST_TYPE_DELETE_ROOM_FORUM = 0x40043;
    /**
     * 0x40058 is declared here, while its neighbour 0x40059 is the last request code in the class.
     */
    public static final int REQUEST_TYPE_FIND_FORUM_BY_ROOM_ID = 0x40058;
    /**
     * 增加课件播放次数
     */
    public static final int REQUEST_TYPE_ADD_COURSEWAREPLAY_COUNT = 0x4006E;
    /**
     * 课程购买
     */
    public static final int REQUEST_TYPE_ADD_COURSE_ORDER = 0x4006F;
    /**
     * 0x4006D is declared after 0x4006E and 0x4006F, filling the gap between them and 0x4006C.
     */
    public static final int REQUEST_TYPE_ADD_ORDER = 0x4006D;
    public static final int REQUEST_TYPE_DELETE_ROOM_ATTENTION = 0x40050;
    public static final int REQUEST_TYPE_ADD_ROOM_ATTENTION = 0x40051;
    /**
     * 0x40052 is declared further down, so the 0x40050 to 0x40054 codes are split across the
     * class.
     */
    public static final int REQUEST_TYPE_DELETE_NOTIFICATION = 0x40053;
    /**
     * 我的进出圈记录
     */
    public static final int REQUEST_TYPE_FIND_MY_JOIN_ROOM = 0x40054;
    /**
     * The trailing 2 in the name does not relate the value to FIND_MY_JOIN_ROOM (0x40054); the two
     * codes are told apart only by value.
     */
    public static final int REQUEST_TYPE_FIND_MY_JOIN_ROOM2 = 0x40060;
    /**
     * 勋章信息查询
     */
    public static final int REQUEST_TYPE_FIND_ALL_MEDAL = 0x4007C;
    /**
     * 所有的礼物信息查询
     */
    public static final int REQUEST_TYPE_FIND_ALL_GIFT= 0x40076;
    /**
     * 根据班级获取招生信息
     */
    public static final int REQUEST_TYPE_FIND_ROOM_ANNOUNCEMENT_BY_ROOMID2 = 0x40077;
    /**
     * 获取圈子柜台信息
     */
    public static final int REQUEST_TYPE_FIND_COUNTER_BY_ROOMID2 = 0x40075;

    /**
     * 添加勋章到用户信息
     */
    public static final int REQUEST_TYPE_ADD_USER_MEDAL = 0x4007D;
    /**
     * 刷新金额
     */
    public static final String ACTION_REFRESH_AMOUNT = "action.refresh_amount";


    /**
     * 用户评价
     */
    public static final int REQUEST_TYPE_USER_EVALUATE = 0x4007F;
    /**
     * 查询房间在线人数
     */
    public static final int REQUEST_TYPE_FIND_ROOM_ONLINE_USER_COUNT = 0x40073;
    /**
     * 获得用户类型
     */
    public static final int REQUEST_TYPE_FIND_ROOM_USER_TYPE_BYID = 0x40074;
    /**
     * 我的信息状态
     */
    public static final int REQUEST_TYPE_MY_INFO_STATUS = 0x40071;
    /**
     * 0x40071 to 0x40079 are spread over this part of the class and do not appear in numeric
     * order.
     */
    public static final int REQUEST_TYPE_SELECT_ROOM_ATTENTION = 0x40072;
    /**
     * 我得进退圈记录
     */
    public static final int REQUEST_TYPE_SELECT_JOIN_ROOM_BYROOMID = 0x40082;
    /**
     * 添加圈吧黑名单
     */
    public static final int REQUEST_TYPE_ADD_ROOMBLACK = 0x4007A;
    /**
     * 移除圈吧黑名单
     */
    public static final int REQUEST_TYPE_REMOVE_ROOMBLACK = 0x4007B;
    /**
     * 删除图片信息
     */
    public static final int REQUEST_TYPE_REMOVE_PICTURES_INFO = 0x40081;

    /**
     * 删除圈吧回复
     */
    public static final int REQUEST_TYPE_DELETE_ROOM_FORUM_REPLY  = 0x40084;
    /**
     * This run fills the remaining gaps in mixed order: 0x40085, 0x4007E, 0x40086, then 0x40067
     * down to 0x40061 in descending order.
     */
    public static final int REQUEST_TYPE_GETUSER_REPORT_MYSELF  =0x40085;
    public static final int REQUEST_TYPE_ADD_CONSUME  =0x4007E;
    public static final int REQUEST_TYPE_GETUSER_REPORT_INFO  =0x40086;
    public static final int REQUEST_TYPE_GETBINDING_STATUS  =0x40067;
    public static final int REQUEST_TYPE_UPDATA_BINDING_STATUS  =0x40068;
    public static final int REQUEST_TYPE_UPDATE_USER_INFO2  =0x40066;
    public static final int REQUEST_TYPE_USER_REGIST  =0x40065;
    public static final int REQUEST_TYPE_STOP_ROOM  =0x40064;
    public static final int REQUEST_TYPE_GET_UESR_INFO_BY_PHONE  =0x40063;
    public static final int REQUEST_TYPE_GET_UESR_INFO_BY_TID  =0x40062;
    public static final int REQUEST_TYPE_GET_UESR_INFO_BY_PID  =0x40061;
    /**
     * 0x40056, 0x40057 and 0x40055 complete the 0x4005x codes begun above.
     */
    public static final int REQUEST_TYPE_FIND_PICTURE_BY_ROOM_ID  =0x40056;
    public static final int REQUEST_TYPE_FIND_PICTURE_BY_PIC_ID  =0x40057;
    public static final int REQUEST_TYPE_UPDATE_PICTURES = 0x40055;
    public static final int REQUEST_TYPE_DELETE_ALBUM = 0x40047;
    public static final int REQUEST_TYPE_SEND_ALBUM = 0x40049;
    public static final int REQUEST_TYPE_SEND_ALBUM_PIC = 0x40048;
    public static final int REQUEST_TYPE_USER_EXIT_ROOM = 0x40052;
    /**
     * 0x4008B is the highest request code, so the lowest value above the request block not yet
     * taken is 0x4008C.
     */
    public static final int REQUEST_TYPE_ROOM_NATIVE_INFO  =0x4008B;
    public static final int REQUEST_TYPE_GET_HAS_REPORT_DATE  =0x40089;
    public static final int REQUEST_TYPE_SEND_REPORT_INFO  =0x4008A;
    public static final int REQUEST_TYPE_GETUSER_COUPONS_INFO  =0x40087;
    public static final int REQUEST_TYPE_SAVEORUPDATE_USERCOUPONS  =0x40088;
    /**
     * The last request code declared, although 0x4008B is the highest value.
     */
    public static final int REQUEST_TYPE_SELECT_ONE_APPOINT_COURSE_BY_ID = 0x40059;



    /**
     * 10MB
     */
    public static final int MB_10 = 1024 * 1024 * 10;
    /**
     * 重新连接
     */
    public static final int RXBUS_TYPE_RECONNECTION = 0x60001;
    /**
     * 聊天事件类型
     */
    public static final int CHAT_TYPE = 0x50001;
    /**
     * 聊天类型-TXT
     */
    public static final int CHAT_TYPE_TXT_MSG = 0x50002;
    /**
     * 聊天类型-图片
     */
    public static final int CHAT_TYPE_IMAGE_MSG = 0x50003;
    /**
     * 聊天类型-录音
     */
    public static final int CHAT_TYPE_RECORD_MSG = 0x50004;
    /**
     * 聊天类型-礼物
     */
    public static final int CHAT_TYPE_GIFT_MSG = 0x50005;
    /**
     * 清空画笔
     */
    public static final int EVENT_TYPE_CLEAR_SHAPE = 0x50006;
    /**
     * 隐藏黑板
     */
    public static final int EVENT_TYPE_HIDE_BLACKFRAGMENT = 0x50007;
    /**
     * 重新布局板书
     */
    public static final int EVENT_TYPE_RESET_BANSHU_LAYOUT = 0x50008;
    /**
     * 从RoomMainActivity启动Activity
     */
    public static final int EVENT_TYPE_START_ACTIVITY_FROM_ROOMMAINACTIVITY = 0x0508;
    /**
     * PayActivity与MainActivity通信
     */
    public static final int EVENT_TYPE_FROM_PAYACTIVITY = 0x0509;
    /**
     * MainActivity与MyClassFragment通信
     */
    public static final int EVENT_TYPE_FROM_MAINACTIVITY2_MYCLASSFRAGMENT = 0x0510;
    /**
     * 0x0511 (1297) directly follows 0x0510 (1296), and 0x050A to 0x050F are unused; these small
     * codes lie far below every other range in the class.
     */
    public static final int EVENT_TYPE_REFRESH_USERINFO_TO_MYINFO = 0x0511;
    /**
     * 前后台切换状态
     */
    public static final String ACTION_SWITCH_FORWARDANDBACK = "action.switch.forward.and.background.state";
    /**
     * 组件之间通信
     */
    public static final int EVENT_TYPE_TEACHER_STOP_CLASS_EVALUATE = 0x051A;
    /**
     * 0x051A and 0x051B switch to hex letters, so 0x0512 to 0x0519 stay unused before them.
     */
    public static final int EVENT_TYPE_TEACHER_STAR_CLASS_EVALUATE = 0x051B;
    /**
     * Highest code in the 0x05xx group.
     */
    public static final int EVENT_TYPE_TEACHER_STAR_CLASS_ACK_SUCCEED = 0x051C;
    /**
     * 事件回掉-表示位
     */
    public static final int ACTIVITY_RESULT_START_RECHARGE = 0x60002;
    /**
     * These result flags continue from RXBUS_TYPE_RECONNECTION (0x60001), which
     * CommunicationObserver sends on error or completion, so a handler comparing against both sees
     * distinct values.
     */
    public static final int ACTIVITY_RESULT_START_CLASS_SPACE = 0x60003;
    public static final int ACTIVITY_RESULT_CLASS_SPACE_START_PAY = 0x60004;
    /**
     * Highest code in the 0x6xxxx range.
     */
    public static final int ACTIVITY_RESULT_DELET_ALBUM = 0x60005;





}
