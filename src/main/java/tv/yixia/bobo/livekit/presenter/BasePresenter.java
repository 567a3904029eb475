/*
 * Keeps a context and a view for a presenter and ties its setup and teardown to an Android
 * Lifecycle. Once registered as an observer, ON_CREATE runs init() and ON_DESTROY runs release(),
 * and subclasses override these two empty hooks.
 */
package tv.yixia.bobo.livekit.presenter;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;

/**
 * Presenter基类
 *
 */
public abstract class BasePresenter<T> implements LifecycleObserver {

    /**
     * 上下文
     */
    protected Context mContext;
    /**
     * view对象
     */
    protected T mBaseView;

    /**
     * 构造方法
     *
     * @param context  上下文
     * @param lifecycle   生命周期
     * @param baseView view对象
     */
    public BasePresenter(Context context, Lifecycle lifecycle, T baseView) {
        mContext = context;
        mBaseView = baseView;
        // With a null lifecycle nothing is registered, so init() and release() run only if the
        // caller invokes them.
        if (lifecycle != null) {
            lifecycle.addObserver(this);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onStart() {
        init();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        release();
    }

    /**
     * 初始化操作
     */
    public void init() {

    }

    /**
     * 销毁操作
     */
    public void release() {

    }


}
