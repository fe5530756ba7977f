package a.a;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.Scheduler;

/**
 * Stands in for the shrunk io.reactivex.Flowable of the bundled RxJava 2 (a.a.k_2), holding a real
 * Flowable: a(source, mode) is create, c is subscribeOn, a(Scheduler) is observeOn, k is
 * subscribe(Consumer).
 */
public final class k_2<T> {
    private final Flowable<T> flowable;

    private k_2(Flowable<T> flowable) {
        this.flowable = flowable;
    }

    public static <T> k_2<T> a(final m_2<T> source, BackpressureStrategy mode) {
        return new k_2<>(Flowable.create(new FlowableOnSubscribe<T>() {
            @Override
            public void subscribe(FlowableEmitter<T> emitter) throws Exception {
                source.subscribe(new l_2<>(emitter));
            }
        }, mode));
    }

    public k_2<T> c(Scheduler scheduler) {
        return new k_2<>(flowable.subscribeOn(scheduler));
    }

    public k_2<T> a(Scheduler scheduler) {
        return new k_2<>(flowable.observeOn(scheduler));
    }

    public a.a.c.c k(a.a.f.g<? super T> onNext) {
        return a.a.c.c.wrap(flowable.subscribe(onNext));
    }
}
