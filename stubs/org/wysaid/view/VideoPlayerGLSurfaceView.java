// Stand-in for android-gpuimage-plus's VideoPlayerGLSurfaceView (the alias org.wysaid.view.c_2):
// a filtered video player view, a renderer that cannot run here. Nothing is decoded or drawn; it
// is a plain SurfaceView (no GL thread) that reports the video as prepared through the main Looper.
package org.wysaid.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class VideoPlayerGLSurfaceView extends SurfaceView {

    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** An idle player handed to the callbacks; it is never given a data source. */
    protected MediaPlayer player;

    public VideoPlayerGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Playback never completes or fails here, so the completion callback is not called. */
    public void setVideoUri(Uri uri, final PlayPreparedCallback preparedCallback,
                            PlayCompletionCallback completionCallback) {
        if (player == null) {
            player = new MediaPlayer();
        }
        final MediaPlayer current = player;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (preparedCallback != null && player == current) {
                    preparedCallback.playPrepared(current);
                }
            }
        });
    }

    public void release() {
        mainHandler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public interface PlayPreparedCallback {

        void playPrepared(MediaPlayer player);
    }

    public interface PlayCompletionCallback {

        void playComplete(MediaPlayer player);

        boolean playFailed(MediaPlayer mp, int what, int extra);
    }
}
