package video.perfection.com.minemodule.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import lab.com.commonview.SimpleCommNavUi;
import video.perfection.com.commonbusiness.base.BaseWebViewFragment;

/**
 * A plain web page ("webUrl", titled "openTitle") hosted by the common page activity: the page's
 * own title bar replaces the activity's, and "hideTitle" hides it too.
 */
public class SimpleWebViewFragment extends BaseWebViewFragment {

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() instanceof SimpleCommNavUi.NavUiProvider) {
            SimpleCommNavUi hostNav = ((SimpleCommNavUi.NavUiProvider) getActivity()).getNavUi();
            if (hostNav != null) {
                hostNav.setVisibility(View.GONE);
            }
        }
        if (getArguments() != null && getArguments().getBoolean("hideTitle", false) && navUi != null) {
            navUi.setVisibility(View.GONE);
        }
    }
}
