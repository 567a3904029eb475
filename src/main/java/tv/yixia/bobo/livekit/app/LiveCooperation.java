/*
 * Acts as a process-wide proxy for the host's LiveHostBridge. The host injects a real
 * implementation through setCooperationImpl, via LiveProviderImpl, and every interface method here
 * forwards to it. Until a delegate is set, or after null is passed in, queries return null or
 * false and requests do nothing, so callers must handle null results. The single instance is
 * created lazily on the first getInstance call.
 */
package tv.yixia.bobo.livekit.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.lanvevio.host.live.LiveHostBridge;

import java.util.Map;

public class LiveCooperation implements LiveHostBridge {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static LiveCooperation instance;
    /**
     * Delegate supplied by the host; null until injected, and a later setCooperationImpl call
     * replaces it.
     */
    private LiveHostBridge impl;

    private LiveCooperation() {}

    /**
     * The first check avoids taking the lock once the instance exists; the second, inside the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static LiveCooperation getInstance() {
        if (instance == null) {
            synchronized (LiveCooperation.class) {
                if (instance == null) {
                    instance = new LiveCooperation();
                }
            }
        }

        return instance;
    }

    public void setCooperationImpl(LiveHostBridge impl) {
        this.impl = impl;
    }


    /**
     * With no delegate this returns null, so callers cannot tell an unset bridge from a delegate
     * that returned null.
     */
    @Override
    public String simpleGeneralChannel(int flag) {
        return impl != null ? impl.simpleGeneralChannel(flag) : null;
    }

    @Override
    public String simpleGeneralChannel(int flag, int i, String s) {
        return impl != null ? impl.simpleGeneralChannel(flag, i, s) : null;
    }

    @Override
    public Bundle generalChannel(int flag, Bundle data) {
        return impl != null ? impl.generalChannel(flag, data) : null;
    }

    @Override
    public Bundle generalChannel(Context ctx, int flag, Bundle data) {
        return impl != null ? impl.generalChannel(ctx, flag, data) : null;
    }

    @Override
    public void requestSendStatisticEvent(String s, Map<String, String> map) {
        if (impl != null) {
            impl.requestSendStatisticEvent(s, map);
        }
    }

    @Override
    public boolean isDeveloperEnvironment() {
        // Evaluates to false when no delegate is set, so an unset bridge reads as a non-developer
        // environment.
        return impl != null && impl.isDeveloperEnvironment();
    }

    @Override
    public void requestLogin(Activity ctx, int requestCode) {
        if (impl != null) {
            impl.requestLogin(ctx, requestCode);
        }
    }

    @Override
    public void requestShare(Activity ctx, Bundle data) {
        if (impl != null) {
            impl.requestShare(ctx, data);
        }
    }

    @Override
    public void requestProcessScheme(Activity ctx, String scheme) {
        if (impl != null) {
            impl.requestProcessScheme(ctx, scheme);
        }
    }

    @Override
    public void requestOpenWebView(Activity ctx, String url, Bundle data) {
        if (impl != null) {
            impl.requestOpenWebView(ctx, url, data);
        }
    }

    @Override
    public Map<String, String> getApiPublicParams(@Nullable Context context) {
        // Returns null, not an empty map, when no delegate is set, so callers must null-check
        // before merging parameters.
        return impl != null ? impl.getApiPublicParams(context) : null;
    }
}
