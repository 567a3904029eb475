/*
 * ButterKnife binding for ExitLiveFragment. The constructor finds the cancel and confirm buttons,
 * keeps each view in a field and routes both clicks to target.onClick. unbind removes both
 * listeners and drops the view references; it can run only once, and a second call throws
 * IllegalStateException.
 */
package tv.yixia.bobo.livekit.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tv.yixia.bobo.livekit.R;

public class ExitLiveFragment_ViewBinding implements Unbinder {
    private ExitLiveFragment target;

    private View view2131492951;
    private View view2131492957;

    @UiThread
    public ExitLiveFragment_ViewBinding(final ExitLiveFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.id_cancel_button, "method 'onClick'");
        view2131492951 = view;
        // DebouncingOnClickListener suppresses rapid repeated clicks, so a quick double tap
        // reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_confirm_button, "method 'onClick'");
        view2131492957 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Clearing the listeners stops the views from holding the fragment through the anonymous
        // listener classes.
        view2131492951.setOnClickListener(null);
        view2131492951 = null;
        view2131492957.setOnClickListener(null);
        view2131492957 = null;
    }
}
