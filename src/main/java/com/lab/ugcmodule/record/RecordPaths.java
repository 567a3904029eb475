/*
 * Builds file paths under the app's external-files "UGC" directory for recording segments,
 * concatenated and cropped results, the cover, stickers and temporary event output. The two
 * directory getters create their directory when missing, and the other getters build on them. This
 * means the parent directory exists, but the file itself is not created. Every name is fixed
 * except newVideoPath, which uses the current time.
 */
package com.lab.ugcmodule.record;

import android.content.Context;
import android.support.annotation.NonNull;

import yixia.lib.core.util.AppContext;

import java.io.File;

import video.base.core.util.file.FileUtils;

public class RecordPaths {

    public static final String EXT_VIDEO = ".mp4";
    public static final String EXT_PNG = ".png";
    public static final String EXT_JPG = ".jpg";

    private static final String ROOT_DIR = "UGC";
    private static final String RECORDING_DIR = "tmpRecording";
    private static final String CONCAT_RESULT_NAME = "concat_result";
    private static final String CROP_RESULT_NAME = "tmpCrop_result";
    private static final String STICKER_NAME = "sticker";
    private static final String STICKER_TMP_NAME = "sticker_tmp";
    private static final String EVENT_TMP_NAME = "evTmp";

    /**
     * 获取录制存储目录.
     * ${root}/ROOT_DIR/RECORDING_DIR
     */
    public static String getRecordingDir(@NonNull Context context) {
        // getExternalFilesDir returns null when shared storage is unavailable; concatenation then
        // turns that null into the text "null". The result ends with a separator, so callers
        // append file names directly.
        String path = context.getExternalFilesDir(ROOT_DIR) + File.separator +
                RECORDING_DIR + File.separator;
        File file = new File(path);
        if (!file.exists()) {
            // mkdirs also creates any missing parents, including the UGC root.
            file.mkdirs();
        }
        return path;
    }


    public static String getRootDir(@NonNull Context context) {
        String path = context.getExternalFilesDir(ROOT_DIR) + File.separator;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    /**
     * 清空指定数据.
     */
    public static void clearRecordingDir() {
        // Uses the application context, so it needs no activity. The directory is created first if
        // missing, then emptied.
        String path = getRecordingDir(AppContext.getContext());
        File file = new File(path);
        FileUtils.clearDir(file);
    }

    public static String getConcatResultPath() {
        // A fixed name inside the recording directory, so clearRecordingDir removes this file as
        // well.
        String path = getRecordingDir(AppContext.getContext()) + CONCAT_RESULT_NAME + EXT_VIDEO;
        return path;
    }

    /**
     * 生成新的视频.
     */
    public static String newVideoPath() {
        // Named by millisecond timestamp, so two calls within the same millisecond return the same
        // path.
        return getRootDir(AppContext.getContext()) + System.currentTimeMillis() + EXT_VIDEO;
    }

    /**
     * 封面地址.
     */
    public static String getCoverPath() {
        return getRootDir(AppContext.getContext()) + "/output_cover" + EXT_JPG;
    }

    /**
     * 临时地址.
     */
    public static String getEventTmpPath() {
        return getRootDir(AppContext.getContext()) + EVENT_TMP_NAME + EXT_VIDEO;
    }

    /**
     * 截取地址.
     */
    public static String getCropResultPath() {
        return getRootDir(AppContext.getContext()) + CROP_RESULT_NAME + EXT_VIDEO;
    }

    /**
     * 贴纸文件存放位置.
     */
    public static String getStickerPath() {
        // The "tmp" subfolder is not created by getRootDir.
        return getRootDir(AppContext.getContext()) + "tmp/" + STICKER_NAME + EXT_PNG;
    }

    public static String getStickerDir() {
        // Unlike getStickerTmpDir, this returns the path with no trailing separator.
        return getRootDir(AppContext.getContext()) + STICKER_NAME;
    }

    public static String getStickerTmpDir() {
        return getRootDir(AppContext.getContext()) + STICKER_TMP_NAME + File.separator;
    }
}
