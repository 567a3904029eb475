// Stand-in for the unidentified player view org.wysaid.view.b_2 of the app's gpuimage-plus copy
// (neutral name): VideoPlayerGLSurfaceView plus the playback controls the app calls. Nothing plays:
// start/pause only set the state, seekTo moves the position and reports the seek as complete
// through the main Looper; the position does not advance by itself and playback never completes.
package org.wysaid.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;

public class ControllableVideoPlayerView extends VideoPlayerGLSurfaceView {

    private MediaPlayer.OnSeekCompleteListener seekCompleteListener;
    private boolean repeatPlay;
    private boolean playing;
    private int position;

    public ControllableVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRepeatPlay(boolean repeatPlay) {
        this.repeatPlay = repeatPlay;
    }

    public void setOnSeekCompletionListener(MediaPlayer.OnSeekCompleteListener listener) {
        this.seekCompleteListener = listener;
    }

    public void start() {
        playing = player != null;
    }

    public void pause() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void seekTo(int msec) {
        position = Math.max(0, msec);
        final MediaPlayer current = player;
        if (current == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MediaPlayer.OnSeekCompleteListener listener = seekCompleteListener;
                if (listener != null && player == current) {
                    listener.onSeekComplete(current);
                }
            }
        });
    }

    public int getCurrentPosition() {
        return position;
    }

    @Override
    public void release() {
        playing = false;
        seekCompleteListener = null;
        super.release();
    }
}
