package com.lab.ugcmodule.media;

/**
 * The outcome of a media job: whether it succeeded and the file it wrote.
 */
public class OperatorResult {

    private final boolean success;
    private final String output;

    public OperatorResult(boolean success, String output) {
        this.success = success;
        this.output = output;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getOutput() {
        return output;
    }
}
