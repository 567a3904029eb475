package tv.yixia.bobo.plugin.channel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import tv.yixia.bobo.plugin.foundation.User;

/**
 * What a plug-in asks of its host: general calls by name, the signed-in user, block state, and
 * opening the host's pages by scheme.
 */
public interface CooperationClient {
    Bundle generalChannel(@Nullable Context context, String fromWho, String what, Bundle b);

    Object objectChannel(@Nullable Context context, String fromWho, String what, @Nullable Object source);

    User getCurrentUser();

    void updateBlockState(boolean needBlock, String source);

    void openScheme(Context context, String scheme, String source, Bundle args, int launchMode);

    void openForResult(Activity activity, String url, String dstPkg, int requestCode, Object arg);
}
