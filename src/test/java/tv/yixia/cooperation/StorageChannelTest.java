/*
 * Robolectric tests of the pre-cache provider registered under "component.bobo.preCache". The
 * first test checks that the provider is a StorageChannel and that the host config flag follows
 * two ConfigStore settings, read back through ChannelClient. The second test hands the provider
 * three models pointing at the shared test server. It then waits for the cache to fill and checks
 * that only the type 0 and type 1 videos were fetched.
 */
package tv.yixia.cooperation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.kg.v1.common.ConfigStore;
import com.lanvevio.host.ModuleManager;
import com.lanvevio.host.cache.CacheModule;
import com.lanvevio.host.cache.PreCacheModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class StorageChannelTest {

    @Test
    public void preCacheModuleIsRegisteredAtAppCreateWithTheHostBridge() {
        CacheModule cache = ModuleManager.getInstance().getProvider("component.bobo.preCache");
        assertTrue(cache instanceof StorageChannel);
        assertTrue(cache.isEnabled());
        assertTrue(cache.isSupported());

        // the host bridge (ConfigChannel) answers the mp4 pre-cache switch from the settings
        assertFalse(ChannelClient.getInstance().isSecondFlagEnabled());
        // Turning kg_mp4_switch on is enough to switch the flag on, because
        // play_setting_pre_cache_mp4 has not been set yet.
        ConfigStore.getInstance().putBoolean("kg_mp4_switch", true);
        assertTrue(ChannelClient.getInstance().isSecondFlagEnabled());
        // kg_mp4_switch is still true here, yet setting play_setting_pre_cache_mp4 to false turns
        // the flag off again, so both settings must allow it.
        ConfigStore.getInstance().putBoolean("play_setting_pre_cache_mp4", false);
        assertFalse(ChannelClient.getInstance().isSecondFlagEnabled());

        // clearAll must leave the cache directory in place: getCacheDir still returns an existing
        // directory afterwards.
        cache.clearAll();
        assertTrue(cache.getCacheDir(ChannelClient.getInstance().getContext()).isDirectory());
    }

    @Test
    public void theVideosOfTheCacheServerAndTheLoaderAreFetchedIntoTheCache() throws Exception {
        String base = TestServer.get().url() + "media/";
        CacheModule cache = ModuleManager.getInstance().getProvider("component.bobo.preCache");
        PreCacheModel forServer = model(0, base + "v1.mp4");
        PreCacheModel forLoader = model(1, base + "v2.mp4");
        PreCacheModel other = model(2, base + "v3.mp4");

        // The three models differ only in type and file, so the test can tell which types the
        // provider fetches: 0 and 1 are expected in the cache, and 2 is expected to stay out
        // (checked last).
        cache.addModels(Arrays.asList(forServer, forLoader, other));

        // Fetching happens off the test thread, so the test polls until both expected files exist
        // instead of checking at once.
        TestServer.await(() -> cache.getCacheFile(forServer.getVideoUri()) != null
                && cache.getCacheFile(forLoader.getVideoUri()) != null);
        // The type 1 file must hold exactly the test server's reply for media/v2.mp4, read back as
        // UTF-8.
        assertEquals("media media/v2.mp4", new String(Files.readAllBytes(
                cache.getCacheFile(forLoader.getVideoUri()).toPath()), StandardCharsets.UTF_8));
        // A cached file is named by the cache key of its URI.
        assertEquals(cache.getCacheKey(forServer.getVideoUri()), cache.getCacheFile(forServer.getVideoUri()).getName());
        assertNull(cache.getCacheFile(other.getVideoUri()));
    }

    /**
     * The video id is the last path segment: ".../media/v1.mp4" gives "v1.mp4".
     */
    private static PreCacheModel model(int type, String uri) {
        PreCacheModel model = new PreCacheModel(type);
        model.setVideoUri(uri);
        model.setVideoId(uri.substring(uri.lastIndexOf('/') + 1));
        return model;
    }
}
