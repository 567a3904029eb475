package video.perfection.com.playermodule.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.daldevik.player.playimpl.TextureVideoPlayer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import server.TestServer;

/**
 * J10: a video of the feed plays: data fragment → OuterSquarePlayFragment → PlayerModuleFacade →
 * NativePlayerModule → PlayerController → the system player (Robolectric's MediaPlayer).
 */
@RunWith(RobolectricTestRunner.class)
public class SquarePlayTest {

    @BeforeClass
    public static void server() throws Exception {
        TestServer.get();
    }

    @Test
    public void theTargetCardPlaysThroughTheSystemPlayer() throws Exception {
                // on Wi-Fi (on mobile data the player first asks to go on)
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(15000, 100));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PlayerFragmentForSquare square = new PlayerFragmentForSquare();
        square.setPageConfig(18, null, 0, null);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, square).commitNow();
        PlayerSquareDataFragment data = (PlayerSquareDataFragment)
                square.getChildFragmentManager().findFragmentByTag("tagInFragmentSquareDataFragment");
        OuterSquarePlayFragment play = (OuterSquarePlayFragment)
                square.getChildFragmentManager().findFragmentByTag("tagInFragmentSquarePlayFragment");
        TestServer.await(() -> data.getPlayList() != null && !data.getPlayList().isEmpty());

        data.mSquareRecyclerView.scrollToPosition(1);
        data.mSquareRecyclerView.setTargetPositionToPlay(1);
        data.scheduleAutoPlay();
        TestServer.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            TextureVideoPlayer player = find(activity.getWindow().getDecorView());
            return player != null && player.isPlaying();
        });
        assertEquals("v1", play.getCurrentPlayVideoId());
        assertTrue(play.isVideoViewInPlayStatus());
        assertEquals(15000, find(activity.getWindow().getDecorView()).getDuration());
    }

    private static TextureVideoPlayer find(View view) {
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
}
