/*
 * Pairs a title and context text with an int imageSource; the constructor takes imageSource last.
 */
package com.easemob.xxdd.model.data;

public class TextImageData {
    public int imageSource;
    public String title;
    public String context;

    public TextImageData(String title, String context, int imageSource) {
        this.title = title;
        this.context = context;
        this.imageSource = imageSource;
    }
}
