/*
 * Carries one video's identity, addresses, size, cover and playback state to the player. getExtras
 * packs the size, the backup address and the expiry into a new Bundle for the play task, and
 * getCachedPath and isDownloaded ask DownloadCenter about the copy kept for videoId. The uuid is
 * drawn at construction, so two requests for the same video still differ. It is a serialized
 * field, so a deserialized copy keeps the same uuid.
 */
package com.kg.v1.player.model;

import android.os.Bundle;
import android.text.TextUtils;

import com.kg.v1.download.DownloadCenter;

import java.io.Serializable;
import java.util.UUID;

import video.perfection.com.commonbusiness.model.PerfectVideo;
import video.perfection.com.commonbusiness.model.RecommendVideoReasonBean;

/**
 * One video handed to the player: where it comes from, its addresses and their expiry, its size,
 * cover and owner, and where playback starts.
 */
public class PlayRequest implements Serializable {

    /**
     * Declared explicitly so the serialized form does not rely on a computed id.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Keys of the Bundle built by getExtras; a reader must use these same names.
     */
    public static final String EXTRA_VIDEO_WIDTH = "videoWidth";
    public static final String EXTRA_VIDEO_HEIGHT = "videoHeight";
    public static final String EXTRA_BACKUP_URL = "backupUrl";
    public static final String EXTRA_EXPIRE_TIME = "expireTime";

    /**
     * Final and set only in the constructor, so it cannot change after the request is built.
     */
    private final VideoSourceType sourceType;
    /**
     * Random per instance: it tells requests apart, not videos, and no setter changes it.
     */
    private final String uuid = UUID.randomUUID().toString();
    private int type;

    private String videoId;
    private String userId;
    private String contentId;
    private String impressionId;
    private String heelId;
    private String title;
    private String duration;
    private String userName;

    private String playUrl;
    private String altPlayUrl;
    /**
     * Set from outside; getCachedPath does not read it but asks DownloadCenter instead.
     */
    private String localPath;
    /** Server time (seconds) after which the play addresses are no longer valid; 0 is none. */
    private long expireTime;
    private long fileSize;
    private int videoWidth;
    private int videoHeight;

    private String coverUrl;
    private int coverWidth;
    private int coverHeight;

    /**
     * The point where playback starts; resetPlayState puts it back to 0.
     */
    private int playPosition;
    private boolean shared;

    private int statisticFromSource;
    private String pushMsgTaskId;
    private String pushMsgId;
    private RecommendVideoReasonBean reason;
    private PerfectVideo perfectVideo;

    public PlayRequest(VideoSourceType sourceType) {
        this.sourceType = sourceType;
    }

    public VideoSourceType getSourceType() {
        return sourceType;
    }

    public String getUuid() {
        return uuid;
    }

    public int getType() {
        return type;
    }

    /** The values the play task needs besides the address. */
    public Bundle getExtras() {
        Bundle extras = new Bundle();
        extras.putInt(EXTRA_VIDEO_WIDTH, videoWidth);
        extras.putInt(EXTRA_VIDEO_HEIGHT, videoHeight);
        // With no backup address, null is stored under the key.
        extras.putString(EXTRA_BACKUP_URL, altPlayUrl);
        // Stays 0 when no expiry was set.
        extras.putLong(EXTRA_EXPIRE_TIME, expireTime);
        return extras;
    }

    /** The copy of this video kept by the download center, if it has one. */
    public String getCachedPath() {
        // Only the first path is used; a null or empty array gives null.
        String[] paths = DownloadCenter.getLocalPaths(videoId);
        return paths != null && paths.length > 0 ? paths[0] : null;
    }

    public boolean isDownloaded() {
        // Answered by DownloadCenter from videoId alone, without looking at localPath.
        return DownloadCenter.isDownloaded(videoId);
    }

    /** A local video can be looked up again only when it is a download of a known video. */
    public boolean isRetryable() {
        // Only the id is checked: a null or empty videoId gives false, whether or not the video is
        // local.
        return !TextUtils.isEmpty(videoId);
    }

    /** Forgets where the last playback stopped and that its player was shared. */
    public void resetPlayState() {
        // Only the position and the shared flag are reset; addresses, expiry and the uuid stay as
        // they are.
        playPosition = 0;
        shared = false;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setImpressionId(String impressionId) {
        this.impressionId = impressionId;
    }

    public void setHeelId(String heelId) {
        this.heelId = heelId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    /**
     * Has no getter; it leaves only through getExtras, under EXTRA_BACKUP_URL.
     */
    public void setAltPlayUrl(String altPlayUrl) {
        this.altPlayUrl = altPlayUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    /**
     * Also reaches the play task through getExtras, together with the height.
     */
    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setCoverWidth(int coverWidth) {
        this.coverWidth = coverWidth;
    }

    public void setCoverHeight(int coverHeight) {
        this.coverHeight = coverHeight;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    /**
     * resetPlayState sets it back to false.
     */
    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public void setStatisticFromSource(int statisticFromSource) {
        this.statisticFromSource = statisticFromSource;
    }

    public void setPushMsgTaskId(String pushMsgTaskId) {
        this.pushMsgTaskId = pushMsgTaskId;
    }

    public void setPushMsgId(String pushMsgId) {
        this.pushMsgId = pushMsgId;
    }

    public void setReason(RecommendVideoReasonBean reason) {
        this.reason = reason;
    }

    public PerfectVideo getPerfectVideo() {
        return perfectVideo;
    }

    /**
     * The details list passes this object together with its request to onPlayDataReplaced when its
     * row is tapped.
     */
    public void setPerfectVideo(PerfectVideo perfectVideo) {
        this.perfectVideo = perfectVideo;
    }
}
