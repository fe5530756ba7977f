package com.easemob.xxdd.rx;

import android.os.Message;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 
 * 类名称：BaseRxBus
 * 内容摘要：事件发布与订阅
 */
public class BaseRxBus {
    /**
     * Public and writable, so any code can replace the shared bus; getInstance only creates one
     * while this is null.
     */
    public static BaseRxBus mRxbus;

    private final Subject mBus;

    public BaseRxBus() {
        // Serialized so send may be called from several threads at once; a PublishSubject keeps no
        // history, so subscribers get only messages sent after they subscribe.
        mBus = PublishSubject.create().toSerialized();
    }

    /**
     * 单例模式用来保证APP运行期间只会拥有一个BaseRxBus对象。
     */

    public static BaseRxBus getInstance() {
        if (mRxbus == null) {
            mRxbus = new BaseRxBus();
        }
        return mRxbus;
    }

    public void send(Message message) {
        // Do not pass null; RxJava 2 subjects refuse null items.
        mBus.onNext(message);
    }

    /**
     * 订阅指定类型的事件，使用Observable模式，不需背压
     *
     * @param eventType Class type to filter.
     *                  指定订阅的事件类型
     * @param <T>       T is the class type which will sent.
     *                  指定返回事件类型的数据类型
     * @return 只发送该类型事件的Observable
     */
    public <T> Observable<T> toObserverable(Class<T> eventType) {
        // send is the only way in and it takes only Messages, so only Message or one of its
        // supertypes yields items here; any other type gives an Observable that emits no items.
        return mBus.ofType(eventType);
    }

}
