/*
 * Plays a card of the recommend feed through the app's play path down to Robolectric's
 * MediaPlayer, and checks playback, the mute control, pausing across the activity lifecycle and
 * the mobile-data prompt. Each test sets Wi-Fi and 15 s media, opens page 18 in a bare
 * FragmentActivity and targets position 1, the first video after the live card. The tests only
 * read the seed data, so none resets the server.
 */
package video.perfection.com.playermodule.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.daldevik.player.state.VolumeManager;
import com.smart.video.UserPages;

import java.util.List;

import server.TestServer;
import video.perfection.com.playermodule.R;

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
        PlayerSquareDataFragment data = Players.openFeed(activity, 18);
        // Waits until the card's video plays before anything is checked.
        Players.playAt(activity, data, 1);

        // The play fragment is a sibling of the data fragment, held by their parent square page
        // under a fixed tag.
        OuterSquarePlayFragment play = (OuterSquarePlayFragment) data.getParentFragment()
                .getChildFragmentManager().findFragmentByTag("tagInFragmentSquarePlayFragment");
        assertEquals("v1", play.getCurrentPlayVideoId());
        assertTrue(play.isVideoViewInPlayStatus());
        // 15000 ms comes from the media info provider set by wifiAndMedia.
        assertEquals(15000, Players.find(activity.getWindow().getDecorView()).getDuration());
    }

    @Test
    public void tappingTheVolumeIconReportsTheNewMuteState() throws Throwable {
        Players.wifiAndMedia();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Players.playAt(activity, Players.openFeed(activity, 18), 1);
        // VolumeManager is a singleton whose state can carry over from earlier tests, so the
        // expected state is worked out from the state before the tap.
        boolean muted = VolumeManager.getInstance().isMuted();
        List<String> events = UserPages.analytics(
                () -> UserPages.tap(activity.findViewById(R.id.player_module_default_player_ui_volume_img)));
        assertEquals(!muted, VolumeManager.getInstance().isMuted());
        // The event's state is 1 when the tap mutes and 0 when it unmutes; the list is printed on
        // failure.
        assertTrue(events.toString(), events.contains("feed_mute {state=" + (muted ? "0" : "1") + "}"));
    }

    @Test
    public void playbackPausesInTheBackgroundAndGoesOnOnReturn() throws Exception {
        Players.wifiAndMedia();
        // The controller is kept so the test can drive the activity's lifecycle steps.
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        PlayerSquareDataFragment data = Players.openFeed(screen.get(), 18);
        Players.playAt(screen.get(), data, 1);
        View decor = screen.get().getWindow().getDecorView();

        // Stopping the screen must stop playback.
        screen.pause().stop();
        Players.await(() -> !Players.playing(decor));
        // After stop the lifecycle resumes through restart, start and resume, in that order.
        screen.restart().start().resume();
        Players.await(() -> Players.playing(decor));
    }

    @Test
    public void onMobileDataTheCardPlaysOnceTheUserAgrees() throws Exception {
        Players.wifiAndMedia();
        // Overrides the Wi-Fi just set while keeping paused frames and 15 s media.
        Players.network(ConnectivityManager.TYPE_MOBILE);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PlayerSquareDataFragment data = Players.openFeed(activity, 18);
        // Done by hand because Players.playAt waits for playback, which cannot begin before the
        // user agrees.
        data.mSquareRecyclerView.scrollToPosition(1);
        data.mSquareRecyclerView.setTargetPositionToPlay(1);
        data.scheduleAutoPlay();
        Players.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View decor = activity.getWindow().getDecorView();
        // Nothing plays while the prompt is up.
        assertFalse(Players.playing(decor));
        TextView tip = decor.findViewById(R.id.tip_content_tx);
        assertTrue(tip.isShown());
        // Only the tip's start is checked; the full text is printed on failure.
        assertTrue(tip.getText().toString(), tip.getText().toString().startsWith("正在使用移动网络"));

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Agreeing through the positive button lets the card play.
        Players.await(() -> Players.playing(decor));
    }
}
