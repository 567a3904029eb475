/*
 * Binds CountryCodePickerActivity's country ListView into its field and sets a debounced listener
 * on the close button that calls closePage. unbind clears both and throws if it is called a second
 * time.
 */
package video.perfection.com.minemodule.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import video.perfection.com.minemodule.R;

public class CountryCodePickerActivity_ViewBinding implements Unbinder {
    private CountryCodePickerActivity target;

    private View closeView;

    @UiThread
    public CountryCodePickerActivity_ViewBinding(CountryCodePickerActivity target) {
        // The lookup uses the window decor view, so the content view must be set before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CountryCodePickerActivity_ViewBinding(final CountryCodePickerActivity target, View source) {
        this.target = target;

        View view;
        target.country_lv_countryList = Utils.findRequiredViewAsType(source, R.id.country_lv_list, "field 'country_lv_countryList'", ListView.class);
        view = Utils.findRequiredView(source, R.id.country_code_picker_close_iv, "method 'closePage'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.closePage();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CountryCodePickerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.country_lv_countryList = null;

        // Detaching the listener drops its reference to the activity.
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
