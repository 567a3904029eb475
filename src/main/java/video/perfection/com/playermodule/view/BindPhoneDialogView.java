package video.perfection.com.playermodule.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.smart.video.R;

import video.perfection.com.commonbusiness.user.LoginManager;

/**
 * A bar asking the user to bind a phone number, without which the contacts cannot be matched; its
 * button starts the binding.
 */
public class BindPhoneDialogView extends LinearLayout implements View.OnClickListener {

    public BindPhoneDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViewById(R.id.bind_phone_dialog_bind_tx).setOnClickListener(this);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void dismiss() {
        setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        if (getContext() instanceof Activity) {
            LoginManager.getInstance().bindAccount((Activity) getContext(), "phone");
        }
    }
}
