/*
 * The constructor fixes only the tab and whether the video was published. Every other field is
 * filled through setters after construction, so a receiver sees null, 0 or false for anything the
 * poster left unset. No method here checks or combines the fields.
 */
package com.lab.ugcmodule.event;

/**
 * Tells the main screen a short video was handed over for upload or published: the tab to show
 * and what was sent.
 */
public class VideoUploadEvent {

    private final String tab;
    private final boolean published;
    /**
     * Independent of published; nothing in this class ties the two flags together.
     */
    private boolean uploadOnly;
    private String title;
    private String description;
    private String extraInfo;
    /**
     * Stored as given; no range is enforced here.
     */
    private int progress;
    /**
     * 0 until setTaskId is called.
     */
    private long taskId;
    private String topic;
    private String coverPath;
    /**
     * coverPath and videoPath are plain strings; nothing here checks that the files exist.
     */
    private String videoPath;

    public VideoUploadEvent(String tab, boolean published) {
        this.tab = tab;
        this.published = published;
    }

    public String getTab() {
        return tab;
    }

    public boolean isPublished() {
        return published;
    }

    public boolean isUploadOnly() {
        return uploadOnly;
    }

    public void setUploadOnly(boolean uploadOnly) {
        this.uploadOnly = uploadOnly;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}
