package com.lab.ugcmodule.event;

import com.lab.ugcmodule.upload.UploadParams;

import java.util.List;

/**
 * Posted by an upload task: its state (MediaUploadTask.STATE_*), progress in percent (-1 when
 * done), the URLs of the uploaded parts on success (cover first) or the error message on failure.
 */
public class UploadEvent {

    private final int state;
    private final long progress;
    private final UploadParams params;
    private List<String> urls;
    private String errorMessage;

    public UploadEvent(int state, long progress, UploadParams params) {
        this.state = state;
        this.progress = progress;
        this.params = params;
    }

    public int getState() {
        return state;
    }

    public long getProgress() {
        return progress;
    }

    public UploadParams getParams() {
        return params;
    }

    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
