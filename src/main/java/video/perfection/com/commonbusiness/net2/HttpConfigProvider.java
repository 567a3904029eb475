/*
 * Supplies the HTTP library's configuration: the application context, OkHttp clients per code from
 * ApiServiceManager, and the default API host with its backup servers from HostConfig. Retry is
 * switched off for every host, and no URL is ignored.
 */
package video.perfection.com.commonbusiness.net2;

import android.content.Context;
import android.support.annotation.NonNull;

import okhttp3.OkHttpClient;

import yixia.lib.core.util.AppContext;

import java.util.List;

import tv.yixia.http.HttpConfig;
import tv.yixia.http.host.ServerHost;

public class HttpConfigProvider implements HttpConfig {

    @Override
    public Context getContext() {
        return AppContext.getContext();
    }

    @Override
    public boolean isRetryEnabled(String hostUrl) {
        return false;
    }

    @Override
    public int getRetryCount() {
        return 3;
    }

    @Override
    public boolean isIgnoredUrl(String url) {
        return false;
    }

    @NonNull
    @Override
    public OkHttpClient getHttpClient(int code) {
        // The code is passed straight to ApiServiceManager, which chooses the client.
        return ApiServiceManager.getInstance().getClient(code);
    }

    /**
     * 获取备用地址
     */
    @Override
    public List<ServerHost> getBackupHosts(String host) {
        // Returns null for hosts that HostConfig does not know.
        return HostConfig.getInstance().getServers(host);
    }

    @Override
    public String getDefaultHost() {
        return HostConfig.getApiHost();
    }


}
