/*
 * Mutable model of one video to pre-cache. The type is fixed at construction, and the id, URI,
 * name, priority, length, status and flags are set afterwards. Equality and hashing depend on the
 * video URI alone, so hash sets or list lookups treat two models with the same URI as one video,
 * whatever their other fields. Status values are plain int constants defined in this class.
 */
package com.lanvevio.host.cache;

import android.text.TextUtils;

/**
 * 缓存对象
 */
public class PreCacheModel {
    /**
     * Default status for each new model; its value is 1, which STATUS_WAITING and
     * STATUS_PRE_CACHING also hold.
     */
    public static final int STATUS_IDLE = 1;

    private final int type;
    private String videoId;
    private String videoUri;
    private String videoName;
    private long priority;
    /**
     * Starts at -1 until setLength is called, so a caller can tell an unset length from a
     * zero-length video.
     */
    private long length = -1;
    private int status = STATUS_IDLE;
    private int flags;

    public PreCacheModel(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoUri() {
        return videoUri;
    }

    public void setVideoUri(String videoUri) {
        this.videoUri = videoUri;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public long getPriority() {
        return priority;
    }

    public void setPriority(long priority) {
        this.priority = priority;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    /**
     * Only the URI is compared. TextUtils.equals treats two null URIs as equal, so two models
     * without a URI are equal even when their type or id differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PreCacheModel)) {
            return false;
        }

        return TextUtils.equals(videoUri, ((PreCacheModel) o).videoUri);
    }

    /**
     * A null or empty URI hashes to 0, so models that are equal by URI always share a hash.
     */
    @Override
    public int hashCode() {
        return TextUtils.isEmpty(videoUri) ? 0 : videoUri.hashCode();
    }

    /**
     * 缓存状态 空
     */
    public static final int STATUS_NONE = 0;

    /**
     * 缓存状态 等待
     */
    public static final int STATUS_WAITING = 1;

    /**
     * 预缓存中
     */
    public static final int STATUS_PRE_CACHING = 1;

    /**
     * 缓存状态 成功
     */
    public static final int STATUS_SUCCESS = 2;

    /**
     * 缓存状态 失败
     */
    public static final int STATUS_FAILED = 3;

    /**
     * 缓存状态 取消
     */
    public static final int STATUS_CANCELLED = 4;

    /**
     * Lists length, name, id, URI, priority and status, but leaves out type and flags.
     */
    @Override
    public String toString() {
        return "PreCacheModel{" +
                "length=" + length +
                ", videoName='" + videoName + '\'' +
                ", videoId='" + videoId + '\'' +
                ", videoUri='" + videoUri + '\'' +
                ", priority=" + priority +
                ", status=" + status +
                '}';
    }
}
