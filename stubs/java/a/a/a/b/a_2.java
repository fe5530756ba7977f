package a.a.a.b;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Stands in for the shrunk io.reactivex.android.schedulers.AndroidSchedulers of the bundled
 * RxAndroid (a.a.a.b.a_2).
 */
public final class a_2 {
    public static Scheduler a() {
        return AndroidSchedulers.mainThread();
    }
}
