/*
 * Holds a teacher's int headRes with name, subject and description strings, all set through the
 * single constructor.
 */
package com.easemob.xxdd.model.data;

public class TeacherBean {
    public int headRes;
    public String name;
    public String subject;
    public String description;

    public TeacherBean(int headRes, String name, String subject, String description) {
        this.headRes = headRes;
        this.name = name;
        this.subject = subject;
        this.description = description;
    }
}
