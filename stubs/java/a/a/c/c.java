package a.a.c;

import io.reactivex.disposables.Disposable;

/**
 * Stands in for the shrunk io.reactivex.disposables.Disposable of the bundled RxJava 2 (a.a.c.c).
 * A real Disposable; wrap hands dispose and isDisposed on to the one RxJava gave.
 */
public interface c extends Disposable {
    static c wrap(final Disposable d) {
        if (d instanceof c) {
            return (c) d;
        }
        return new c() {
            @Override
            public void dispose() {
                d.dispose();
            }

            @Override
            public boolean isDisposed() {
                return d.isDisposed();
            }
        };
    }
}
