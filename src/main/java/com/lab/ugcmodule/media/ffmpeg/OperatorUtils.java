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
        String duration = read(path, MediaMetadataRetriever.METADATA_KEY_DURATION);
        return duration == null ? 0 : parse(duration) / 1000;
    }

    /**
     * {needs compressing (1) or not (0), width, height, bit rate, rotation in degrees}; all 0
     * when the file cannot be read.
     */
    public static int[] checkIsNeedCompress(String path) {
        int width = parse(read(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        int height = parse(read(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        int bitRate = parse(read(path, MediaMetadataRetriever.METADATA_KEY_BITRATE));
        int rotation = parse(read(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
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

    private static String read(String path, int key) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.extractMetadata(key);
        } catch (RuntimeException e) {
            return null;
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
