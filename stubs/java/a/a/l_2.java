package a.a;

import io.reactivex.FlowableEmitter;

/**
 * Stands in for the shrunk io.reactivex.FlowableEmitter of the bundled RxJava 2 (a.a.l_2):
 * a(item) is onNext, a() is onComplete, on the real emitter.
 */
public final class l_2<T> {
    private final FlowableEmitter<T> emitter;

    l_2(FlowableEmitter<T> emitter) {
        this.emitter = emitter;
    }

    public void a(T item) {
        emitter.onNext(item);
    }

    public void a() {
        emitter.onComplete();
    }
}
