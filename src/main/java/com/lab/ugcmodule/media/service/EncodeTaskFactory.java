package com.lab.ugcmodule.media.service;

/**
 * Makes {@link EncodeTask}s.
 */
public class EncodeTaskFactory {

    public static class EncodeTaskBuilder {

        /** A task that reads input and writes its result to output. */
        public EncodeTask build(String input, String output) {
            return new EncodeTask(input, output);
        }
    }
}
