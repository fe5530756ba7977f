/*
 * Pairs an order id with a Result; holds data only.
 */
package com.easemob.xxdd.model.data;

public class WxJsonBean {
    public String orderId;
    public Result result;
}
