/*
 * Callback contract for a named asynchronous task that reports either a response with an optional
 * extra object, or a failure.
 */
package tv.yixia.bobo.livekit.callback;

import android.support.annotation.NonNull;

import video.perfection.com.commonbusiness.net.DataResponse;

public interface ITaskListener {

    void onSuccess(@NonNull String taskName, Object extra, @NonNull DataResponse dataResponse);

    void onFailure(@NonNull String taskName, @NonNull Throwable throwable);

}
