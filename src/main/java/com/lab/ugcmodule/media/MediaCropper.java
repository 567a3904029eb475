/*
 * A singleton that gives each job a rising session id and queues it on a single-thread executor,
 * so jobs run in submission order and never overlap. Each job applies its MediaOperators one after
 * another on that thread. Every callback is posted to the main looper through post, which checks
 * cancellation again when it delivers. cancel records the highest session id issued so far. Any
 * session at or below it is skipped if it has not started, stops at the next progress check or
 * between operators, and has its undelivered callbacks dropped. Jobs submitted after cancel get
 * higher ids and run normally.
 */
package com.lab.ugcmodule.media;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import yixia.lib.core.util.Logger;

/**
 * Runs media jobs (cropping, encoding) one at a time on its own thread and reports each to its
 * {@link ConcatCallback} on the main thread. {@link #cancel()} stops the running job and the
 * queued ones; a cancelled job reports nothing more.
 */
public class MediaCropper {

    private static final String TAG = "MediaCropper";
    private static final MediaCropper INSTANCE = new MediaCropper();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AtomicInteger sessions = new AtomicInteger();
    /**
     * Written by cancel on the caller's thread and read on the worker and main threads, hence
     * volatile.
     */
    private volatile int cancelledUpTo;

    private MediaCropper() {
    }

    public static MediaCropper getInstance() {
        return INSTANCE;
    }

    /**
     * Copies durationSec seconds of src from startSec on into dst.
     */
    public int crop(String src, int startSec, int durationSec, String dst, ConcatCallback callback) {
        // The long literal makes the multiplication long, so large second counts cannot overflow
        // an int. For example, startSec 5 and durationSec 10 give the range 5,000,000 to
        // 15,000,000 µs.
        long startUs = startSec * 1000000L;
        MediaOperator crop = new RemuxOperator(src, dst, startUs, startUs + durationSec * 1000000L, true);
        return run(Collections.singletonList(crop), callback);
    }

    /**
     * Applies the operators in turn; the result is the last one's output.
     */
    public int run(final List<MediaOperator> operators, final ConcatCallback callback) {
        // The id is taken before queueing and returned, so the caller can match callbacks, which
        // all carry it, to this job.
        final int session = sessions.incrementAndGet();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                execute(session, operators, callback);
            }
        });
        return session;
    }

    public void cancel() {
        // Cancels every session issued so far, not just one. For example, after sessions 1 to 3,
        // cancelledUpTo becomes 3; the next run gets 4 and is unaffected.
        cancelledUpTo = sessions.get();
    }

    private void execute(final int session, List<MediaOperator> operators, final ConcatCallback callback) {
        // A job cancelled while still queued reports nothing, not even onError.
        if (isCancelled(session)) {
            return;
        }
        post(session, callback, new Runnable() {
            @Override
            public void run() {
                callback.onStart(session);
            }
        });
        // An empty operator list runs no step, leaves output null and ends in onError.
        final int count = operators.size();
        String output = null;
        try {
            for (int i = 0; i < count; i++) {
                final int done = i;
                MediaOperator operator = operators.get(i);
                operator.apply(new MediaOperator.Progress() {
                    @Override
                    public boolean onProgress(final int percent) {
                        post(session, callback, new Runnable() {
                            @Override
                            public void run() {
                                // Each operator counts equally. With 3 operators, the second (done
                                // 1) at 50% gives (100 + 50) / 3 = 50.
                                callback.onProgressUpdate(session, (done * 100 + percent) / count);
                            }
                        });
                        // A true answer asks the operator to stop. RemuxOperator and
                        // TranscodeOperator then throw InterruptedIOException, and the onError
                        // posted from the catch is dropped by post because the session is
                        // cancelled.
                        return isCancelled(session);
                    }
                });
                output = operator.getOutput();
                // Catches a cancellation between operators, including for operators that never ask
                // for progress.
                if (isCancelled(session)) {
                    return;
                }
            }
            // Success requires the last operator's output to exist as a regular file. An operator
            // that returns normally without writing counts as a failure.
            final OperatorResult result = new OperatorResult(output != null && new File(output).isFile(), output);
            post(session, callback, new Runnable() {
                @Override
                public void run() {
                    if (result.isSuccess()) {
                        callback.onComplete(session, result);
                    } else {
                        callback.onError(session);
                    }
                }
            });
        } catch (IOException | RuntimeException e) {
            Logger.w(TAG, "media job " + session + " failed: " + e);
            post(session, callback, new Runnable() {
                @Override
                public void run() {
                    callback.onError(session);
                }
            });
        }
    }

    private boolean isCancelled(int session) {
        return session <= cancelledUpTo;
    }

    private void post(final int session, final ConcatCallback callback, final Runnable report) {
        // With no callback, nothing is posted at all, but the job still runs.
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The check happens at delivery time, so reports posted before cancel but not yet
                // run are dropped as well.
                if (!isCancelled(session)) {
                    report.run();
                }
            }
        });
    }
}
