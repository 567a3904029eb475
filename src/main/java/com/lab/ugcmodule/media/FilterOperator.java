package com.lab.ugcmodule.media;

import org.wysaid.nativePort.CGEFFmpegNativeLibrary;

import java.io.IOException;

/**
 * Draws a video again through a CGE filter rule (the images the rule names come from the
 * callback FilterImageLoader registers).
 */
public class FilterOperator implements MediaOperator {

    private final String input;
    private final String output;
    private final String filterConfig;

    public FilterOperator(String input, String output, String filterConfig) {
        this.input = input;
        this.output = output;
        this.filterConfig = filterConfig;
    }

    @Override
    public String getOutput() {
        return output;
    }

    @Override
    public void apply(Progress progress) throws IOException {
        if (!CGEFFmpegNativeLibrary.generateVideoWithFilter(output, input, filterConfig, 1.0f, null, null, 0f, false)) {
            throw new IOException("filter failed: " + filterConfig);
        }
    }
}
