/*
 * Builds the three plug-in Retrofit services lazily and rebuilds them when the resolved base URL
 * changes. Each getter first calls the synchronized build. build compares the current
 * ApiClientFactory.resolve result with builtFor and only on a difference creates a new Retrofit.
 * That Retrofit has a raw-text String converter ahead of Gson and an RxJava2 call adapter. All
 * three services are replaced together.
 */
package com.yixia.plugin.tools.api;

import com.yixia.plugin.tools.api.plugins.PluginApi;
import com.yixia.plugin.tools.api.plugins.PluginConfigApi;
import com.yixia.plugin.tools.api.resolution.ResolutionApi;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import video.perfection.com.commonbusiness.net2.ApiClientFactory;

/**
 * The plug-in backend's Retrofit services, on the app's API host ({@link ApiClientFactory#resolve});
 * they are built again when that host changes.
 */
public final class ApiClient {

    private static final ApiClient INSTANCE = new ApiClient();

    /**
     * Base URL the current services were built for; it is null before the first build, so the
     * first getter always builds.
     */
    private String builtFor;
    private PluginApi pluginsService;
    private PluginConfigApi pluginListService;
    private ResolutionApi libService;

    private ApiClient() {
    }

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    public PluginApi getPluginsService() {
        build();
        return pluginsService;
    }

    public PluginConfigApi getPluginListService() {
        build();
        return pluginListService;
    }

    public ResolutionApi getLibService() {
        build();
        return libService;
    }

    private synchronized void build() {
        String baseUrl = ApiClientFactory.resolve(ApiClientFactory.baseUrl);
        if (baseUrl.equals(builtFor)) {
            return;
        }
        // Retrofit rejects a base URL without a trailing '/', so one is added when missing:
        // ".../api" becomes ".../api/". The text converter is registered before Gson, and Retrofit
        // takes the first factory that accepts a type, so String answers never reach Gson.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                .addConverterFactory(new BodyTextConverterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        pluginsService = retrofit.create(PluginApi.class);
        pluginListService = retrofit.create(PluginConfigApi.class);
        libService = retrofit.create(ResolutionApi.class);
        // builtFor is set only after all three services exist, so when building throws, the next
        // call tries again.
        builtFor = baseUrl;
    }

    /** Answers declared as String are the body text as it came. */
    private static final class BodyTextConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // Returning null passes every non-String type on to the next factory, here Gson.
            if (type != String.class) {
                return null;
            }
            return new Converter<ResponseBody, String>() {
                @Override
                public String convert(ResponseBody value) throws java.io.IOException {
                    // string() reads the whole body into memory and closes it.
                    return value.string();
                }
            };
        }
    }
}
