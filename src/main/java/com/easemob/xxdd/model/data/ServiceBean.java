/*
 * Holds a count and a from string; the constructor takes count first.
 */
package com.easemob.xxdd.model.data;

public class ServiceBean {
    public String from;//来源
    public String count;//服务

    public ServiceBean(String count, String from) {
        this.count = count;
        this.from = from;
    }
}
