/*
 * Pairs a title with its content text; the constructor sets both once.
 */
package com.easemob.xxdd.model.data;

public class SchemeBean {
    public String title;
    public String content;

    public SchemeBean(String title, String content) {
        this.title = title;
        this.content = content;
    }
}
