/*
 * Response envelope whose fields Gson fills by name; accessors expose code as count and body as
 * subjects.
 */
package com.easemob.xxdd.rx.network;

public class HttpResult<T>  {
    private int code;
    private String app;
    private String msg;
    private T body;

    public int getCount() {
        return code;
    }

    public void setCount(int count) {
        this.code = count;
    }

    public T getSubjects() {
        return body;
    }

    public void setSubjects(T subjects) {
        this.body = subjects;
    }

    /**
     * Returns the server's msg field.
     */
    public String getErrorMsg(){
        return msg;
    }
}
