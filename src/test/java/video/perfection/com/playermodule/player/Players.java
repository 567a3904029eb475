package video.perfection.com.playermodule.player;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;

import com.daldevik.player.playimpl.TextureVideoPlayer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Test helpers for the player: Wi-Fi and media of 15 s, and the system player on screen. */
final class Players {

    private Players() {
    }

    /** On Wi-Fi (on mobile data the player first asks to go on); every source is 15 s long. */
    static void wifiAndMedia() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // frames do not run by themselves: a running loading spinner would otherwise move the clock
        // through the whole video while the screen settles
        ShadowChoreographer.setPaused(true);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(15000, 100));
    }

    /** The system player shown under the view, or null. */
    static TextureVideoPlayer find(View view) {
        if (view instanceof TextureVideoPlayer) {
            return (TextureVideoPlayer) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextureVideoPlayer found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether a system player under the view plays. */
    static boolean playing(View view) {
        if (view instanceof TextureVideoPlayer) {
            return ((TextureVideoPlayer) view).isPlaying();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (playing(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
