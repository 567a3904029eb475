package com.lab.ugcmodule.media;

import java.io.IOException;

/**
 * One step of a media job: reads its input video and writes the changed copy to its output.
 */
public interface MediaOperator {

    String getOutput();

    void apply(Progress progress) throws IOException;

    /** Hears the share of the step done, 0 to 100; answers true when the job was cancelled. */
    interface Progress {
        boolean onProgress(int percent);
    }
}
