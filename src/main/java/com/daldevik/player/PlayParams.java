/*
 * Holds the fields of one play request that a play task reads: addresses, ids, the source type,
 * and an extras Bundle that carries the video's width and height. PlayModeJudge relies on isLocal
 * to choose local playback, and isLocal checks the source type alone.
 */
package com.daldevik.player;

import android.os.Bundle;

import com.kg.v1.player.model.PlayRequest;
import com.kg.v1.player.model.VideoSourceType;

/**
 * The part of a {@link PlayRequest} a play task works on.
 */
public class PlayParams {

    private String uri;
    private String videoId;
    private String title;
    private String localPath;
    private boolean resume;
    private String uuid;
    private VideoSourceType sourceType;
    /**
     * Never null: it starts empty, and setExtras swaps a null for a new Bundle, so the size
     * getters need no null check.
     */
    private Bundle extras = new Bundle();

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setResume(boolean resume) {
        this.resume = resume;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public VideoSourceType getSourceType() {
        return sourceType;
    }

    public void setSourceType(VideoSourceType sourceType) {
        this.sourceType = sourceType;
    }

    public Bundle getExtras() {
        return extras;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras != null ? extras : new Bundle();
    }

    public int getVideoWidth() {
        // Bundle.getInt returns 0 for an absent key, so a request without size extras reads as 0
        // by 0.
        return extras.getInt(PlayRequest.EXTRA_VIDEO_WIDTH);
    }

    public int getVideoHeight() {
        return extras.getInt(PlayRequest.EXTRA_VIDEO_HEIGHT);
    }

    public boolean isLocal() {
        // Only the LocalVideo source type counts; a localPath on its own does not make the request
        // local.
        return sourceType == VideoSourceType.LocalVideo;
    }
}
