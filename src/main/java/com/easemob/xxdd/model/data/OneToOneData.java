/*
 * Holds two strings, t1 and t2, and a boolean flag, all set by the constructor.
 */
package com.easemob.xxdd.model.data;

/**
 * 一对一侧滑功能
 */
public class OneToOneData {
    public String t1;
    public String t2;
    public boolean flag;
    public OneToOneData(String t1, String t2,boolean flag) {
        this.t1 = t1;
        this.t2 = t2;
        this.flag=flag;
    }
}
