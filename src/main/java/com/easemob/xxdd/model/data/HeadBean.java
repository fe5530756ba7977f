/*
 * Pairs an image URL with a name in two public, mutable fields.
 */
package com.easemob.xxdd.model.data;

public class HeadBean {

    public String imageUrl;
    public String name;

    public HeadBean(String imageUrl, String name) {
        this.imageUrl = imageUrl;
        this.name = name;
    }
}
