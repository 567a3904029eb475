/*
 * Ties shared services to activity lifecycle callbacks and logs each callback when debug logging
 * is on. Creation registers the activity with the leak watcher, notifies the blur image loader and
 * makes the status bar translucent unless a subclass opts out. Resume and pause feed page
 * statistics, and start reports a display action. Stop reports the app going to the background
 * once it is no longer active, and finish adds a slide-out exit animation.
 */
package video.perfection.com.commonbusiness.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.squareup.leakcanary.RefWatcher;
import com.kg.v1.common.AppStateChecker;
import com.kg.v1.common.PreferenceManager;

import video.system.StatusBarUtil;
import yixia.lib.core.util.Logger;
import video.perfection.com.commonbusiness.R;
import video.perfection.com.commonbusiness.image.BlurImageLoader;
import video.perfection.com.commonbusiness.page.PageStatManager;
import video.perfection.com.commonbusiness.stat.Analytics;

/**
 * 统一控制生命周期的信息
 */
public abstract class BaseLifecycleActivity extends BaseBusinessActivity {
	protected final String TAG = getClass().getSimpleName();
	private final String tag_life = "lifeCycle";

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RefWatcher refWatcher = PluginApplication.getCache(this);
		// The watcher is null when the application is not a PluginApplication, so watching is
		// skipped then.
		if (refWatcher != null) {
			refWatcher.watch(this);
		}

		if (Logger.isDebug()) Logger.d(TAG, tag_life, "onCreate");
		BlurImageLoader.getInstance().onSuccess(this);
		if(this.isSupportStatusBarCompat()){
			StatusBarUtil.setTranslucent(this, true);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (Logger.isDebug()) Logger.d(TAG, tag_life, "onNewIntent");
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (Logger.isDebug()) Logger.d(TAG, tag_life, "onStart");
		Analytics.getInstance().reportDisplayAction(2);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (Logger.isDebug())
			Logger.d(TAG, tag_life, "onRestart");
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (Logger.isDebug()) Logger.d(TAG, tag_life, "onResume");

		PageStatManager.getInstance().onActivityResume(this);
	}

	/**
	 * AppToolbar颜色是否持续显示为白色
	 */
	public boolean changeStatusBarWhiteColor() {
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (Logger.isDebug()) Logger.d(TAG, tag_life, "onPause");
		PageStatManager.getInstance().onActivityPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (Logger.isDebug()) Logger.d(TAG, tag_life, "onStop");
		// Runs only when the whole app has left the foreground, not merely this activity;
		// f_init_time is then stored as 200 unless it already holds that value.
		if(!AppStateChecker.isActive(this)){
			Analytics.getInstance().reportAppBackground();
			long local_fp=PreferenceManager.getInstance().getLong("f_init_time",(long)-1);
			if(local_fp!=200){
				PreferenceManager.getInstance().putLong("f_init_time",200L);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Runs before super.onDestroy, so the loader is told before the base class detaches
		// presenters.
		BlurImageLoader.getInstance().onError(this);
		super.onDestroy();
		if (Logger.isDebug()) Logger.d(TAG, tag_life, "onDestroy");
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.kk_slide_right_out);
	}

	@Override
	public void onBackPressed() {
		try {
			// An IllegalStateException from the framework's back handling is swallowed, so such a
			// back press does nothing instead of crashing.
			super.onBackPressed();
		} catch (IllegalStateException e) {
		}
	}

	public boolean isSupportStatusBarCompat(){
		return true;
	}

}
