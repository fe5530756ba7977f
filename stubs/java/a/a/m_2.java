package a.a;

/**
 * Stands in for the shrunk io.reactivex.FlowableOnSubscribe of the bundled RxJava 2 (a.a.m_2);
 * k_2.a hands it a shrunk emitter (a.a.l_2).
 */
public interface m_2<T> {
    void subscribe(l_2<T> emitter) throws Exception;
}
