/*
 * Holds an award, a person's name and a college name as three public strings set by the
 * constructor.
 */
package com.easemob.xxdd.model.data;

public class CollegeBean {
    public String award;
    public String name;
    public String college;

    public CollegeBean(String award, String name, String college) {
        this.award = award;
        this.name = name;
        this.college = college;
    }
}
