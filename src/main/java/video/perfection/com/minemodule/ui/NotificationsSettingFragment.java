package video.perfection.com.minemodule.ui;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import video.perfection.com.commonbusiness.base.CommonActivityFragment;
import video.perfection.com.commonbusiness.permission.NotificationPermissionUtil;
import video.perfection.com.minemodule.R;

/**
 * Push settings (page tag 8): whether the app may show notifications, and the way to the system
 * page where the user allows or stops them.
 */
public class NotificationsSettingFragment extends CommonActivityFragment {

    private TextView stateTxt;

    @Override
    protected int getLayoutId() {
        return R.layout.setting_notifications_fragment_ui;
    }

    @Override
    protected void initViews() {
        if (navUi != null) {
            navUi.setTitle(R.string.setting_notifications);
        }
        stateTxt = (TextView) rootView.findViewById(R.id.notifications_state_txt);
        rootView.findViewById(R.id.notifications_state_ly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, getContext().getPackageName());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // the user may have changed it on the system page
        stateTxt.setText(NotificationPermissionUtil.isPermissionGranted(getActivity())
                ? R.string.setting_notifications_on : R.string.setting_notifications_off);
    }
}
