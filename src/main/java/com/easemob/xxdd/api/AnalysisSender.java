/*
 * Sends one student-analysis query as a report-history request and keeps its subscription in
 * client so the request can be cancelled. sendAnalysis packs the query into a Message and passes
 * it to RequestManager together with an AnalysisSubscriber bound to this sender.
 */
package com.easemob.xxdd.api;

import android.os.Message;

import com.easemob.xxdd.model.data.AnalysisStudentsData;
import com.easemob.xxdd.rx.Model;
import com.easemob.xxdd.rx.parcelabledata.ParcelablePoolObject;
import com.easemob.xxdd.rx.network.RequestManager;
import com.easemob.xxdd.rx.remote.ReportHistoryRequest;

import io.reactivex.disposables.CompositeDisposable;

public class AnalysisSender {

    // holds the subscriptions of pending requests
    CompositeDisposable client = new CompositeDisposable();

    public void sendAnalysis(String globalId, String roomId, String createTime, int page) {
        AnalysisStudentsData analysisStudentsData = AnalysisStudentsData.creat(globalId, roomId, createTime, page);
        // The AnalysisStudentsData built by creat travels in the pool object's data under the key
        // analysisStudentsData, and the pool object becomes Message.obj with what 0.
        ParcelablePoolObject obj = Model.peekInstance().getPoolObject();
        obj.getData().putParcelable("analysisStudentsData", analysisStudentsData);
        ReportHistoryRequest reportHistoryRequest = new ReportHistoryRequest();
        AnalysisSubscriber subscriber = new AnalysisSubscriber(this);
        RequestManager.getInstance().request(reportHistoryRequest, Message.obtain(null, 0, obj), subscriber);
    }

    /**
     * Disposes every subscription still in client, cancelling each request this sender has in
     * flight; clear leaves client usable for later sends.
     */
    public void cancelAnalysis() {
        client.clear();
    }
}
