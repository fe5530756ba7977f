package a.a;

import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import io.reactivex.Observable;
import io.reactivex.Observer;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * Stands in for the shrunk io.reactivex.Observable of the bundled RxJava 2 (a.a.x): a real
 * Observable that hands each subscriber on to the one it holds. {@link #FACTORY} lets Retrofit
 * return it from interface methods through the real RxJava2CallAdapterFactory.
 */
public class x<T> extends Observable<T> {
    private final Observable<T> source;

    public x(Observable<T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        source.subscribe(observer);
    }

    /** Retrofit call adapters for x&lt;T&gt;: built by the next factory for Observable&lt;T&gt;. */
    public static final CallAdapter.Factory FACTORY = new CallAdapter.Factory() {
        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            if (getRawType(returnType) != x.class) {
                return null;
            }
            Type item = returnType instanceof ParameterizedType
                    ? getParameterUpperBound(0, (ParameterizedType) returnType) : Object.class;
            final CallAdapter<Object, ?> inner = (CallAdapter<Object, ?>) retrofit.callAdapter(
                    TypeToken.getParameterized(Observable.class, item).getType(), annotations);
            return new CallAdapter<Object, Object>() {
                @Override
                public Type responseType() {
                    return inner.responseType();
                }

                @Override
                public Object adapt(Call<Object> call) {
                    return new x<>((Observable<Object>) inner.adapt(call));
                }
            };
        }
    };
}
