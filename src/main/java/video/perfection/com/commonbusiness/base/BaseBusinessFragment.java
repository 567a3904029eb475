/*
 * Holds a fragment's presenters in the order added, creating the list on first use and exposing it
 * read-only; onDestroy detaches each presenter and drops the list.
 */
package video.perfection.com.commonbusiness.base;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import video.perfection.com.commonbusiness.base.mvp.BasePresenter;

public class BaseBusinessFragment extends android.support.v4.app.Fragment {
	protected List<BasePresenter> mBussness;
	public List<BasePresenter> getBussness() {
		if (mBussness == null) {
			mBussness = new ArrayList<BasePresenter>();
		}
		return Collections.unmodifiableList(mBussness);
	}

	protected void add(BasePresenter presenter) {
		if (mBussness == null) {
			getBussness();
		}
		mBussness.add(presenter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mBussness != null) {
			for (BasePresenter presenter : mBussness) {
				presenter.detach();
				
			}
			mBussness.clear();
			mBussness = null;
			
		}
	}
}
