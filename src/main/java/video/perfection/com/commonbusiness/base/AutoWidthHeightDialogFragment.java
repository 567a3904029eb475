/*
 * Hosts a subclass-supplied view in a dialog window made transparent, stretched to fill the screen
 * and shown without a title. The view is created and bound in onCreateView, after which the
 * afterViewCreated hook runs. onDestroyView unbinds the view and disposes every Rx subscription
 * registered through addDisposable. The subscription container exists only between those two
 * callbacks, so adding or removing outside that window just logs an error.
 */
package video.perfection.com.commonbusiness.base;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class AutoWidthHeightDialogFragment extends DialogFragment {

	private static final String TAG = "AbsAutoWHDialogFragment";
	private CompositeDisposable disposables;
	private Unbinder unbinder;

	public abstract View getContentView();
	public abstract boolean shouldCancelOnTouchOutside();

	@Override
	@Nullable
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Created here rather than in a field initializer because onDestroyView nulls it, so a
		// recreated view gets a fresh container.
		if (disposables == null) {
			disposables = new CompositeDisposable();

		}
		View view=getContentView();
		unbinder = ButterKnife.bind(this, view);

		// 设置背景色全透明
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// 占满宽展示
		getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		getDialog().setCanceledOnTouchOutside(shouldCancelOnTouchOutside());
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Runs after binding and window setup, so overrides can use bound views and the configured
		// dialog.
		afterViewCreated();
		return view;
	}

	public void afterViewCreated(){}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
		if (disposables != null) {
			try {
				disposables.dispose();
			} catch (Throwable throwable) {
				throwable.printStackTrace();
			}
			// Nulling marks the fragment as outside its view life, which addDisposable and
			// removeDisposable both check.
			disposables = null;
		}
	}

	/**
	 * 添加订阅
	 */
	public boolean addDisposable(Disposable disposableTask) {
		final boolean added;
		if (this.disposables == null) {
			Log.e(TAG, "addRxDestroy should be called between onCreateView and onDestroyView");
			added = false;
		} else {
			this.disposables.add(disposableTask);
			added = true;
		}
		// False tells the caller the subscription was not tracked and will not be disposed here.
		return added;
	}

	/**
	 * 移除回调
	 */
	public void removeDisposable(Disposable subscription) {
		if (disposables != null) {
			this.disposables.remove(subscription);
		} else {
			Log.e(TAG, "remove should not be called after onDestroy");
		}
	}

	public void showKeyboard(final EditText editText){
		// Posting defers focus and the input request until the field's already queued work, such
		// as layout, has run.
		editText.post(new Runnable() {
			@Override
			public void run() {
				editText.requestFocus();
				InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
				}
			}
		});
	}

	public void hideKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
