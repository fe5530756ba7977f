/*
 * Contract for starting one request from a Message's payload.
 */
package com.easemob.xxdd.rx.network;

import android.os.Message;

import io.reactivex.Observable;

public interface HttpApiHelp {
    Observable getObservable(Message msg);
}
