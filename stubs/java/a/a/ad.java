package a.a;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Stands in for the shrunk io.reactivex.Observer of the bundled RxJava 2 (a.a.ad).
 * A real Observer whose onSubscribe receives the shrunk Disposable (a.a.c.c).
 */
public interface ad<T> extends Observer<T> {
    void onSubscribe(a.a.c.c d);

    @Override
    default void onSubscribe(Disposable d) {
        onSubscribe(a.a.c.c.wrap(d));
    }
}
