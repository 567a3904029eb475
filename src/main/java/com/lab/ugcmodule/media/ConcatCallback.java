package com.lab.ugcmodule.media;

/**
 * Hears one media job of {@link MediaCropper}, on the main thread: its start, its progress in
 * percent, then either its failure or its result.
 */
public abstract class ConcatCallback {

    public void onStart(int sessionId) {
    }

    public void onProgressUpdate(int sessionId, int progress) {
    }

    public void onError(int sessionId) {
    }

    public void onComplete(int sessionId, OperatorResult result) {
    }
}
