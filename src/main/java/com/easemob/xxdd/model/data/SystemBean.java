/*
 * Groups a grade, a score and a description, all kept as strings and set once by the constructor.
 */
package com.easemob.xxdd.model.data;

public class SystemBean {
    public String grade;
    public String score;
    public String description;

    public SystemBean(String grade, String score, String description) {
        this.grade = grade;
        this.score = score;
        this.description = description;
    }
}
