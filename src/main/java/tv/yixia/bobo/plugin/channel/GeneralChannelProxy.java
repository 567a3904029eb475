/*
 * Forwards every CooperationClient call to a delegate installed at runtime on a process-wide
 * singleton. All callers share the one delegate field, so setDelegate changes the target for every
 * later call. Until a delegate is set, or after it is set to null, calls fall back: generalChannel
 * hands back its input bundle, objectChannel and getCurrentUser return null, and the void methods
 * do nothing.
 */
package tv.yixia.bobo.plugin.channel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import tv.yixia.bobo.plugin.foundation.User;

public class GeneralChannelProxy implements CooperationClient {

    private CooperationClient delegate;

    private GeneralChannelProxy() {}

    /**
     * The holder's instance is created when getInstance first touches the class, and JVM class
     * initialization runs it once.
     */
    private static class InstanceHolder {
        static GeneralChannelProxy instance = new GeneralChannelProxy();
    }

    public static GeneralChannelProxy getInstance() {
        return InstanceHolder.instance;
    }

    public void setDelegate(CooperationClient delegate) {
        this.delegate = delegate;
    }

    @Override
    public Bundle generalChannel(@Nullable Context context, String fromWho, String what, Bundle b) {
        // Logs at error level on every call, with the caller, the request name and whether a
        // delegate is present.
        Log.e("generalChannel", "fromWho = " + fromWho + "; what = " + what + "; " +
                "mICooperationClientImp = " + (delegate != null));
        // Without a delegate the caller gets its own bundle back rather than null.
        return delegate != null ? delegate.generalChannel(context, fromWho, what, b) : b;
    }

    @Override
    public Object objectChannel(@Nullable Context context, String fromWho, String what, @Nullable Object source) {
        return delegate != null ? delegate.objectChannel(context, fromWho, what, source) : null;
    }

    @Override
    public User getCurrentUser() {
        return delegate != null ? delegate.getCurrentUser() : null;
    }

    @Override
    public void updateBlockState(boolean needBlock, String source) {
        if (delegate != null) {
            delegate.updateBlockState(needBlock, source);
        }
    }

    @Override
    public void openScheme(Context context, String scheme, String source, Bundle args,
                  int launchMode) {
        if (delegate != null) {
            delegate.openScheme(context, scheme, source, args, launchMode);
        }
    }

    @Override
    public void openForResult(Activity activity, String url, String dstPkg, int requestCode,
                  Object arg) {
        if (delegate != null) {
            delegate.openForResult(activity, url, dstPkg, requestCode, arg);
        }
    }
}
