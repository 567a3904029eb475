package video.perfection.com.playermodule.player;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.daldevik.player.playimpl.TextureVideoPlayer;
import com.smart.video.UserPages;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.concurrent.Callable;

import server.TestServer;

import video.perfection.com.playermodule.launcher.PlayerLauncher;

/** Test helpers for the player: Wi-Fi and media of 15 s, and the system player on screen. */
public final class Players {

    private Players() {
    }

    /** On Wi-Fi (on mobile data the player first asks to go on); every source is 15 s long. */
    public static void wifiAndMedia() {
        network(ConnectivityManager.TYPE_WIFI);
        // frames do not run by themselves: a running loading spinner would otherwise move the clock
        // through the whole video while the screen settles
        ShadowChoreographer.setPaused(true);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(15000, 100));
    }

    /** The connected network, of that ConnectivityManager type. */
    public static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Signs in with the phone and the server's code. */
    public static void signIn(String phone) throws Exception {
        UserPages.openClickGuard();
        UserPages.signIn(phone);
    }

    /** Waits for the condition, the main looper's clock moving 50 ms a turn (frames are paused). */
    public static void await(Callable<Boolean> condition) throws Exception {
        TestServer.await(Duration.ofMillis(50), condition);
    }

    /** The feed of the page (18 recommend, 19 follow) in the activity, once its list has come. */
    public static PlayerSquareDataFragment openFeed(FragmentActivity activity, int page) throws Exception {
        PlayerFragmentForSquare square = new PlayerFragmentForSquare();
        square.setPageConfig(page, null, 0, null);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, square).commitNow();
        return feedOf(square);
    }

    /** The feed the square page shows, once its list has come. */
    public static PlayerSquareDataFragment feedOf(PlayerFragmentForSquare square) throws Exception {
        PlayerSquareDataFragment data = (PlayerSquareDataFragment)
                square.getChildFragmentManager().findFragmentByTag("tagInFragmentSquareDataFragment");
        await(() -> data.getPlayList() != null && !data.getPlayList().isEmpty());
        return data;
    }

    /** Moves the feed to the card at the position and waits until its video plays; the card. */
    public static View playAt(FragmentActivity activity, PlayerSquareDataFragment data, int position) throws Exception {
        data.mSquareRecyclerView.scrollToPosition(position);
        data.mSquareRecyclerView.setTargetPositionToPlay(position);
        data.scheduleAutoPlay();
        await(() -> playing(activity.getWindow().getDecorView()));
        return data.mSquareRecyclerView.getLayoutManager().findViewByPosition(position);
    }

    /** The system player shown under the view, or null. */
    public static TextureVideoPlayer find(View view) {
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
    public static boolean playing(View view) {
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
