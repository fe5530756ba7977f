package a.a;

import io.reactivex.BackpressureStrategy;

/** Stands in for the shrunk io.reactivex.BackpressureStrategy of the bundled RxJava 2 (a.a.b_2). */
public final class b_2 {
    public static final BackpressureStrategy BUFFER = BackpressureStrategy.BUFFER;
}
