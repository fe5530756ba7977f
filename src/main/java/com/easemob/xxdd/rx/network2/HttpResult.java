/*
 * Generic response wrapper with an app string, a numeric code, a typed body and a message;
 * getCount and setCount read and write code.
 */
package com.easemob.xxdd.rx.network2;

public class HttpResult<T> {

	private String app;
	/** count */
	private int code;
	
	private T body;
	
	private String msg;
	
	public int getCount() {
		return code;
	}
	public void setCount(int count) {
		this.code = count;
	}
	public T getSubjects() {
		return body;
	}
	public void setSubjects(T data) {
		this.body = data;
	}
	
	public String getErrorMsg(){
		return msg;
	}

}
