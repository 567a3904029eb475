package video.perfection.com.playermodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import video.common.base.core.media.AudioUtils;

/**
 * A thin horizontal bar over the feed that shows the music volume while the volume keys are
 * pressed: each press moves the volume one step and the bar follows it.
 */
public class HorizontalPlayerVolumeView extends ProgressBar {

    private static final int SHOW_MS = 1500;

    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            setAlpha(0f);
        }
    };

    public HorizontalPlayerVolumeView(Context context) {
        this(context, null);
    }

    public HorizontalPlayerVolumeView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setAlpha(0f);
    }

    /** Moves the volume by the steps given (negative lowers it) and shows the new level. */
    public void adjustVolume(int steps) {
        int max = AudioUtils.getMaxVolume(getContext());
        AudioUtils.setVolume(getContext(), AudioUtils.getVolume(getContext()) + steps);
        setMax(max);
        setProgress(AudioUtils.getVolume(getContext()));
        setAlpha(1f);
        removeCallbacks(hide);
        postDelayed(hide, SHOW_MS);
    }
}
