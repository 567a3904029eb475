/*
 * Contract a presenter uses to reach its screen: Rx subscription tracking, messages, progress,
 * context and active state.
 */
package video.perfection.com.commonbusiness.base;

import android.content.Context;

import io.reactivex.disposables.Disposable;

public interface BaseView2 extends HostView {
	boolean addRxDestroy(Disposable subscription);

	void remove(Disposable subscription);

	void showMsg(String info);

	void showProgress();

	void dismissProgress();

	String name();

	Context getContext();

	boolean isActive();

}
