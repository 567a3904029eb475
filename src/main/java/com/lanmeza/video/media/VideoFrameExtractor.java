/*
 * Pulls still frames from a video file through one MediaMetadataRetriever held in a static field.
 * Each method creates it lazily through getRetriever, sets the path as its source and usually
 * reads the duration metadata in milliseconds, converting it to microseconds to pick frame times.
 * Results come back as bitmaps or as JPEG bytes in an InputStream, and any failure is caught and
 * yields null. Only getFrameStream releases the retriever afterwards. Because the field is shared
 * and unsynchronised, calls from different threads must not overlap.
 */
package com.lanmeza.video.media;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import com.kg.v1.device.DeviceInfo;

import video.util.ViewUtils;
import yixia.lib.core.util.Logger;

public class VideoFrameExtractor {
    private static final String TAG = "MediaMetadataUtil";
    public static final int FRAME_COUNT = 6;
    public static final int MAX_RETRY_COUNT = 3;
    /**
     * One second in microseconds, the unit of getFrameAtTime; it splits a video into roughly
     * one-second steps.
     */
    private static final long THRESHOLD_US = 1000000L;
    /**
     * Computed once when the class loads, from the screen width minus 64 dp of margin divided
     * among FRAME_COUNT cells, so the application context must be available before first use.
     */
    public static final int GRID_CELL_WIDTH = (DeviceInfo.getScreenWidth() - ViewUtils.dipToPx(yixia.lib.core.util.AppContext.getContext(), 24 + 40)) / FRAME_COUNT;
    public static final int GRID_CELL_HEIGHT = ViewUtils.dipToPx(yixia.lib.core.util.AppContext.getContext(), 60);
    public static final int THUMB_HEIGHT = 120;
    /**
     * Byte limit that getFrameStream tries to keep its JPEG under by lowering quality.
     */
    private static final int MAX_FRAME_BYTES = 100000;
    static MediaMetadataRetriever retriever = null;

    public static MediaMetadataRetriever getRetriever() {
        if (retriever == null) {
            retriever = new MediaMetadataRetriever();
        }
        return retriever;
    }

    /**
     * Clears the field after releasing so the next getRetriever builds a fresh instance; any
     * throwable is rethrown unchecked through sneakyThrow.
     */
    public static void releaseRetriever() {
        try {
            if (retriever != null) {
                retriever.release();
                retriever = null;
            }
        } catch (final Throwable ex5) {
            throw sneakyThrow(ex5);
        }
    }

