/*
 * Draws a two-thumb range picker over the thumbnail strip and lets the user drag either thumb
 * within fixed bounds. The host calls initDuration, places both thumbs with setThumbValue, then
 * calls initThumbs, which turns those positions into the lower and upper bounds and reports each
 * thumb through onInit. A touch picks the nearer thumb on down, clamps it on every move and again
 * on up or cancel, and notifies listeners in start, seek, stop order. setRangeTime only changes
 * the label drawn at the left thumb.
 */
package com.lab.ugcmodule.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import video.util.ViewUtils;

/**
 * Two thumbs (0 left, 1 right) laid over the thumbnail strip that pick the part of the video to
 * keep. Values are x positions in this view; the thumbs stay between the positions they had at
 * {@link #initThumbs()} and at least one second apart.
 */
public class RangeSeekBarView extends View {

    private static final long MIN_RANGE_MS = 1000;

    private final List<RangeSeekListener> listeners = new ArrayList<>();
    private final float[] thumbs = new float[2];
    private final Paint shadePaint = new Paint();
    private final Paint thumbPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int thumbWidth;
    private long durationMs;
    private float minValue;
    private float maxValue;
    /**
     * -1 while no thumb is dragged; set on a down near a thumb and cleared on up or cancel.
     */
    private int activeThumb = -1;
    private String rangeText = "";

    public RangeSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbWidth = ViewUtils.dpToPx(context, 8);
        shadePaint.setColor(0x99000000);
        thumbPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(ViewUtils.dpToPx(context, 11));
    }

    public void addRangeSeekListener(RangeSeekListener listener) {
        listeners.add(listener);
    }

    /** The video's length and the largest value a thumb may take. */
    public void initDuration(long durationMs, int maxValue) {
        this.durationMs = durationMs;
        this.maxValue = maxValue;
    }

    public void setThumbValue(int index, float value) {
        thumbs[index] = value;
        invalidate();
    }

    /** Fixes the thumbs' current values as their bounds. */
    public void initThumbs() {
        minValue = thumbs[0];
        // The upper bound is the larger of initDuration's value and the right thumb, so calling
        // initDuration after this would overwrite it.
        maxValue = Math.max(maxValue, thumbs[1]);
        for (int i = 0; i < thumbs.length; i++) {
            for (RangeSeekListener listener : listeners) {
                listener.onInit(this, i, thumbs[i]);
            }
        }
    }

    /** Shows the kept part's start and end. */
    public void setRangeTime(long startMs, long endMs) {
        // Shows tenths, truncated: 12345 ms gives 12345 / 1000 = 12 and 345 / 100 = 3, so "12.3s".
        rangeText = String.format(Locale.getDefault(), "%d.%ds - %d.%ds",
                startMs / 1000, startMs % 1000 / 100, endMs / 1000, endMs % 1000 / 100);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        // Shades what lies outside the kept part, from the lower bound to the left thumb and from
        // the right thumb to the upper bound.
        canvas.drawRect(minValue, 0, thumbs[0], height, shadePaint);
        canvas.drawRect(thumbs[1], 0, maxValue, height, shadePaint);
        // Each thumb bar is drawn on the outer side of its value, so neither bar covers the kept
        // part.
        canvas.drawRect(thumbs[0] - thumbWidth, 0, thumbs[0], height, thumbPaint);
        canvas.drawRect(thumbs[1], 0, thumbs[1] + thumbWidth, height, thumbPaint);
        canvas.drawText(rangeText, thumbs[0], textPaint.getTextSize(), textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activeThumb = nearestThumb(x);
                // Returning false on the down means the view receives no more events of this
                // gesture, so the move and up branches only see a picked thumb.
                if (activeThumb < 0) {
                    return false;
                }
                for (RangeSeekListener listener : listeners) {
                    listener.onSeekStart(this, activeThumb, thumbs[activeThumb]);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (activeThumb >= 0) {
                    moveThumb(activeThumb, x);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (activeThumb >= 0) {
                    // Clamps once more at the release point so onSeekStop reports the final value.
                    moveThumb(activeThumb, x);
                    for (RangeSeekListener listener : listeners) {
                        listener.onSeekStop(this, activeThumb, thumbs[activeThumb]);
                    }
                }
                activeThumb = -1;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private int nearestThumb(float x) {
        // A touch counts only within three thumb widths of a thumb; on a tie the left thumb wins.
        float slop = thumbWidth * 3;
        float left = Math.abs(x - thumbs[0]);
        float right = Math.abs(x - thumbs[1]);
        if (Math.min(left, right) > slop) {
            return -1;
        }
        return left <= right ? 0 : 1;
    }

    private void moveThumb(int index, float x) {
        // One second as a distance in pixels: bounds 0 and 600 on a 30000 ms video give 600 * 1000
        // / 30000 = 20. A zero duration gives no gap.
        float gap = durationMs > 0 ? (maxValue - minValue) * MIN_RANGE_MS / durationMs : 0;
        // The inner limit (the other thumb plus or minus the gap) is applied first, so when it
        // conflicts with the outer bound, the bound wins.
        float value = index == 0
                ? Math.max(minValue, Math.min(x, thumbs[1] - gap))
                : Math.min(maxValue, Math.max(x, thumbs[0] + gap));
        thumbs[index] = value;
        for (RangeSeekListener listener : listeners) {
            listener.onSeek(this, index, value);
        }
        invalidate();
    }

    public interface RangeSeekListener {
        void onInit(RangeSeekBarView view, int index, float value);

        void onSeek(RangeSeekBarView view, int index, float value);

        void onSeekStart(RangeSeekBarView view, int index, float value);

        void onSeekStop(RangeSeekBarView view, int index, float value);
    }
}
