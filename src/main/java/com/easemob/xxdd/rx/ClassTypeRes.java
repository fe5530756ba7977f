/*
 * Integer codes 0x30001 and 0x30002, distinct from every EventType code.
 */
package com.easemob.xxdd.rx;

/**
 * 
 * 类名称：ClassTypeRes
 * 内容摘要：事件订阅者类型
 */
public class ClassTypeRes {
    public static final int SEARCH_ACTIVITY_TYPE = 0x30001;
    public static final int LOGIN_ACTIVITY_TYPE = 0x30002;
}
