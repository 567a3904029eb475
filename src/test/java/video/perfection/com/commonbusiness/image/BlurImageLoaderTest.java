/*
 * Writes a 40x20 PNG, black on the left half and white on the right, to the cache directory and
 * loads it with BlurImageLoader.loadBlurImage. Once the drawable appears, the test checks that the
 * width is kept. It also reads the red channel at three points along row 10 and checks that it
 * rises across the edge, which a blur produces. Native graphics mode gives real pixels to read.
 */
package video.perfection.com.commonbusiness.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import server.TestServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlurImageLoaderTest {

    @Test
    public void imageIsShownBlurred() throws Exception {
        // left half black, right half white
        Bitmap source = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLACK);
        // Columns 20 to 39 become white. Column 19 is the last black one.
        for (int x = 20; x < 40; x++) {
            for (int y = 0; y < 20; y++) {
                source.setPixel(x, y, Color.WHITE);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "blur.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());

        BlurImageLoader.loadBlurImage("file://" + file.getAbsolutePath(), view);
        TestServer.await(() -> view.getDrawable() != null);

        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // The width stays at 40, so the result is not scaled.
        assertEquals(40, shown.getWidth());
        // the black and white halves run into each other across the edge
        int left = Color.red(shown.getPixel(0, 10));
        // Unblurred, column 19 would read 0 in red. The blur pulls it toward the white half next
        // to it.
        int edge = Color.red(shown.getPixel(19, 10));
        int right = Color.red(shown.getPixel(39, 10));
        assertTrue(left < edge && edge < right);
        // The bounds 0x20 to 0xE0 (32 to 224) require a real mix at the edge, not a value close to
        // black or white.
        assertTrue(edge > 0x20 && edge < 0xE0);
    }
}
