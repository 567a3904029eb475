package com.lab.ugcmodule.media.ffmpeg;

import android.media.MediaMetadataRetriever;

/**
 * Facts about a video file read from its metadata.
 */
public class OperatorUtils {

    /** Videos larger than this many pixels (portrait 450x800) are compressed before upload. */
    private static final int MAX_PIXELS = 450 * 800;

    private OperatorUtils() {
    }

    /**
     * The length in whole seconds, 0 when it cannot be read.
     */
    public static long getMediaFileDuration(String path) {
        String duration = read(path, MediaMetadataRetriever.METADATA_KEY_DURATION)[0];
        return duration == null ? 0 : parse(duration) / 1000;
    }

    /**
     * {needs compressing (1) or not (0), width, height, bit rate, rotation in degrees}; all 0
     * when the file cannot be read.
     */
    public static int[] checkIsNeedCompress(String path) {
        String[] values = read(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH,
                MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, MediaMetadataRetriever.METADATA_KEY_BITRATE,
                MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        int width = parse(values[0]);
        int height = parse(values[1]);
        int bitRate = parse(values[2]);
        int rotation = parse(values[3]);
        int need = (long) width * height > MAX_PIXELS ? 1 : 0;
        return new int[]{need, width, height, bitRate, rotation};
    }

    /**
     * Puts the displayed width and height (turned by the rotation) into wah[0] and wah[1]; leaves
     * them when the file cannot be read.
     */
    public static void getVideoSizeParams(String[] wah, String path) {
        int[] info = checkIsNeedCompress(path);
        if (info[1] <= 0 || info[2] <= 0) {
            return;
        }
        boolean turned = info[4] == 90 || info[4] == 270;
        wah[0] = String.valueOf(turned ? info[2] : info[1]);
        wah[1] = String.valueOf(turned ? info[1] : info[2]);
    }

    /** The rotation in degrees, 0 when it cannot be read. */
    public static int getRotation(String path) {
        return parse(read(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)[0]);
    }

    /** The values of the keys, the file opened once; nulls when it cannot be read. */
    private static String[] read(String path, int... keys) {
        String[] values = new String[keys.length];
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            for (int i = 0; i < keys.length; i++) {
                values[i] = retriever.extractMetadata(keys[i]);
            }
            return values;
        } catch (RuntimeException e) {
            return new String[keys.length];
        } finally {
            try {
                retriever.release();
            } catch (Exception ignore) {
            }
        }
    }

    private static int parse(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
