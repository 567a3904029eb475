/*
 * Turns a ViewPager's page selections into an RxJava Observable<Integer> that emits the index of
 * each newly selected page. Each subscription builds its own PageSelectedDisposable, which is both
 * the page-change listener and the handle given to the subscriber. Disposing that handle removes
 * the listener from the pager. Subscribing is allowed only on the main thread, and scroll offsets
 * and scroll-state changes are not emitted.
 */
package video.perfection.com.playermodule.player;

import android.os.Looper;
import android.support.v4.view.ViewPager;

import io.reactivex.android.MainThreadDisposable;
import io.reactivex.Observable;
import io.reactivex.Observer;

//观察者模式 ( ViewPager )
//ViewPagerPageObservable 表示一个被观察者
//1. 持有了 ViewPager 的引用 , 同时数据类型为 Obserable<Integer>


public class ViewPagerPageObservable extends Observable<Integer> {
    private final ViewPager viewPager;



    public ViewPagerPageObservable(ViewPager view) {
        viewPager = view;
    }

    @Override protected void subscribeActual(Observer<? super Integer> observer) {
        // Off the main thread the subscriber gets onError and no listener is registered.
        if (!this.checkMainThread(observer)) {
            return;
        }
        PageSelectedDisposable pageListener = new PageSelectedDisposable(viewPager, observer);
        // The disposable reaches the subscriber before the listener is attached, so no page event
        // can arrive earlier than it.
        observer.onSubscribe(pageListener);
        viewPager.addOnPageChangeListener(pageListener);
    }

    public static boolean checkMainThread(Observer<?> observer) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            observer.onError(new IllegalStateException(
                    "Expected to be called on the main thread but was " + Thread.currentThread().getName()));
            return false;
        }
        return true;
    }

    private static final class PageSelectedDisposable extends MainThreadDisposable
            implements ViewPager.OnPageChangeListener  {
        private final ViewPager viewPager;
        private final Observer<? super Integer> observer;

        public PageSelectedDisposable(ViewPager viewPager, Observer<? super Integer> observer) {
            this.viewPager = viewPager;
            this.observer = observer;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            // MainThreadDisposable may run onDispose later on the main thread, so a selection that
            // arrives between dispose and listener removal is dropped here.
            if (!isDisposed()) {
                observer.onNext(position);
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        protected void onDispose() {
            viewPager.removeOnPageChangeListener(this);
        }
    }
}
