/*
 * Generic reply wrapper holding a numeric code, a message, an extra string and a typed payload;
 * msg has only a getter and extra has no accessor.
 */
package com.easemob.xxdd.rx.network;

public class ApiResult<T> {

    private int code;
    private String msg;
    private String extra;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

}
