package com.yixia.plugin.ui.resolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.yixia.plugin.tools.api.resolution.data.ResolutionItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The device resolutions the server lists are cached per device; an empty size is no answer. */
@RunWith(RobolectricTestRunner.class)
public class LocalResolutionRepositoryTest {

    private static ResolutionItem item(String device, int width, int height) {
        ResolutionItem item = new ResolutionItem();
        item.setDeviceName(device);
        item.setWidth(width);
        item.setHeight(height);
        return item;
    }

    @Test
    public void cachedPerDeviceAndReplaced() throws Exception {
        LocalResolutionRepository repository = LocalResolutionRepository.getInstance();
        repository.saveResolutions(Arrays.asList(item("Pixel", 540, 960), item("Nexus", 0, 0)));
        assertEquals(540, awaitWidth(repository, 540).getWidth());
        // each save writes on an io thread of its own: the next one waits for this one's row
        repository.saveResolutions(Arrays.asList(item("Pixel", 720, 1280)));

        ResolutionItem cached = awaitWidth(repository, 720);
        assertEquals(720, cached.getWidth());
        assertEquals(1280, cached.getHeight());
        try {
            repository.getCachedResolution("Nexus").blockingFirst();
            fail("a zero size is no cached resolution");
        } catch (NullPointerException expected) {
            // fromCallable refuses the null the query gives
        }
    }

    private static ResolutionItem awaitWidth(LocalResolutionRepository repository, int width) throws Exception {
        ResolutionItem cached = null;
        for (int i = 0; i < 100 && (cached == null || cached.getWidth() != width); i++) {
            Thread.sleep(20);
            try {
                cached = repository.getCachedResolution("Pixel").blockingFirst();
            } catch (RuntimeException notYet) {
                cached = null;
            }
        }
        return cached;
    }
}
