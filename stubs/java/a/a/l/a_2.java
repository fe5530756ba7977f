package a.a.l;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/** Stands in for the shrunk io.reactivex.schedulers.Schedulers of the bundled RxJava 2 (a.a.l.a_2). */
public final class a_2 {
    public static Scheduler b() {
        return Schedulers.io();
    }
}
