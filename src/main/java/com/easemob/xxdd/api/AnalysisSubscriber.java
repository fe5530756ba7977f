/*
 * Ties one request's lifecycle to its AnalysisSender. The subscription joins the sender's client
 * on subscribe, and both success and failure clear client, which disposes every subscription it
 * holds, not only this one.
 */
package com.easemob.xxdd.api;

import com.google.gson.JsonObject;

import com.easemob.xxdd.rx.network.ApiSubscriber;

import io.reactivex.disposables.Disposable;

class AnalysisSubscriber extends ApiSubscriber<JsonObject> {
    final AnalysisSender owner;

    AnalysisSubscriber(AnalysisSender sender) {
        owner = sender;
    }

    @Override
    public void onSubscribe(Disposable d) {
        owner.client.add(d);
    }

    @Override
    public void onFailure(String errorMsg) {
        owner.client.clear();
    }

    @Override
    public void onSuccess(JsonObject o) {
        owner.client.clear();
    }

}
