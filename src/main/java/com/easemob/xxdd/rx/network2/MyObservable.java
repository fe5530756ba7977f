/*
 * Base RxJava observer for one network request. It tracks its subscription in a composite shared
 * by all instances; on the first item or on an error it removes that subscription and frees the
 * pooled parameter object in msg.obj before subclasses run. The format helpers set arg1 to 0 for
 * success or 1 for error and store the payload under success_msg or error_msg in the pooled
 * object's data.
 */
package com.easemob.xxdd.rx.network2;

import android.os.Message;
import android.os.Parcelable;

import com.easemob.xxdd.rx.Model;
import com.easemob.xxdd.rx.parcelabledata.ParcelablePoolObject;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 未考虑到 同时多个网络请求 貌似只能释放同时进来的一个
 */
public abstract class MyObservable<T> implements com.easemob.xxdd.rx.network.HttpResultFailed, Observer<T> {

	public Disposable dis;
	
	public Message msg;

	public MyObservable(Message msg) {
		this.msg = msg;
	}

	@Override
	public void onSubscribe(Disposable d) {

		dis = d;
		mComDis.add(dis);
	}

	/**
	 * Static, so the subscriptions of every concurrent request live in one container.
	 */
	public static CompositeDisposable mComDis = new CompositeDisposable();

	@Override
	public void onComplete() {
	}

	@Override
	public void onNext(T t) {

		// CompositeDisposable.remove also disposes the subscription, so no further item or
		// completion follows this first item.
		mComDis.remove(dis);
		
		/** 释放参数 */
		Model.peekInstance().freePoolObject((ParcelablePoolObject)msg.obj);
		
		_onNext(t);
		
	}

	/** 处理网络加载 */
	public abstract void _onNext(T t);

	public void errorDo(String msg) {
	}

	@Override
	public void onError(Throwable e) {

		mComDis.remove(dis);

		/** 释放参数 */
		Model.peekInstance().freePoolObject((ParcelablePoolObject)msg.obj);
		
		e.getMessage();
	}

	@Override
	public boolean checkResult(com.easemob.xxdd.rx.network.HttpResult result) {
		return true;
	}
	
	public void formatErrorMsg(Message msg , String errorString){
		msg.arg1 = 1;
		((ParcelablePoolObject)msg.obj).getData().putString("error_msg", errorString);
	}
	
	public void formatErrorMsg(Message msg , JSONObject response){
		msg.arg1 = 1;
		((ParcelablePoolObject)msg.obj).getData().putString("error_msg", getFailedMsg(response));
	}

	public void formatSuccessMsg(Message msg , JsonElement object){
		msg.arg1 = 0;
		((ParcelablePoolObject)msg.obj).getData().putString("success_msg", object.toString());
	}
	
	public <T extends Parcelable> void formatSuccessMsg(Message msg , T object){
		msg.arg1 = 0;
		((ParcelablePoolObject)msg.obj).getData().putParcelable("success_msg", object);
	}
	@SuppressWarnings({"rawtypes", "unchecked"})
	public <T extends ArrayList> void formatSuccessMsg(Message msg , T object){
		msg.arg1 = 0;
		((ParcelablePoolObject)msg.obj).getData().putParcelableArrayList("success_msg", object);
	}
	
	/**
	 * Returns "" for a null response, the msg value when present, and "未知错误" when msg is missing
	 * or cannot be read as a string.
	 */
	public String getFailedMsg(JSONObject response){
		String errorString = "";
		if(response != null){
			if(response.has("msg")){
				try {
					errorString = response.getString("msg");
				} catch (JSONException e) {
					e.printStackTrace();
					errorString = "未知错误";
				}
			}else{
				errorString = "未知错误";
			}
		}
		return errorString;
	}

	@Override
	public boolean checkResult2(JsonObject result) {
		return true;
	}

	@Override
	public boolean checkResult3(JSONObject response) {
		// Example: a response with no code key gives true, code 0 gives true, code -1 gives false,
		// and a code that is not an int falls through to false.
		if(response == null){
			return false;
		}
		try {
			if(!response.has("code")){
				return true;
			}else{
				int code = response.getInt("code");
				if(code >= 0){
					return true;
				}else{
					return false;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

}
