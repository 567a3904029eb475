/*
 * Builds a bottom sheet in code with four rows: fewer like this, unfollow, report, and cancel.
 * Each row is routed in onClick to one Callback method, passing a fixed string. Only the unfollow
 * row depends on state, shown through setFollowed.
 */
package video.perfection.com.playermodule.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import video.perfection.com.playermodule.R;

/**
 * The "more" sheet of another user's video in the feed: fewer videos like this, unfollow the
 * author (when followed) and report.
 */
public class FullSquareVideoDislikeDialog extends Dialog implements View.OnClickListener {

    /**
     * The strings that tell the callback which row was picked.
     */
    public static final String VIA_DISLIKE = "dislike";
    public static final String VIA_UNFOLLOW = "unfollow";
    public static final String ACTION_REPORT = "report";

    private final Callback callback;
    private final TextView unfollowView;
    private final TextView dislikeView;
    private final TextView reportView;

    public FullSquareVideoDislikeDialog(Activity activity, String videoId, String contentId, String userId,
                                        boolean followed, Callback callback) {
        super(activity);
        this.callback = callback;
        // A window feature has to be requested before setContentView, so this step comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundResource(R.color.white);
        // The rows are stacked top to bottom: dislike, unfollow, report, cancel. Cancel keeps no
        // field and is handled by the else branch in onClick.
        dislikeView = addItem(root, R.string.pv_dislike_video);
        unfollowView = addItem(root, R.string.play_item_unfollow);
        reportView = addItem(root, R.string.pv_report_video);
        addItem(root, R.string.kg_down_cancel);
        setContentView(root);
        if (getWindow() != null) {
            // The window is pinned to the bottom and spans the full width, so it shows as a sheet.
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setFollowed(followed);
    }

    private TextView addItem(LinearLayout root, int text) {
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        // These padding values are raw pixels, not dp.
        item.setPadding(0, 36, 0, 36);
        item.setTextColor(getContext().getResources().getColor(R.color.default_tab_select));
        item.setOnClickListener(this);
        root.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return item;
    }

    /** The unfollow item shows only while the author is followed. */
    public void setFollowed(boolean followed) {
        unfollowView.setVisibility(followed ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Dislike and report leave the dialog open. Unfollow and cancel dismiss it.
        if (v == dislikeView) {
            callback.onPlayShare(VIA_DISLIKE);
        } else if (v == unfollowView) {
            dismiss();
            callback.onShareClick(VIA_UNFOLLOW);
        } else if (v == reportView) {
            // Report also passes the row's shown text.
            callback.onPlayAction(ACTION_REPORT, reportView.getText().toString());
        } else {
            dismiss();
        }
    }

    public interface Callback {
        /** The user wants fewer videos like this one, for the reason given. */
        void onPlayShare(String via);

        /** The user picked an action on the video, such as reporting it. */
        void onPlayAction(String action, String actionText);

        /** The user unfollows the author. */
        void onShareClick(String via);
    }
}
