/*
 * Single-method contract that builds a raw-typed Observable from an android.os.Message.
 */
package com.easemob.xxdd.rx.network2;

import android.os.Message;

import io.reactivex.Observable;

public interface  HttpApiHelp {

    Observable getObservable(Message message);
}
