package video.perfection.com.commonbusiness.ui;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bit.yk.R;

/**
 * The state tip laid over a list or page: loading, a failed load the user can tap to retry, or
 * one of the empty-list messages. HideTip hides it.
 */
public class Tips extends FrameLayout implements View.OnClickListener {

    private final ProgressBar progressBar;
    private final TextView tipTxt;
    private TipState currentState = TipState.HideTip;
    private TipCallback tipCallback;

    public Tips(Context context) {
        this(context, null);
    }

    public Tips(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.common_tips_view, this, true);
        progressBar = (ProgressBar) findViewById(R.id.common_tips_progress);
        tipTxt = (TextView) findViewById(R.id.common_tips_txt);
        tipTxt.setOnClickListener(this);
        setVisibility(GONE);
    }

    public void setTipCallback(TipCallback callback) {
        this.tipCallback = callback;
    }

    public TipState getCurrentTipType() {
        return currentState;
    }

    public void showTip(TipState state) {
        currentState = state;
        setVisibility(state == TipState.HideTip ? GONE : VISIBLE);
        progressBar.setVisibility(state == TipState.LoadingTip ? VISIBLE : GONE);
        tipTxt.setVisibility(state == TipState.HideTip || state == TipState.LoadingTip ? GONE : VISIBLE);
        if (state.textRes != 0) {
            tipTxt.setText(state.textRes);
        }
        if (tipCallback != null) {
            tipCallback.onTipEvent(state.ordinal(), state);
        }
    }

    /**
     * Gravity.TOP puts the loading indicator near the top instead of the centre.
     */
    public void setLoadingProgressGravity(int gravity) {
        LayoutParams lp = (LayoutParams) progressBar.getLayoutParams();
        lp.gravity = gravity | Gravity.CENTER_HORIZONTAL;
        lp.topMargin = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP
                ? getResources().getDimensionPixelSize(R.dimen.common_tips_top_margin) : 0;
        progressBar.setLayoutParams(lp);
    }

    /**
     * A white tip for pages with a white background; otherwise the tip is transparent.
     */
    public void setStyle(boolean white) {
        setBackgroundColor(white ? ContextCompat.getColor(getContext(), R.color.common_tips_background)
                : ContextCompat.getColor(getContext(), android.R.color.transparent));
    }

    @Override
    public void onClick(View v) {
        if (tipCallback == null) {
            return;
        }
        if (currentState == TipState.Retry) {
            tipCallback.onRetry();
        } else if (currentState != TipState.HideTip && currentState != TipState.LoadingTip) {
            tipCallback.onSecondaryAction();
        }
    }

    public enum TipState {
        HideTip(0),
        LoadingTip(0),
        Retry(R.string.common_tips_retry),
        NoDataTip_Search(R.string.common_tips_no_search_result),
        NoDataTip_Follow(R.string.common_tips_no_follow),
        NoDataTip_USER_NO_VIDEO(R.string.common_tips_no_video);

        final int textRes;

        TipState(int textRes) {
            this.textRes = textRes;
        }
    }

    public interface TipCallback {
        /**
         * The user tapped the retry tip.
         */
        void onRetry();

        /**
         * The user tapped an empty-list tip.
         */
        default void onSecondaryAction() {
        }

        /**
         * The tip changed: code is the ordinal of the state, passed too.
         */
        void onTipEvent(int code, Object... params);
    }
}
