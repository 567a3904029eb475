/*
 * Walks a three-item play list forward and back through PlayDataCenter, checking the returned
 * items, the end checks and the current index after each move.
 */
package com.daldevik.simpleplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.kg.v1.player.event.PlayEventDispatcher;
import com.kg.v1.player.model.PlayRequest;
import com.kg.v1.player.model.VideoSourceType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The play list's next / previous moves stop at its ends without moving the position. */
@RunWith(RobolectricTestRunner.class)
public class PlayDataCenterTest {

    @Test
    public void nextAndPreviousWalkTheListAndStopAtItsEnds() {
        PlayRequest a = new PlayRequest(VideoSourceType.OnlineVideo);
        PlayRequest b = new PlayRequest(VideoSourceType.OnlineVideo);
        PlayRequest c = new PlayRequest(VideoSourceType.OnlineVideo);
        PlayDataCenter list = new PlayDataCenter(new PlayEventDispatcher());
        // The current video is set before the list, and setting the list still finds b at index 1.
        list.setCurrentVideo(b);
        list.setPlayList(Arrays.asList(a, b, c));
        assertEquals(1, list.getCurrentIndex());

        // c is returned and the index moves to 2; the next call at the end returns null and leaves
        // the index at 2.
        assertSame(c, list.getNextVideo());
        assertFalse(list.hasNextVideo());
        assertNull(list.getNextVideo());
        assertEquals(2, list.getCurrentIndex());

        assertSame(b, list.getPreviousVideo());
        assertSame(a, list.getPreviousVideo());
        assertFalse(list.hasPreviousVideo());
        assertNull(list.getPreviousVideo());
        assertEquals(0, list.getCurrentIndex());
        // No setter is called, so true is the value a fresh PlayDataCenter holds.
        assertTrue(list.isKeepOnComplete());
    }
}
