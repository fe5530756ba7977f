/*
 * Holds one student showcase item: a video cover path, name, honor, college, testimonial text and
 * an int image value, all passed to the constructor. Each field has a plain getter and setter that
 * store or return it without checks.
 */
package com.easemob.xxdd.model.data;

public class CollegeStudentBean {

    /**
     * 视频封面
     */
    private String vidioPath;

    private String name;//名字
    private String honor;// 荣誉
    private String college;// 大学
    private String testimonials;// 感言
    /**
     * Stored as an int, unlike the string fields, and reached through the accessors getbImg and
     * setbImg.
     */
    private int bImg;

    public int getbImg() {
        return bImg;
    }

    public void setbImg(int bImg) {
        this.bImg = bImg;
    }

    /**
     * The argument order is vidioPath, name, honor, college, testimonials, then bImg. Callers pass
     * these by position, so swapping two of the string arguments still compiles.
     */
    public CollegeStudentBean(String vidioPath, String name, String honor, String college, String testimonials, int bImg) {
        this.vidioPath = vidioPath;
        this.name = name;
        this.honor = honor;
        this.college = college;
        this.testimonials = testimonials;
        this.bImg = bImg;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHonor() {
        return honor;
    }

    public String getVidioPath() {
        return vidioPath;
    }

    public void setVidioPath(String vidioPath) {
        this.vidioPath = vidioPath;
    }

    public void setHonor(String honor) {
        this.honor = honor;
    }

    public String getCollege() {
        return college;
    }

    public void setCollege(String college) {
        this.college = college;
    }

    public String getTestimonials() {
        return testimonials;
    }

    public void setTestimonials(String testimonials) {
        this.testimonials = testimonials;
    }
}
