/*
 * Tests the image loader returned by ImageManagerImpl.getDelegate against a real MainActivity. The
 * first test writes an 8x6 red PNG to the cache directory, loads it through the delegate by file
 * URI and waits for a BitmapDrawable to appear. The second test pauses, resumes and stops requests
 * through the loader and reads each state back through GlideHelper.with. It then destroys the
 * activity and preloads for it.
 */
package tv.yixia.image;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.smart.video.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

import server.TestServer;

import video.perfection.com.commonbusiness.image.ImageOptions;
import yi.yichen.com.bbimg.R;

@RunWith(RobolectricTestRunner.class)
public class GlideImageLoaderTest {

    @Test
    public void localImageLoadsThroughTheAppGlideModule() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        File file = new File(activity.getCacheDir(), "cover.png");
        Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView view = new ImageView(activity);
        // Laying the view out at 80x60 gives it a size, which Glide waits for before it starts a
        // load into a view.
        view.layout(0, 0, 80, 60);

        ImageManagerImpl.getDelegate().load(activity, view, "file://" + file.getAbsolutePath(),
                ImageOptions.placeholderColorRes());

        // Glide decodes in the background and shows the image on the main thread
        TestServer.await(() -> view.getDrawable() instanceof BitmapDrawable);
        // GlideHelper.with hands out the app's own ImageRequestManager.
        assertTrue(GlideHelper.with(activity) instanceof ImageRequestManager);
        // GlideModuleConfig keeps the request under its own tag id
        assertNotNull(view.getTag(R.id.id_glide_image_target));
    }

    @Test
    public void requestsPauseAndResumeAndAClosedActivityIsNotPreloadedFor() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ImageManager loader = ImageManagerImpl.getDelegate();

        loader.pauseRequests(activity);
        assertTrue(GlideHelper.with(activity).isPaused());
        loader.resumeRequests(activity);
        assertFalse(GlideHelper.with(activity).isPaused());
        // stopRequests leaves the manager paused, just as pauseRequests does.
        loader.stopRequests(activity);
        assertTrue(GlideHelper.with(activity).isPaused());

        // The activity is taken through pause, stop and destroy first. The test has no assertion
        // after the preload, so it passes only if preload returns without starting a load.
        controller.pause().stop().destroy();
        // Glide throws when a load starts for a destroyed activity
        loader.preload((Context) activity, "file:///cover.png");
    }
}
