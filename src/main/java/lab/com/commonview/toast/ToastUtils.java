/*
 * Shows a message either as a system Toast or as an inflated view added to an activity's
 * WindowManager. Instances are built by makeText or make, configured with setGravity and
 * setYOffset, and then shown. The window path removes itself through a delayed task on a
 * main-thread Handler unless the duration is DURATION_INDEFINITE. dismiss undoes either path.
 */
package lab.com.commonview.toast;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import yixia.lib.core.util.AppContext;

/**
 * Short messages. A plain message is a system Toast; a tip built from a layout (make) is a view
 * laid over the activity's window, which stays until dismissed when its duration is
 * DURATION_INDEFINITE.
 */
public class ToastUtils {

    public static final int DURATION_SHORT = 2000;
    public static final int DURATION_LONG = 3500;
    public static final int DURATION_INDEFINITE = -1;

    /**
     * Bound to the main looper, so the delayed dismiss runs on the UI thread whichever thread
     * posted it.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final Context context;
    private final CharSequence text;
    private final int duration;
    private final int layoutRes;
    private final float horizontalMargin;
    private int gravity = Gravity.BOTTOM;
    private int yOffset;
    private View view;
    private Toast toast;
    /**
     * One task per instance, so removeCallbacks in dismiss cancels only this tip's timer.
     */
    private final Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private ToastUtils(Context context, CharSequence text, int duration, int layoutRes, float horizontalMargin) {
        this.context = context;
        this.text = text;
        this.duration = duration;
        this.layoutRes = layoutRes;
        this.horizontalMargin = horizontalMargin;
    }

    public static ToastUtils makeText(Context context, CharSequence text) {
        return new ToastUtils(context, text, DURATION_SHORT, 0, 0.0f);
    }

    public static ToastUtils makeText(Context context, int textRes) {
        return makeText(context, context.getString(textRes));
    }

    /**
     * A tip from a layout holding a TextView with id android.R.id.message (or any TextView as
     * its root), shown over the activity's window.
     */
    public static ToastUtils make(Context context, CharSequence text, int duration, int layoutRes, float horizontalMargin) {
        return new ToastUtils(context, text, duration, layoutRes, horizontalMargin);
    }

    public static void show(String text) {
        makeText(AppContext.getContext(), text).show();
    }

    public static void show(int textRes) {
        makeText(AppContext.getContext(), textRes).show();
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setYOffset(int yOffset) {
        this.yOffset = yOffset;
    }

    public void show() {
        if (layoutRes == 0 || !(context instanceof Activity)) {
            // Any duration other than DURATION_SHORT, DURATION_INDEFINITE included, maps to
            // LENGTH_LONG.
            toast = Toast.makeText(context, text, duration == DURATION_SHORT ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
            toast.show();
            return;
        }
        // Showing a tip that is already visible does nothing, so its view is never added twice.
        if (isShowing()) {
            return;
        }
        view = LayoutInflater.from(context).inflate(layoutRes, null);
        // When no message view is found, the layout's own text stays in place.
        TextView message = view instanceof TextView ? (TextView) view : (TextView) view.findViewById(android.R.id.message);
        if (message != null) {
            message.setText(text);
        }
        // Full width and content height; not focusable and not touchable, so touches pass through
        // to the activity below.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = gravity;
        params.y = yOffset;
        // WindowManager reads this as a fraction of the container width, not as pixels.
        params.horizontalMargin = horizontalMargin;
        ((Activity) context).getWindowManager().addView(view, params);
        if (duration != DURATION_INDEFINITE) {
            // With DURATION_SHORT this removes the view 2000 ms later.
            HANDLER.postDelayed(dismissTask, duration);
        }
    }

    public boolean isShowing() {
        return view != null && view.getParent() != null;
    }

    public void dismiss() {
        // Drops any pending timer first, so it cannot fire after a manual dismiss.
        HANDLER.removeCallbacks(dismissTask);
        if (toast != null) {
            toast.cancel();
        }
        if (isShowing()) {
            ((Activity) context).getWindowManager().removeViewImmediate(view);
        }
        // Clearing the view makes isShowing false, so show can add a fresh one.
        view = null;
    }
}
