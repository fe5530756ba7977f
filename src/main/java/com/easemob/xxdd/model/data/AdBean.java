/*
 * Holds one advertisement: an int image resource id with title and content text, all set by the
 * constructor.
 */
package com.easemob.xxdd.model.data;

public class AdBean {
    public int imgRes;
    public String adTitle;
    public String adContent;

    public AdBean(int imgRes, String adTitle, String adContent) {
        this.imgRes = imgRes;
        this.adTitle = adTitle;
        this.adContent = adContent;
    }
}
