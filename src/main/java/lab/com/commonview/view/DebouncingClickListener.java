package lab.com.commonview.view;

import android.view.View;

import lab.com.commonview.view.util.ClickUtils;

/**
 * A click listener that drops taps coming too soon after the previous one (ClickUtils).
 */
public abstract class DebouncingClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        if (!ClickUtils.isFastDoubleClick()) {
            doClick(v);
        }
    }

    public abstract void doClick(View v);
}
