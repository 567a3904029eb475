/*
 * Checks the upload manager's queue and the UploadEvent states its tasks post. Tasks come out of
 * getNextTask in the order they were added, each only once. A state change on a task posts an
 * event, which the test collects through the EventBus while it is registered.
 */
package com.lab.ugcmodule.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.lab.ugcmodule.event.UploadEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Uploads run oldest first, one at a time; a failed one is not taken again, a finished one leaves. */
@RunWith(RobolectricTestRunner.class)
public class UploadManagerTest {

    /**
     * States of every event received while registered, in the order they were posted.
     */
    private final List<Integer> states = new ArrayList<>();

    @Subscribe
    public void onUploadEvent(UploadEvent event) {
        states.add(event.getState());
    }

    @Test
    public void queueRunsOneAtATime() {
        UploadManager manager = UploadManager.getInstance();
        // The manager is a shared singleton, so tasks from other tests are cleared first.
        manager.clearTasks();
        MediaUploadTask first = new MediaUploadTask(new UploadParams("/no/a.mp4", "/no/a.jpg", "a"));
        MediaUploadTask second = new MediaUploadTask(new UploadParams("/no/b.mp4", "/no/b.jpg", "b"));
        manager.addTask(first);
        manager.addTask(second);

        assertSame(first, manager.getNextTask());
        assertSame(second, manager.getNextTask());
        // Both tasks have been taken, so nothing is left: a taken task is not handed out again.
        assertNull(manager.getNextTask());

        EventBus.getDefault().register(this);
        try {
            // The "/no" paths need not exist: no upload runs here, only states change.
            first.failUpload("offline");
            second.setState(MediaUploadTask.STATE_SUCCESS);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // success is reported once, without a failure after it
        assertEquals(2, states.size());
        assertEquals(MediaUploadTask.STATE_FAILED, (int) states.get(0));
        assertEquals(MediaUploadTask.STATE_SUCCESS, (int) states.get(1));
        // A task added after the others ended is the very next one, so neither earlier task still
        // waits ahead of it.
        manager.addTask(new MediaUploadTask(new UploadParams("/no/c.mp4", "/no/c.jpg", "c")));
        assertEquals("c", manager.getNextTask().getParams().getTitle());
    }
}
