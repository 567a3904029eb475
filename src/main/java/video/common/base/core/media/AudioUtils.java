/*
 * Reads and sets the music stream's volume through the system AudioManager, fetched anew from the
 * application context on each call. setVolume clamps the requested level with getMaxVolume before
 * applying it.
 */
package video.common.base.core.media;

import android.content.Context;
import android.media.AudioManager;

/**
 * The music stream's volume.
 */
public final class AudioUtils {

    private AudioUtils() {
    }

    private static AudioManager audio(Context context) {
        return (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public static int getMaxVolume(Context context) {
        return audio(context).getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public static int getVolume(Context context) {
        return audio(context).getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /** Sets the volume, kept within 0 and the maximum. */
    public static void setVolume(Context context, int volume) {
        // With a maximum of 15, a request of 20 becomes 15 and -3 becomes 0. The flags value 0
        // asks for no on-screen volume panel.
        audio(context).setStreamVolume(AudioManager.STREAM_MUSIC, Math.max(0, Math.min(volume, getMaxVolume(context))), 0);
    }
}
