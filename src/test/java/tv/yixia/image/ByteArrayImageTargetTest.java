/*
 * Checks that ByteArrayImageTarget decodes PNG bytes into its ImageView and scales them down to
 * the size set on its builder. Native graphics mode makes Robolectric encode and decode real
 * pixels, which the width check needs.
 */
package tv.yixia.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ByteArrayImageTargetTest {

    @Test
    public void anImageIsDecodedDownsampledToTheSizeSet() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The source is 40x20. setSize(10, 5) then asks for a quarter of it on each side.
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);

        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        new ByteArrayImageTarget.Builder(view).setSize(10, 5).build().decodeBytes(png.toByteArray());

        assertTrue(view.getDrawable() instanceof BitmapDrawable);
        // The 40-pixel width comes out as 10.
        assertEquals(10, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
    }
}
