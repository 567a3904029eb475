package video.perfection.com.playermodule.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        Players.wifiAndMedia();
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
            return Players.playing(activity.getWindow().getDecorView());
        });
        assertEquals("v1", play.getCurrentPlayVideoId());
        assertTrue(play.isVideoViewInPlayStatus());
        assertEquals(15000, Players.find(activity.getWindow().getDecorView()).getDuration());
    }
}
