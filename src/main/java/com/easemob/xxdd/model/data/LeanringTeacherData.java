/*
 * Describes one lesson record with the same lesson fields as LeanringParentData except
 * create_time, plus a sex code, image path, class, city and school name. It has only public fields
 * and no parcel support.
 */
package com.easemob.xxdd.model.data;

public class LeanringTeacherData {

    public int id;
    /**
     * 教室名,比如一对一,小班课
     */
    public String nick_name;
    /**
     * 班级ID
     */
    public int    room_plan_id;
    public String end_time;
    /**
     * 课程标识
     */
    public int    status;
    public int    global_id;
    /**
     * 房间号ID
     */
    public int   room_id;
    public String start_time;
    /**
     * 上课时长
     */
    public int   class_time;
    /**
     * 时间
     */
    public String date;
    /**
     * 课程名
     */
    public String plan_name;
    /**
     *  性别
     */
    public int    sex;
    public String image_path;
    public String class_name;
    public String city;
    public String school_name;
    /**
     *  分数  id
     */
    public int    scoreId;
}
