/*
 * state and progress are fixed at construction. The output path and error message are set
 * afterwards by whoever posts the event, and stay null when they are not set. The class does not
 * check that state is one of its documented values.
 */
package com.lab.ugcmodule.event;

/**
 * Progress of encoding the edited video: state 3 progress, 4 failed, 5 done (with the output).
 */
public class GenerateEvent {

    private final int state;
    private final int progress;
    private String outputPath;
    private String errorMessage;

    public GenerateEvent(int state, int progress) {
        this.state = state;
        this.progress = progress;
    }

    public int getState() {
        return state;
    }

    public int getProgress() {
        return progress;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
