package video.perfection.com.commonbusiness.base;

import android.content.Context;

import b.a.c.c_2;

public interface BaseView2 {
	/**
	 * Returns whether the subscription was accepted for disposal on destroy.
	 */
	boolean addRxDestroy(c_2 subscription);

	void remove(c_2 subscription);

	void showMsg(String info);

	void showProgress();

	void dismissProgress();

	String name();

	Context getContext();

	boolean isActive();

}
