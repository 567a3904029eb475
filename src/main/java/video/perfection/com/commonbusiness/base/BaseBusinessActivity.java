/*
 * Keeps the presenters attached to an activity and detaches them all when it is destroyed. It also
 * offers helpers that log a message and may toast it. Subclasses must still supply the BaseView2
 * methods.
 */
package video.perfection.com.commonbusiness.base;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import video.perfection.com.commonbusiness.base.mvp.BasePresenter;
import yixia.lib.core.util.Logger;

public abstract class BaseBusinessActivity extends FragmentActivity implements BaseView2 {
	protected List<BasePresenter> mBussness;

	public List<BasePresenter> getBussness() {
		if (mBussness == null) {
			mBussness = new ArrayList<>();
		}
		// Callers get a read-only view; only add changes the list.
		return Collections.unmodifiableList(mBussness);
	}

	protected void add(BasePresenter presenter) {
		if (mBussness == null) {
			getBussness();
		}
		mBussness.add(presenter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mBussness != null) {
			for (BasePresenter presenter : mBussness) {
				presenter.detach();

			}
			mBussness.clear();
			// Nulling the list lets a later add start a new, empty one.
			mBussness = null;

		}
	}

	protected void showMessage(boolean force, int tagRes) {
		try {
			// Logs in every case; the toast shows only when force is set or the two literals
			// match.
			if (force || TextUtils.equals("release",
					"debug")) {
				Toast.makeText(this, tagRes, Toast.LENGTH_LONG).show();
			}
			Logger.d(getClass().getSimpleName(), getString(tagRes));
		} catch (Exception e) {
			Logger.d("showMessage", String.valueOf(e));
		}
	}

	protected void showMessage(boolean force, String tag) {
		if (force || TextUtils.equals("release",
				"debug")) {
			Toast.makeText(this, tag, Toast.LENGTH_LONG).show();
		}
		Logger.d(getClass().getSimpleName(), tag);
	}
}
