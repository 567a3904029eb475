/*
 * Callbacks of a play task: before work, on success, on failure, or on cancellation.
 */
package com.daldevik.player;

public interface TaskCallback {

    void onPreExecute(PlayParams playParams);

    void onPostExecute(PlayParams playParams, MediaInfo mediaInfo);

    void onFailed(PlayParams playParams, MediaInfo mediaInfo);

    void onCancelled(PlayParams playParams);
}
