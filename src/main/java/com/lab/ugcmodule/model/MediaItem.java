/*
 * Mutable media descriptor for images, videos and overlays. The ofImage, ofVideo and ofOverlay
 * factories set the type and the fields each kind uses. Plain items and images compare by type and
 * id, while overlays compare by type, path and bitmap. The constants define the item kinds, four
 * modes, and the codes for record and export events.
 */
package com.lab.ugcmodule.model;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.ColorInt;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;

import com.lab.ugcmodule.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @brief Media 数据.
 */
public class MediaItem {

    public int type;
    public String id;
    public int repeatCount = 1;
    public boolean selected = false;

    public int gravity = Gravity.CENTER;

    public int width = ViewGroup.LayoutParams.MATCH_PARENT;

    public int height = ViewGroup.LayoutParams.WRAP_CONTENT;

    /**
     * The default is a resource id turned into a string. After ofImage, this field holds the given
     * icon string instead.
     */
    public String iconRes = R.mipmap.ic_notification_d + "";

    public String source;

    public boolean enabled = false;

    public boolean loading = false;

    public boolean visible = true;

    public String path;

    public String extraInfo;

    public String cacheKey;
    //---类型.
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_OVERLAY = 3;

    @Retention(RetentionPolicy.SOURCE)
    public @interface ItemKind {

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SizeMode {

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface EventType {

    }

    public static final int MODE_FIRST = 0x1;
    public static final int MODE_SECOND = 0x2;
    public static final int MODE_THIRD = 0x3;
    public static final int MODE_FOURTH = 0x4;
    //---事件.
    public static final int EVENT_RECORD_START = 2000;
    public static final int EVENT_RECORD_STOP = 2001;
    public static final int EVENT_EXPORT_START = 2002;
    public static final int EVENT_EXPORT_PROGRESS = 2003;
    public static final int EVENT_EXPORT_DONE = 2004;
    public static final int EVENT_ERROR = 2005;

    /**
     * True only for a non-null, non-empty path.
     */
    public boolean hasPath() {
        return !TextUtils.isEmpty(path);
    }

    public Bitmap bitmap;
    public int index = 0;
    public String bitmapLabel = "原图";
    public boolean flipped = false;

    @Override
    public int hashCode() {
        // Hashing uses only id, which fits equals because equal items always share an id. The id
        // must be set before the item is hashed.
        return id.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MediaItem item = (MediaItem) o;
        if (type != item.type) return false;
        if (!TextUtils.equals(id, item.id)) return false;
        return true;
    }

    @ColorInt
    public int startFrame = 0;

    public int speed = 1;

    @ColorInt
    public int endFrame = -1;

    public String videoPath;

    public boolean muted = false;

    /**
     * Stores startTs and endTs as startFrame and endFrame. It sets videoPath rather than path, so
     * hasPath stays false for video items.
     */
    public static MediaItem ofVideo(@NonNull String id, int speed, @ColorInt int startTs, @ColorInt int endTs, String videoPath) {
        MediaItem item = new MediaItem();
        item.id = id;
        item.type = MediaItem.TYPE_VIDEO;
        item.speed = speed;
        item.startFrame = startTs;
        item.endFrame = endTs;
        item.videoPath = videoPath;
        return item;
    }

    /**
     * Builds an ImageItem and stores the icon string as both iconRes and cacheKey.
     */
    public static MediaItem ofImage(@NonNull String id, String icon) {
        MediaItem item = new ImageItem();
        item.id = id;
        item.visible = true;
        item.type = MediaItem.TYPE_IMAGE;
        item.iconRes = icon;
        item.cacheKey = icon;
        return item;
    }

    /**
     * Arguments are stored out of name order: label goes to path, iconRes to bitmapLabel, and icon
     * to bitmap. So ofOverlay("a",0,"x","y",b) and ofOverlay("b",1,"x","z",b) are equal, since id
     * and index are ignored.
     */
    public static MediaItem ofOverlay(@NonNull String id, int index, String label, String iconRes, Bitmap icon) {
        MediaItem item = new OverlayItem();
        item.type = MediaItem.TYPE_OVERLAY;
        item.id = id;
        item.index = index;
        item.path = label;
        item.bitmapLabel = iconRes;
        item.bitmap = icon;
        return item;
    }

    public static class OverlayItem extends MediaItem {
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            MediaItem item = (MediaItem) o;
            // Only the receiver's path and bitmap must be non-null. A null field on the other item
            // just makes the comparison false.
            return type == item.type && path.equals(item.path) && bitmap.equals(item.bitmap);
        }

        @Override
        public int hashCode() {
            // Uses the usual 31-multiplier hash over the same three fields that equals compares,
            // treating null as 0.
            int result = type;
            result = 31 * result + (path == null ? 0 : path.hashCode());
            result = 31 * result + (bitmap == null ? 0 : bitmap.hashCode());
            return result;
        }
    }

    public static class ImageItem extends MediaItem {
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            MediaItem item = (MediaItem) o;
            if (type != item.type) return false;
            if (!TextUtils.equals(id, item.id)) return false;
            return true;
        }
    }

}
