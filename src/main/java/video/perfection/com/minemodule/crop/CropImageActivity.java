/*
 * Serves a caller that starts this activity for a result and never shows a screen. onCreate reads
 * the source uri and extras, decode loads the bitmap, crop cuts the centred region and shrinks it,
 * and write compresses it into the output uri. Each path ends in setResult and finish, and any
 * IOException or RuntimeException becomes RESULT_CANCELED.
 */
package video.perfection.com.minemodule.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops the image of the intent's data to the "aspect_x":"aspect_y" ratio, taking the centre of
 * the image, scales it down to at most "max_x" by "max_y", and writes it to the "output" uri
 * (PNG when "as_png", else JPEG). The result is RESULT_OK with the output uri as data, or
 * RESULT_CANCELED when the image cannot be read or written.
 */
public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri source = intent.getData();
        Uri output = intent.getParcelableExtra("output");
        Bitmap cropped = null;
        try {
            Bitmap bitmap = decode(source);
            if (bitmap != null && output != null) {
                // Missing extras default to a 1:1 aspect and no size limit, since a max of 0 turns
                // scaling off in crop. An aspect of 0 throws ArithmeticException, which the catch
                // turns into RESULT_CANCELED.
                cropped = crop(bitmap, intent.getIntExtra("aspect_x", 1), intent.getIntExtra("aspect_y", 1),
                        intent.getIntExtra("max_x", 0), intent.getIntExtra("max_y", 0));
                write(cropped, output, intent.getBooleanExtra("as_png", false));
                setResult(RESULT_OK, new Intent().setData(output));
            } else {
                setResult(RESULT_CANCELED);
            }
        } catch (IOException | RuntimeException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private Bitmap decode(Uri source) throws IOException {
        if (source == null) {
            return null;
        }
        try (InputStream in = getContentResolver().openInputStream(source)) {
            // A null stream, or data BitmapFactory cannot decode (it returns null then), ends as
            // RESULT_CANCELED in onCreate.
            return in == null ? null : BitmapFactory.decodeStream(in);
        }
    }

    static Bitmap crop(Bitmap bitmap, int aspectX, int aspectY, int maxX, int maxY) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int cropWidth = width;
        // Tries the full width first and falls back to the full height when that would not fit.
        // For a 400x300 image at 1:1, 400*1/1 = 400 exceeds 300, so the crop is 300x300 taken from
        // x (400-300)/2 = 50, y 0.
        int cropHeight = width * aspectY / aspectX;
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = height * aspectX / aspectY;
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2,
                cropWidth, cropHeight);
        // The smaller ratio keeps the aspect and each side stays at least 1 pixel: the 300x300
        // crop with max 150x150 gives scale 0.5 and 150x150.
        if (maxX > 0 && maxY > 0 && (cropWidth > maxX || cropHeight > maxY)) {
            float scale = Math.min(maxX / (float) cropWidth, maxY / (float) cropHeight);
            cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(cropWidth * scale)),
                    Math.max(1, Math.round(cropHeight * scale)), true);
        }
        return cropped;
    }

    private void write(Bitmap bitmap, Uri output, boolean png) throws IOException {
        try (OutputStream out = getContentResolver().openOutputStream(output)) {
            if (out == null) {
                throw new IOException("cannot write " + output);
            }
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
