package video.perfection.com.playermodule.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.smart.video.R;

/**
 * A bar asking the user to allow the app's notifications; its button opens the system page that
 * does so. The page showing it dismisses it once the permission is granted.
 */
public class PushDialogView extends LinearLayout implements View.OnClickListener {

    private Activity activity;

    public PushDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViewById(R.id.push_dialog_open_tx).setOnClickListener(this);
    }

    /** Shows the bar over the given page; source tells which page it is on. */
    public void show(Activity activity, int source) {
        this.activity = activity;
        setVisibility(VISIBLE);
    }

    public void dismiss() {
        setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        if (activity != null) {
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
            activity.startActivity(intent);
        }
    }
}