    public static InputStream getFrameStream(final String path) {
        ByteArrayInputStream result = null;
        Bitmap bitmap = null;
        int retries;
        try {
            getRetriever();
            retriever.setDataSource(path);
            // A negative time lets the retriever return whatever frame it treats as
            // representative.
            bitmap = retriever.getFrameAtTime(-1L);
            // no frame returned: retry at the first few microseconds
            for (retries = -1; bitmap == null && retries < MAX_RETRY_COUNT; bitmap = retriever.getFrameAtTime(retries)) {
                // The counter starts at -1 and is incremented before each request, so the times 0,
                // 1, 2 and 3 microseconds are tried, at most four extra attempts.
                ++retries;
            }
            if (bitmap != null) {
                final ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                // lower the JPEG quality step by step until the frame fits MAX_FRAME_BYTES
                for (int quality = 100; stream.toByteArray().length > MAX_FRAME_BYTES && quality > 10; quality -= 10) {
                    // The body runs before the decrement, so it first re-encodes at 100 and the
                    // lowest quality reached is 20; a frame still over the limit is returned at
                    // that size.
                    stream.reset();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
                }
                result = new ByteArrayInputStream(stream.toByteArray());
            }
        }
        catch (final IllegalArgumentException ex) {
            // unreadable source: fall through with the current result
        }
        catch (final RuntimeException ex2) {
            // extraction failed: fall through with the current result
        }
        finally {
            // Runs on every path; the JPEG bytes are already copied into result, so recycling the
            // bitmap here leaves the returned stream intact.
            try {
                releaseRetriever();
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
            catch (final RuntimeException ex4) {
                // cleanup failures are ignored
            }
        }
        return result;
    }

    /**
     * Returns frame frameIndex as a JPEG stream at quality 40, with no size limit, or null on any
     * failure, including missing duration metadata, which makes parseLong throw; the retriever is
     * left open.
     */
    public static InputStream getFrameStreamAt(final String path, final int frameIndex) {
        ByteArrayInputStream result = null;
        Logger.d(TAG, " START: " + frameIndex);
        try {
            getRetriever();
            retriever.setDataSource(path);
            final String durationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            final long duration = Long.parseLong(durationText) * 1000L;
            // For 10,500 ms the duration is 10,500,000 µs, which gives 10 whole seconds and a step
            // of 1,050,000 µs, so index 3 seeks 3,150,000 µs. A clip under one second has a step
            // equal to its whole length, and a zero duration puts every index at time 0.
            long slicer = duration < THRESHOLD_US ? 1L : (duration / THRESHOLD_US);
            slicer = duration / slicer;
            final Bitmap frame = retriever.getFrameAtTime(slicer * frameIndex, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if (frame != null) {
                final ByteArrayOutputStream stream = new ByteArrayOutputStream();
                frame.compress(Bitmap.CompressFormat.JPEG, 40, stream);
                result = new ByteArrayInputStream(stream.toByteArray());
            }
        }
        catch (final Throwable ex) {
            // extraction failed: return the current result
        }
        finally {
            Logger.d(TAG, " END: " + frameIndex);
        }
        return result;
    }

    /**
     * Same timing as getFrameStreamAt, but returns the nearest sync-frame bitmap itself, which the
     * caller then owns, or null.
     */
    public static Bitmap getFrameAt(final String path, final int frameIndex) {
        Bitmap bitmap = null;
        try {
            getRetriever();
            retriever.setDataSource(path);
            final String durationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            final long duration = Long.parseLong(durationText) * 1000L;
            long slicer = duration < THRESHOLD_US ? 1L : (duration / THRESHOLD_US);
            slicer = duration / slicer;
            bitmap = retriever.getFrameAtTime(slicer * frameIndex, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        }
        catch (final Throwable ex) {
            ex.printStackTrace();
        }
        return bitmap;
    }

    public static Bitmap getFramePercent(final String path, final int percent) {
        Bitmap bitmap = null;
        try {
            getRetriever();
            retriever.setDataSource(path);
            final String durationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            final long duration = Long.parseLong(durationText) * 1000L;
            // Hundredths of the duration: for 10,500 ms and percent 50, the time is 105,000*50 =
            // 5,250,000 µs.
            final long slicer = duration / 100L;
            bitmap = retriever.getFrameAtTime(slicer * percent, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        }
        catch (final Throwable ex) {
            ex.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Samples six frames at the start of each sixth of the video, from time 0 up to 5/6 of the
     * duration. Each becomes a width/2 square, and they are joined with no gap, so width 120
     * yields 60x60 cells in a 360x60 strip. Missing frames shorten the strip, and with no frames
     * at all the result is null.
     */
    public static Bitmap getFrameGrid(final String path, final int width) {
        Bitmap result = null;
        try {
            getRetriever();
            retriever.setDataSource(path);
            final String durationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            final long duration = Long.parseLong(durationText) * 1000L;
            final long slicer = duration / 6L;
            final List<Bitmap> frames = new ArrayList<Bitmap>();
            for (int i = 0; i < 6; ++i) {
                final Bitmap frame = retriever.getFrameAtTime(slicer * i, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (frame != null) {
                    // scaleToWidth recycles the decoded frame, its crop recycles the scaled copy,
                    // and scaleBy recycles the square, so only the half-size square is kept.
                    frames.add(BitmapUtils.scaleBy(BitmapUtils.scaleToWidth(frame, width, true), 0.5f));
                }
            }
            result = BitmapUtils.joinHorizontal(0, frames);
        }
        catch (final Throwable ex) {
            ex.printStackTrace();
        }
        return result;
    }

    // rethrows the throwable unchanged without declaring checked exceptions
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The cast is unchecked and erased, so any throwable, checked or not, is thrown as is; the
        // method never returns, and its return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }

    public interface FrameCallback<T, V> {
        void onResult(T arg1, V arg2);
    }
}
