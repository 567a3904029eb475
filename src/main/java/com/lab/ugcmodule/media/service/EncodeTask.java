package com.lab.ugcmodule.media.service;

import com.lab.ugcmodule.media.FilterOperator;
import com.lab.ugcmodule.media.MediaOperator;
import com.lab.ugcmodule.media.TranscodeOperator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The changes to make to an edited video before it is published: a filter, the volume of its
 * sound (or none), a smaller size. {@link #build()} turns them into the steps that write the
 * result to the output path.
 */
public class EncodeTask {

    private final String input;
    private final String output;
    private String filterConfig;
    private float volume = 1f;
    private int width;
    private int height;

    EncodeTask(String input, String output) {
        this.input = input;
        this.output = output;
    }

    public void setFilter(String filterConfig) {
        this.filterConfig = filterConfig;
    }

    /** Lowers the sound by the given share (0 to 1). */
    public void setVolumeReduction(float percent) {
        volume = 1f - percent;
    }

    public void mute() {
        volume = 0f;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The steps, in order; the filter runs first, then one encode for the size and sound. */
    public List<MediaOperator> build() {
        List<MediaOperator> steps = new ArrayList<>();
        String source = input;
        boolean encode = width > 0 && height > 0 || volume != 1f;
        if (filterConfig != null) {
            String target = encode ? output + ".filter" + extension() : output;
            steps.add(new FilterOperator(source, target, filterConfig));
            source = target;
        }
        if (encode) {
            steps.add(new TranscodeOperator(source, output, width, height, volume));
        }
        return steps;
    }

    private String extension() {
        String name = new File(output).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }
}
