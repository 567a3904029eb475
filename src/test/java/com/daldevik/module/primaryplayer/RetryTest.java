package com.daldevik.module.primaryplayer;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import server.TestServer;
import video.perfection.com.playermodule.player.PlayerSquareDataFragment;
import video.perfection.com.playermodule.player.Players;

/** A feed video whose address does not load in time is played from its backup address. */
@RunWith(RobolectricTestRunner.class)
public class RetryTest {

    @BeforeClass
    public static void server() throws Exception {
        TestServer.get();
    }

    @Test
    public void aLoadingTimeoutRetriesWithTheBackupAddress() throws Exception {
        Players.wifiAndMedia();
        List<DataSource> opened = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            opened.add(source);
            // the first address never gets ready
            return new ShadowMediaPlayer.MediaInfo(15000, opened.size() == 1 ? -1 : 100);
        });
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PlayerSquareDataFragment data = Players.openFeed(activity, 18);
        // the loading timeout (20 s) moves the play to the backup address
        Players.playAt(activity, data, 1);

        assertEquals(2, opened.size());
        assertEquals(DataSource.toDataSource(TestServer.get().url() + "media/v1.mp4"), opened.get(1));
    }
}
