/*
 * Holds seven public string fields, with no methods, checks or parcel support.
 */
package com.easemob.xxdd.model.data;

public class Result {
    public String appid;

    public String noncestr;

    public String packageV;

    public String partnerid;

    public String prepayid;

    public String sign;

    public String timestamp;
}
