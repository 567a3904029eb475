package tv.yixia.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ByteArrayImageTargetTest {

    /** A 2x2 red GIF. */
    private static final byte[] GIF = {
            'G', 'I', 'F', '8', '9', 'a', 2, 0, 2, 0, (byte) 0x80, 0, 0,
            (byte) 0xFF, 0, 0, 0, 0, 0,
            0x21, (byte) 0xF9, 4, 0, 0, 0, 0, 0,
            0x2C, 0, 0, 0, 0, 2, 0, 2, 0, 0,
            2, 2, (byte) 0x84, 0x51, 0, 0x3B};

    @Test
    public void gifWithoutTheNativeDecoderShowsItsFirstFrame() throws Exception {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(GIF, 0, GIF.length, bounds);
        assertEquals("image/gif", bounds.outMimeType);

        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        new ByteArrayImageTarget.Builder(view).build().decodeBytes(GIF);

        assertTrue(view.getDrawable() instanceof BitmapDrawable);
        assertEquals(2, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
    }
}
