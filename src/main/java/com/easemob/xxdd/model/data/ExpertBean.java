/*
 * Holds one expert entry: an int head image resource id plus title and description text, set by
 * the constructor.
 */
package com.easemob.xxdd.model.data;

public class ExpertBean {
    public int headRes;
    public String title;
    public String description;

    public ExpertBean(int headRes, String title, String description) {
        this.headRes = headRes;
        this.title = title;
        this.description = description;
    }

}
