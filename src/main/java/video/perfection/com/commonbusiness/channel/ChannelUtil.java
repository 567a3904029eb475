package video.perfection.com.commonbusiness.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The channel the app was built for, from the manifest's "CHANNEL" meta-data.
 */
public class ChannelUtil {

    private static String channel;

    /**
     * "" when the manifest names no channel.
     */
    public static synchronized String getChannel(Context context) {
        if (channel == null) {
            channel = "";
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle metaData = info.metaData;
                Object value = metaData != null ? metaData.get("CHANNEL") : null;
                if (value != null) {
                    channel = String.valueOf(value);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // no channel
            }
        }
        return channel;
    }
}
