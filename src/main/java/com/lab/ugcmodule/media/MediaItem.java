package com.lab.ugcmodule.media;

/**
 * A video of the device's gallery offered for editing: its file, its length in milliseconds and
 * whether the user picked it.
 */
public class MediaItem {

    private final String path;
    private final long duration;
    private boolean selected;

    public MediaItem(String path, long duration) {
        this.path = path;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
