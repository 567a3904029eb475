package yixia.lib.core.arch.usecase;

/**
 * A unit of work with typed request and response values. A runner sets the callback and calls
 * {@link #run}; the use case reports through {@link #getUseCaseCallback()} from whatever thread it
 * finishes on.
 */
public abstract class UseCase<Q extends UseCase.RequestValues, P extends UseCase.ResponseValue> {

    private UseCaseCallback<P> useCaseCallback;

    public void run(Q requestValues, UseCaseCallback<P> callback) {
        this.useCaseCallback = callback;
        executeUseCase(requestValues);
    }

    public UseCaseCallback<P> getUseCaseCallback() {
        return useCaseCallback;
    }

    protected abstract void executeUseCase(Q requestValues);

    public interface RequestValues {
    }

    public interface ResponseValue {
    }

    public interface UseCaseCallback<R> {
        void onSuccess(R response);

        void onError();
    }
}
