/*
 * Drives PlaybackBufferChecker with hand-fed positions. One test reads the stall states its
 * listener receives; the other counts YkFccoinAnimEvent posts on the default EventBus while five
 * plays of one video cross half its duration.
 */
package com.kg.v1.monitor;

import static org.junit.Assert.assertEquals;

import com.daldevik.simpleplayer.PlayDataCenter;
import com.kg.v1.player.event.PlayEventDispatcher;
import com.kg.v1.player.model.PlayRequest;
import com.kg.v1.player.model.VideoSourceType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import video.perfection.com.commonbusiness.event.YkFccoinAnimEvent;

@RunWith(RobolectricTestRunner.class)
public class PlaybackBufferCheckerTest {

    private final List<Object> seen = new ArrayList<>();

    @Subscribe
    public void onCandy(YkFccoinAnimEvent event) {
        seen.add(event);
    }

    @Test
    public void aPositionThatStopsTwiceIsAStallAndMovingEndsIt() {
        List<Boolean> states = new ArrayList<>();
        PlaybackBufferChecker checker = new PlaybackBufferChecker();
        checker.setListener(states::add);
        // Four equal positions yield a single true, not one per repeat, and the first new
        // position, 900, yields a single false; 1300 adds nothing.
        checker.updatePosition(500);
        checker.updatePosition(500);
        checker.updatePosition(500);
        checker.updatePosition(500);
        checker.updatePosition(900);
        checker.updatePosition(1300);
        assertEquals(Arrays.asList(true, false), states);
    }

    @Test
    public void theCandyAnimationComesAtHalfTheVideoAtMostThreeTimesPerVideo() {
        EventBus.getDefault().register(this);
        PlayRequest video = new PlayRequest(VideoSourceType.OnlineVideo);
        video.setVideoId("v1");
        PlayDataCenter data = new PlayDataCenter(new PlayEventDispatcher());
        data.setCurrentVideo(video);
        PlaybackBufferChecker checker = new PlaybackBufferChecker();
        // Each play resets the checker and sets the same data, type 18 and a 40000 ms duration, so
        // half is 20000.
        for (int play = 0; play < 5; play++) {
            checker.reset();
            checker.setPlayerInfo(data);
            checker.setPlayType(18);
            checker.setDurationMs(40000);
            // 19000 is short of half, so the count before crossing equals the plays so far, capped
            // at 3.
            checker.updatePosition(19000);
            assertEquals(Math.min(play, 3), seen.size());
            checker.updatePosition(20000);
            // 30000 is past half but in the same play, so no second event follows.
            checker.updatePosition(30000);
        }
        assertEquals(3, seen.size());
        EventBus.getDefault().unregister(this);
    }
}
