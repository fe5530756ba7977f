package com.easemob.xxdd.model.data;

/**
 * 这个是我的优惠劵
 */
public class MyDisCountData {

    public String name;//名字
    public int type;//优惠券类型
    public int cId;//优惠券id
    public int status;//状态
    public int id;//id
    public int uId;//所属用户
    public int scope;
    public String validate;
    /**
     * intime is a long, while validate and usedTime stay strings.
     */
    public long intime;//创建时间
    public String usedTime;
}
