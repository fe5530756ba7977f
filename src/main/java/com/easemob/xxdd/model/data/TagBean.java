/*
 * Holds an int imgRes and two titles; constructor arguments t1 and t2 fill title1 and title2.
 */
package com.easemob.xxdd.model.data;

public class TagBean {

    public int imgRes;
    public String title1;
    public String title2;

    public TagBean(int imgRes, String t1, String t2) {
        this.imgRes = imgRes;
        title1 = t1;
        title2 = t2;
    }
}
