/*
 * Holds the video path, cover path and title of one upload, set once by the constructor and only
 * read afterwards; nothing here checks them, so nulls pass through unchanged.
 */
package com.lab.ugcmodule.upload;

/**
 * What one upload sends: the video, its cover and its title.
 */
public class UploadParams {

    private final String videoPath;
    private final String coverPath;
    private final String title;

    public UploadParams(String videoPath, String coverPath, String title) {
        this.videoPath = videoPath;
        this.coverPath = coverPath;
        this.title = title;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public String getTitle() {
        return title;
    }
}
