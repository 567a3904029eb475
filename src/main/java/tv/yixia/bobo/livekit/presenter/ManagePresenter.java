/*
 * Base presenter that runs each network Flowable on the schedulers from RxSchedulers and routes
 * its result through a ResponseHandler back to this object's ITaskListener callbacks. Every
 * subscription goes into one CompositeDisposable, which release() clears. BasePresenter calls
 * release() on ON_DESTROY, so pending requests are cancelled with the lifecycle. Replies made
 * without a target are forwarded to the abstract two-argument onSuccess. Subclasses that pass a
 * target must override the three-argument onSuccess to handle those replies.
 */
package tv.yixia.bobo.livekit.presenter;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.support.annotation.NonNull;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.Flowable;

import java.util.concurrent.TimeUnit;

import tv.yixia.bobo.livekit.callback.ITaskListener;
import tv.yixia.bobo.livekit.callback.ResponseHandler;
import tv.yixia.bobo.livekit.view.BaseView;

import tv.yixia.common.base.task.callback.Releasable;
import yixia.lib.core.util.Logger;
import video.perfection.com.commonbusiness.net.DataResponse;
import video.perfection.com.commonbusiness.net.RxSchedulers;

public abstract class ManagePresenter<T extends BaseView> extends BasePresenter<T> implements Releasable, ITaskListener {

    private CompositeDisposable mDisposables;

    public ManagePresenter(Context context, Lifecycle lifecycle, T view) {
        super(context, lifecycle, view);
        // Created in the constructor, so executeTask can be used as soon as the presenter exists.
        mDisposables = new CompositeDisposable();
    }

    /**
     * 执行异步任务
     *
     * @param request  请求的参数
     * @param tag      用于鉴定任务的类型
     */
    protected void executeTask(Flowable request, String tag) {

        ResponseHandler handle = new ResponseHandler(tag, this);

        // throttleFirst lets through the first item and drops any further items that arrive within
        // 500 ms of it.
        Disposable disposableTask = request.compose(RxSchedulers.applySchedulers())
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(handle.okCallback, handle.errorCallback);

        // Keeping the subscription lets release() cancel it if the reply has not arrived yet.
        mDisposables.add(disposableTask);
    }

    /**
     * 执行异步任务
     *
     * @param request 请求的参数
     * @param tag     用于将收到的 DataResponse 映射到已发出的请求，实际值可以随便定义
     * @param target  请求的目标参数
     */
    protected void executeTask(Flowable request, String tag, Object target) {
        ResponseHandler handle = new ResponseHandler(tag, target, this);

        Disposable disposableTask = request.compose(RxSchedulers.applySchedulers())
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(handle.okCallback, handle.errorCallback);

        mDisposables.add(disposableTask);
    }

    @Override
    public void onSuccess(@NonNull String tag, Object target, @NonNull DataResponse response) {
        // A reply with a non-null target is dropped here unless a subclass overrides this method.
        if (target == null) {
            onSuccess(tag, response);
        }
    }

    @Override
    public void onFailure(@NonNull String tag, @NonNull Throwable throwable) {
        // Errors are only printed in debug builds. Subclasses add any toast or view callback.
        if (Logger.isDebug()) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void release() {
        // clear() disposes every pending request but leaves the container usable, so executeTask
        // still works after release().
        mDisposables.clear();
    }

    /**
     * 无目标参数的任务成功回调
     */
    public abstract void onSuccess(@NonNull String tag, @NonNull DataResponse response);
}
