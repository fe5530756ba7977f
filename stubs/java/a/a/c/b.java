package a.a.c;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Stands in for the shrunk io.reactivex.disposables.CompositeDisposable of the bundled RxJava 2
 * (a.a.c.b), holding a real one (the real class is final): a(c) and add are add, a() is clear.
 */
public class b {
    private final CompositeDisposable disposables = new CompositeDisposable();

    public boolean a(c d) {
        return disposables.add(d);
    }

    public boolean add(Disposable d) {
        return disposables.add(d);
    }

    public void a() {
        disposables.clear();
    }
}
