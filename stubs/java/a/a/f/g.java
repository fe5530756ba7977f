package a.a.f;

import io.reactivex.functions.Consumer;

/** Stands in for the shrunk io.reactivex.functions.Consumer of the bundled RxJava 2 (a.a.f.g). */
public interface g<T> extends Consumer<T> {
}
