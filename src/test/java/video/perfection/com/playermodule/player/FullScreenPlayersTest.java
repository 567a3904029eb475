/*
 * Starts each of three full-screen players the way the app does: a view intent resolved by the
 * package manager, PlayerActivityForSquare.start, and PlayerLauncher.launch. The started activity
 * is then built from its intent under Robolectric, and the test waits until a TextureVideoPlayer
 * in its window plays. Video models come straight from the player service over the replacement
 * server. Each test calls Players.wifiAndMedia first, so no mobile-data prompt appears and every
 * source reports 15 s.
 */
package video.perfection.com.playermodule.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import com.daldevik.simpleplayer.FriendsPlayerActivitySimple;
import com.daldevik.simpleplayer.PlayerActivityV2;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import server.TestServer;
import video.perfection.com.commonbusiness.model.PerfectVideo;
import video.perfection.com.commonbusiness.net2.ApiServiceManager;
import video.perfection.com.playermodule.launcher.PlayerLauncher;
import video.perfection.com.playermodule.playercard.CardDataItemForPlayer;

/** J11: the full-screen players, started the way the code starts them, play their video. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenPlayersTest {

    @BeforeClass
    public static void server() throws Exception {
        // Gets the shared server before any service request is made; these tests only read its
        // data.
        TestServer.get();
    }

    private static PerfectVideo video(String id) {
        // Blocks on the service's first emission and unwraps its payload.
        return ApiServiceManager.getInstance().getPlayerService().getVideoInfo(id).blockingFirst().getData();
    }

    private static void awaitPlaying(Activity activity) throws Exception {
        // Searching the whole decor view works whatever layout each player activity uses.
        Players.await(() -> Players.playing(activity.getWindow().getDecorView()));
    }

    @Test
    public void aLocalFileOpensInThePlayerFromAViewIntent() throws Exception {
        Players.wifiAndMedia();
        File file = File.createTempFile("clip", ".mp4");
        // An empty file is enough: the shadow media player takes its length from the info
        // provider, not from the file's bytes.
        new FileOutputStream(file).close();
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "video/mp4");
        // The manifest must route a video/mp4 view intent to PlayerActivityV2.
        assertEquals(PlayerActivityV2.class.getName(), org.robolectric.RuntimeEnvironment.getApplication()
                .getPackageManager().resolveActivity(view, 0).activityInfo.name);

        PlayerActivityV2 activity = Robolectric.buildActivity(PlayerActivityV2.class, view).setup().get();
        awaitPlaying(activity);
        // without a details page the keys still reach their default handling (volume, back)
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    }

    @Test
    public void theSquarePlayerPlaysTheHandedOverCard() throws Exception {
        Players.wifiAndMedia();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A card of type 1 carrying v2, handed over as the only entry at index 0.
        CardDataItemForPlayer card = new CardDataItemForPlayer(1);
        card.setVideo(video("v2"));
        PlayerActivityForSquare.start(host, Collections.singletonList(card), 0, null, 6, null);

        // The start only records the intent; the activity is built from it below.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(PlayerActivityForSquare.class.getName(), started.getComponent().getClassName());
        PlayerActivityForSquare activity = Robolectric.buildActivity(PlayerActivityForSquare.class, started).setup().get();
        awaitPlaying(activity);
        // The square page is the activity's first fragment, and the play fragment sits in its
        // child manager under a fixed tag.
        PlayerFragmentForSquare square = (PlayerFragmentForSquare) activity.getSupportFragmentManager().getFragments().get(0);
        OuterSquarePlayFragment play = (OuterSquarePlayFragment)
                square.getChildFragmentManager().findFragmentByTag("tagInFragmentSquarePlayFragment");
        assertEquals("v2", play.getCurrentPlayVideoId());
    }

    @Test
    public void theFriendsPlayerPlaysTheLaunchedVideo() throws Exception {
        Players.wifiAndMedia();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PlayerLauncher.launch(host, video("v3"), null, null);

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(FriendsPlayerActivitySimple.class.getName(), started.getComponent().getClassName());
        FriendsPlayerActivitySimple activity = Robolectric.buildActivity(FriendsPlayerActivitySimple.class, started).setup().get();
        awaitPlaying(activity);
        // A positive duration shows the player opened a source through the shadow's media info.
        assertTrue(Players.find(activity.getWindow().getDecorView()).getDuration() > 0);
    }
}
