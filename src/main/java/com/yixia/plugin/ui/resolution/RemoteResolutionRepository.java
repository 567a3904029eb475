/*
 * Fetches resolution data from the remote API through ApiClient's lib service. fetchResolutions
 * sends the locally stored version with the request, and fetchDeviceResolution asks for one device
 * by name. A single instance is created lazily through the Holder class.
 */
package com.yixia.plugin.ui.resolution;

import android.content.Context;
import android.content.SharedPreferences;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import com.yixia.plugin.tools.api.ApiClient;
import com.yixia.plugin.tools.api.resolution.data.ResolutionAllResponse;
import com.yixia.plugin.tools.api.resolution.data.ResolutionItem;
import com.yixia.plugin.tools.api.resolution.data.ResolutionResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import yixia.lib.core.util.AppContext;

/**
 * 远程分辨率仓库
 * <p>
 * 负责从远程API获取分辨率数据
 */
public class RemoteResolutionRepository implements ResolutionRepository {

    /**
     * 获取RemoteResolutionRepository单例实例
     *
     * @return RemoteResolutionRepository实例
     */
    public static RemoteResolutionRepository getInstance() {
        return Holder.INSTANCE;
    }

    private RemoteResolutionRepository() {
    }

    @Override
    public Observable<ResolutionAllResponse> fetchResolutions() {
        Map<String, String> params = new HashMap<String, String>();
        // Sends the saved version, or "0" when none is stored.
        params.put("version", this.getSavedVersion());
        return ApiClient.getInstance().getLibService().getAllResolutions(params);
    }

    private String getSavedVersion() {
        // Reads the private preferences file named resolution, under the interface's EMPTY_STRING
        // key.
        SharedPreferences prefs = AppContext.getContext().getSharedPreferences("resolution", Context.MODE_PRIVATE);
        return prefs.getString(EMPTY_STRING, "0");
    }

    @Override
    public Observable<ResolutionResponse> fetchDeviceResolution(String deviceName) {
        Map<String, String> params = new HashMap<String, String>();
        // The device name is sent as the device_name parameter.
        params.put("device_name", deviceName);
        // The map step returns each response unchanged, so callers get the service's responses
        // exactly as they arrive.
        return ApiClient.getInstance().getLibService().getResolution(params).map(new Function() {
            @Override
            public Object apply(Object o) throws Exception {
                return handleResponse((ResolutionResponse) o);
            }

            public ResolutionResponse handleResponse(ResolutionResponse resolution) throws Exception {
                return resolution;
            }
        });
    }

    @Override
    public Observable<ResolutionItem> getCachedResolution(String deviceName) {
        return null;
    }

    @Override
    public void saveResolutions(List<ResolutionItem> pecentage) {
    }

    /**
     * Initialised on the first getInstance call, which creates the single instance only once.
     */
    private static final class Holder {
        public static final RemoteResolutionRepository INSTANCE = new RemoteResolutionRepository();
    }
}
