/*
 * Holds one star-rating row: a title, the star, lastStar and clickStar counts, and an end text.
 */
package com.easemob.xxdd.model.data;

public class ReportStarData {

    public String title;
    public int star;

    public int   lastStar;
    public int   clickStar;
    public String  end;

    public ReportStarData(String title,int star,int lastStar,int clickStar,String end){
        this.title = title;
        this.star = star;
        this.lastStar = lastStar;
        this.clickStar = clickStar;
        this.end = end;

    }

    /**
     * Works like the five-argument constructor, but always sets lastStar to 0.
     */
    public ReportStarData(String title,int star,int clickStar,String end){
        this.title = title;
        this.star = star;
        this.lastStar = 0;
        this.clickStar = clickStar;
        this.end = end;

    }

}
