package tv.yixia.http;

import android.content.Context;

import java.util.List;

import okhttp3.OkHttpClient;
import tv.yixia.http.host.ServerHost;

/**
 * What the network layer needs from the app: its context, its clients and the backup addresses of
 * each API host.
 */
public interface HttpConfig {

    Context getContext();

    boolean isRetryEnabled(String hostUrl);

    int getRetryCount();

    boolean isIgnoredUrl(String url);

    OkHttpClient getHttpClient(int code);

    List<ServerHost> getBackupHosts(String host);

    String getDefaultHost();
}
