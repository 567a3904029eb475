/*
 * Draws a feed's full-screen state from a TipType. showTip sets visibility for the whole view, the
 * spinner, the message and the action button, and sets texts per type. It also records the type
 * that onClick later reads to choose which callback to fire.
 */
package video.perfection.com.playermodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import video.perfection.com.playermodule.R;

/**
 * The full-screen state of a feed: loading, an empty recommend feed (retry), an empty follow feed
 * (discover users), signed out (login) or no comments; HideTip hides it.
 */
public class CommonPlayerModuleTip extends FrameLayout implements View.OnClickListener {

    public enum TipType {
        HideTip, LoadingTip, Retry, Login, NoDataTip_Subscribe, NoDataTip_Comment
    }

    private ProgressBar loading;
    private TextView message;
    private Button action;
    /**
     * The tip starts as HideTip, so a click before any showTip does nothing.
     */
    private TipType tipType = TipType.HideTip;
    private TipCallback tipCallback;

    public CommonPlayerModuleTip(Context context) {
        super(context);
    }

    public CommonPlayerModuleTip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        loading = (ProgressBar) findViewById(R.id.player_module_tip_loading);
        message = (TextView) findViewById(R.id.player_module_tip_message);
        action = (Button) findViewById(R.id.player_module_tip_action);
        // The child views are looked up only after inflation, so showTip needs a fully inflated
        // view.
        action.setOnClickListener(this);
    }

    public void setTipCallback(TipCallback tipCallback) {
        this.tipCallback = tipCallback;
    }

    public TipType getCurrentTipType() {
        return tipType;
    }

    public void showTip(TipType type) {
        tipType = type;
        // HideTip hides the whole view, but the children are still updated below.
        setVisibility(type == TipType.HideTip ? GONE : VISIBLE);
        loading.setVisibility(type == TipType.LoadingTip ? VISIBLE : GONE);
        // The message is hidden only during loading, where the spinner shows instead.
        message.setVisibility(type == TipType.LoadingTip ? GONE : VISIBLE);
        // Only the three types with a follow-up action show the button.
        action.setVisibility(type == TipType.Retry || type == TipType.Login || type == TipType.NoDataTip_Subscribe ? VISIBLE : GONE);
        switch (type) {
            case Retry:
                message.setText(R.string.kg_square_refresh_data_error);
                action.setText(R.string.tip_retry);
                break;
            case Login:
                message.setText(R.string.player_module_tip_login);
                action.setText(R.string.player_module_tip_login_action);
                break;
            case NoDataTip_Subscribe:
                message.setText(R.string.player_module_tip_no_follow);
                action.setText(R.string.player_module_tip_discover);
                break;
            // The no-comment case sets no button text because the button is hidden for it.
            case NoDataTip_Comment:
                message.setText(R.string.tip_no_more_data_for_comment);
                break;
            // HideTip and LoadingTip leave the texts as they were.
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Without a callback, taps do nothing.
        if (tipCallback == null) {
            return;
        }
        // Retry calls the retry method; the empty follow feed sends command 2 and signed-out sends
        // command 3. Other types ignore the tap.
        if (tipType == TipType.Retry) {
            tipCallback.tipCallbackRetry();
        } else if (tipType == TipType.NoDataTip_Subscribe) {
            tipCallback.tipCallbackCmd(2);
        } else if (tipType == TipType.Login) {
            tipCallback.tipCallbackCmd(3);
        }
    }

    public interface TipCallback {
        void tipCallbackRetry();

        /** 2: discover users to follow; 3: sign in. */
        void tipCallbackCmd(int actionId, Object... args);
    }
}
