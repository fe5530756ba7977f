/*
 * Sends one student's answer to a problem: the four values are packed into an
 * AnalysisStudentsData, put into a pooled bundle under the key analysisStudentsData, and handed to
 * HttpUtil2 as the obj of a Message together with a CallBack whose methods do nothing. onDestory
 * clears mCom.
 */
package com.easemob.xxdd.data;

import android.os.Message;

import com.easemob.xxdd.model.data.AnalysisStudentsData;
import com.easemob.xxdd.rx.Model;
import com.easemob.xxdd.rx.http.CallBack;
import com.easemob.xxdd.rx.network2.HttpUtil2;
import com.easemob.xxdd.rx.parcelabledata.ParcelablePoolObject;

import io.reactivex.disposables.CompositeDisposable;

public class AnalysisStudentsHTTP {

	private CompositeDisposable mCom = new CompositeDisposable();

	/**
	 * 提交学生答题信息
	 * @param classId
	 * @param problemId
	 * @param studentId
	 * @param answerType
	 */
	public void sendAnalysisInfo(String classId,
								 String problemId,
								 String studentId,
								 int answerType){

		AnalysisStudentsData data = AnalysisStudentsData.creat(classId,problemId,studentId,answerType);
		ParcelablePoolObject poolobject = Model.peekInstance()
				.getPoolObject();
		poolobject.getData().putParcelable("analysisStudentsData",data);

		// With a null handler, Message.obtain only packs the what value and poolobject as obj; the
		// message goes straight to HttpUtil2 rather than to a Handler.
		Message msg = Message.obtain(null,
				262153,
				poolobject
		);
		HttpUtil2.getInstance().httpRequest(msg, new CallBack(){

			@Override
			public void onCallBack(Object obj) {

			}

			@Override
			public void onError(String msg) {

			}

		});
	}

	/** 清除 */
	public void onDestory(){
		// clear disposes everything held in mCom but leaves the container usable afterwards.
		mCom.clear();
	}

}
