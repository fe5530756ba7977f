/*
 * Base for one request type: the constructor stores the Message and calls init, where subclasses
 * build the observer ob.
 */
package com.easemob.xxdd.rx.request;

import android.os.Message;

import com.easemob.xxdd.rx.BaseRxBus;
import com.easemob.xxdd.rx.network2.HttpUtil2;
import com.easemob.xxdd.rx.network2.MyObservable;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseRequest {



	public MyObservable ob;

	public Message msg ;
	
	public CompositeDisposable mDis = new CompositeDisposable();

	public BaseRequest(Message msg) {
		this.msg = msg;
		// init runs from this constructor, so msg is already set but subclass fields are not yet
		// initialized.
		init();
	}

	/** 初始化 网络数据 回调实例 */
	public abstract void init();
	
	/** 发回调给 回调controller */
	public void responseResult(Message message){
		BaseRxBus.getInstance().send(message);
	}
	
	/** 开始网络加载 */
	public void startRequest(){
		if(ob == null || msg == null)
			return;
		
		 // startRequest hands msg and ob to HttpUtil2; results go back through responseResult onto
		 // BaseRxBus.
		 HttpUtil2.getIntance().httpHelp(msg, ob);
	}

}
