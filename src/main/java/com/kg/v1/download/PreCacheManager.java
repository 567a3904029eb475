/*
 * Keeps a queue of video requests and drains it one request at a time on the background executor,
 * with the object's monitor guarding the queue and the running flag. addTasks fills the queue and
 * calls next, which takes the head and sets running; the worker fetches, clears running and calls
 * next again, so the chain goes on until the queue is empty or paused is set. fetch writes to a
 * .part file and renames it to <videoId>.mp4 only when the copy is complete, and getCachedPath
 * looks only for that name. pauseAll stops the current transfer between reads, and the next
 * addTasks clears the flag.
 */
package com.kg.v1.download;

import android.content.Context;
import android.text.TextUtils;

import com.kg.v1.download.bean.DownloadRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import yixia.lib.core.util.Logger;
import yixia.lib.core.util.ThreadPoolManager;

/**
 * Fetches the feed's videos ahead of playback into the cache folder, one at a time, trying the
 * backup address when the first fails. A finished copy is kept as {@code <videoId>.mp4}.
 */
public class PreCacheManager {

    private static final String TAG = "PreCacheManager";

    private final OkHttpClient client = new OkHttpClient();
    private final LinkedList<DownloadRequest> queue = new LinkedList<>();
    /**
     * Set by addTasks; before the first call getCachedPath returns null for every id.
     */
    private File cacheDir;
    /**
     * True while a worker holds a request; it is read and written only under the monitor, which
     * keeps at most one fetch in flight.
     */
    private boolean running;
    /**
     * Volatile because the worker's read loop checks it without taking the monitor.
     */
    private volatile boolean paused;

    /**
     * Queues the requests. With {@code forward} they are fetched in the given order, else in
     * reverse (the user is scrolling back).
     */
    public synchronized void addTasks(Context context, List<DownloadRequest> requests, boolean forward, Object callback) {
        cacheDir = new File(context.getCacheDir(), "precache");
        for (DownloadRequest request : requests) {
            // Only ids that are non-empty and have no finished copy are queued; the queue itself
            // is not checked for the id.
            if (!TextUtils.isEmpty(request.videoId) && getCachedPath(request.videoId) == null) {
                request.savePath = new File(cacheDir, request.videoId + ".mp4").getAbsolutePath();
                if (forward) {
                    queue.addLast(request);
                } else {
                    // addFirst per item reverses the batch: requests A, B, C end up as C, B, A at
                    // the head, ahead of anything queued earlier.
                    queue.addFirst(request);
                }
            }
        }
        // Clearing paused here is what restarts a queue that pauseAll stopped.
        paused = false;
        next();
    }

    /** The finished copy of the video, or null. */
    public String getCachedPath(String videoId) {
        if (cacheDir == null || TextUtils.isEmpty(videoId)) {
            return null;
        }
        File file = new File(cacheDir, videoId + ".mp4");
        return file.isFile() ? file.getAbsolutePath() : null;
    }

    /** Stops fetching; the queue is kept. */
    public synchronized void pauseAll() {
        paused = true;
    }

    /** Empties the queue; finished copies are kept. */
    public synchronized void clearAll() {
        queue.clear();
    }

    /** Forgets the video and deletes its copy. */
    public synchronized void deleteTask(String videoId) {
        // Iterates a copy so that queue.remove inside the loop does not disturb the iteration;
        // every queued entry with the id is removed.
        for (DownloadRequest request : new LinkedList<>(queue)) {
            if (TextUtils.equals(request.videoId, videoId)) {
                queue.remove(request);
            }
        }
        String path = getCachedPath(videoId);
        if (path != null) {
            new File(path).delete();
        }
    }

    private synchronized void next() {
        if (paused || running || queue.isEmpty()) {
            return;
        }
        // Taken off the queue before the fetch starts, so deleteTask and clearAll no longer see
        // it.
        final DownloadRequest request = queue.removeFirst();
        running = true;
        ThreadPoolManager.getInstance().getBackgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The backup address is tried only when the first fetch returns false; its own
                // result is not checked, because success shows only as the finished file.
                if (!fetch(request.url, request.savePath)) {
                    fetch(request.backupUrl, request.savePath);
                }
                // running is cleared under the monitor before next is called; otherwise next would
                // still see it set and return, and the chain would stop.
                synchronized (PreCacheManager.this) {
                    running = false;
                }
                next();
            }
        });
    }

    private boolean fetch(String url, String savePath) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        File target = new File(savePath);
        // Bytes go to "<savePath>.part" first, so a half-written download never carries the .mp4
        // name that getCachedPath looks for.
        File part = new File(savePath + ".part");
        target.getParentFile().mkdirs();
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return false;
            }
            try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // Checked between reads of up to 8192 bytes, so pauseAll stops a transfer
                    // within one buffer; the partial file is dropped, not resumed later.
                    if (paused) {
                        part.delete();
                        return false;
                    }
                    out.write(buffer, 0, read);
                }
            }
            // The streams are closed by here; a failed rename returns false and counts as a failed
            // fetch.
            return part.renameTo(target);
        } catch (IOException | IllegalArgumentException e) {
            if (Logger.isDebug()) {
                Logger.w(TAG, "precache failed " + url + " " + e);
            }
            part.delete();
            return false;
        }
    }
}
