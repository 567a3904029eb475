package video.perfection.com.commonbusiness.net;

import org.reactivestreams.Publisher;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * The transformers the app composes into its requests: where the work runs, where results are
 * delivered, and the unwrapping of the API envelope. Each works on Flowable and Observable.
 */
public final class RxSchedulers {

    private RxSchedulers() {
    }

    /**
     * Work on the io scheduler, results on the main thread.
     */
    public static <T> Transformer<T, T> applySchedulers() {
        return new Transformer<T, T>() {
            @Override
            public Publisher<T> apply(Flowable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }

            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Work on the io scheduler.
     */
    public static <T> Transformer<T, T> io() {
        return subscribeOn(Schedulers.io());
    }

    /**
     * Results on the main thread.
     */
    public static <T> Transformer<T, T> main() {
        return observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unwraps the envelope: its payload when the code is success, else an {@link ApiException}
     * with the server's code and message.
     */
    public static <T> Transformer<DataResponse<T>, T> handleResult() {
        final Function<DataResponse<T>, T> unwrap = new Function<DataResponse<T>, T>() {
            @Override
            public T apply(DataResponse<T> response) {
                if (!response.isSuccess()) {
                    throw new ApiException(String.valueOf(response.getCode()), response.getMessage());
                }
                if (response.getData() == null) {
                    throw new ApiException(String.valueOf(response.getCode()), "empty data");
                }
                return response.getData();
            }
        };
        return new Transformer<DataResponse<T>, T>() {
            @Override
            public Publisher<T> apply(Flowable<DataResponse<T>> upstream) {
                return upstream.map(unwrap);
            }

            @Override
            public ObservableSource<T> apply(Observable<DataResponse<T>> upstream) {
                return upstream.map(unwrap);
            }
        };
    }

    private static <T> Transformer<T, T> subscribeOn(final Scheduler scheduler) {
        return new Transformer<T, T>() {
            @Override
            public Publisher<T> apply(Flowable<T> upstream) {
                return upstream.subscribeOn(scheduler);
            }

            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(scheduler);
            }
        };
    }

    private static <T> Transformer<T, T> observeOn(final Scheduler scheduler) {
        return new Transformer<T, T>() {
            @Override
            public Publisher<T> apply(Flowable<T> upstream) {
                return upstream.observeOn(scheduler);
            }

            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.observeOn(scheduler);
            }
        };
    }

    /**
     * A transformer for both stream types, so one call serves Flowable and Observable chains.
     */
    public interface Transformer<U, D> extends FlowableTransformer<U, D>, ObservableTransformer<U, D> {
    }
}
