/*
 * Runs network requests built by the shared RequestApi. Each call turns a Message into an
 * Observable, subscribes on the IO scheduler and delivers results on the Android main thread
 * through a MyObservable, which releases the pooled parameter object. The singleton and the
 * RequestApi are static and created lazily, so both accessors hand out the same instance.
 */
package com.easemob.xxdd.rx.network2;

import android.os.Message;

import com.easemob.xxdd.rx.http.CallBack;
import com.easemob.xxdd.rx.network.ApiException;
import com.easemob.xxdd.rx.parcelabledata.ParcelablePoolObject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

@SuppressWarnings("all")
public class HttpUtil2<T> {

	public static HttpUtil2 htp;

	public static RequestApi api;

	public static HttpUtil2 getInstance() {
		if (htp == null) {
			htp = new HttpUtil2();
		}
		
		// Makes sure the static RequestApi exists before any request asks it for an Observable.
		htp.getHttpApi();
			
		return htp;
	}

	@SuppressWarnings("unchecked")
	private HttpUtil2<T> getHttpApi() {
		if (api == null) {
			api = new RequestApi();
		}
		return (HttpUtil2<T>) htp;
	}

	public static HttpUtil2 getIntance() {
		if (htp == null) {
			htp = new HttpUtil2();
		}

		if (api == null) {
			api = new RequestApi();
		}

		return htp;
	}

	/** 加载网络并处理基础的错误 */
	public void httpRequest(Message message, final CallBack<T> callBack) {

		ParcelablePoolObject param = (ParcelablePoolObject) message.obj;

		Observable observable = api.getObservable(message);

		// A null Observable means no request was built for this Message, so the callback is never
		// called.
		if (observable == null)
			return;

		observable.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new MyObservable<T>(message) {

					@Override
					public void _onNext(T result) {

						if (callBack != null) {
							callBack.onCallBack(result);
						}
					}

					@Override
					public void onError(Throwable e) {
						// The superclass runs first, so the subscription is removed and the pooled
						// parameter freed before the error text reaches the callback.
						super.onError(e);
						String error = ApiException.whatException(e);
						if (callBack != null) {
							callBack.onError(error);
						}
					}

				});

	}

	/** 加载网络 */
	public void httpHelp(Message msg, MyObservable cb) {

		ParcelablePoolObject param = (ParcelablePoolObject) msg.obj;

		Observable observable = api.getObservable(msg);

		if (observable == null)
			return;

		// The caller's observer receives the results directly, so it must do its own result
		// handling in _onNext.
		observable.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(cb);

	}

}
