/*
 * Runs as a UseCase that asks the server for a plugin's Android configuration by version code and
 * package name. The raw JSON body reaches the use-case callback only when it parses and its code
 * field is 200. Every other outcome, including transport failure, reports onError without detail.
 */
package com.yixia.plugin.tools.task;

import android.util.Log;

import okhttp3.ResponseBody;

import com.yixia.plugin.tools.api.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import yixia.lib.core.arch.usecase.UseCase;

public class PluginInfoTask extends UseCase<PluginInfoTask.PluginInfoParams, PluginInfoTask.PluginInfoResult> {
    private static final String TAG = PluginInfoTask.class.getSimpleName();

    @Override
    protected void executeUseCase(PluginInfoParams param) {

        Map<String, String> map = new HashMap<>();
        map.put("plugin_version_code", String.valueOf(param.getVersionCode()));
        map.put("package_name", param.getPackageName());

        ApiClient.getInstance().getPluginListService().getAndroidConfig(map).enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The use-case callbacks below run on this same thread, so the log shows where
                // results are delivered.
                Log.d(TAG, "thread name: " + Thread.currentThread().getName());
                ResponseBody body = response.body();
                try {
                    if (body == null) {
                        getUseCaseCallback().onError();
                    } else {
                        // string() consumes the body, so the text is kept in json and passed on as
                        // is rather than read again.
                        String json = body.string();
                        JSONObject object = new JSONObject(json);
                        int code = object.getInt("code");
                        if (code == 200) {
                            getUseCaseCallback().onSuccess(new PluginInfoResult(json));
                        } else {
                            getUseCaseCallback().onError();
                        }
                    }
                } catch (Exception e) {
                    // Covers body read errors and JSON errors, including a missing or non-integer
                    // code field.
                    Log.e(TAG, "get response string error: " + e.getMessage());
                    getUseCaseCallback().onError();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                getUseCaseCallback().onError();
            }
        });
    }

    public static final class PluginInfoResult implements UseCase.ResponseValue {
        /**
         * Holds the whole response text, not only its result part, so callers parse it themselves.
         */
        private String json;
        public PluginInfoResult(String json) {

            this.json = json;
        }

        public String getJson() {
            return json;
        }

    }

    /**
     * Fields stay 0 and null until the setters run; both are sent as query values as they stand.
     */
    public static final class PluginInfoParams implements UseCase.RequestValues {
        private int versionCode;
        private String packageName;

        public int getVersionCode() {
            return versionCode;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setVersionCode(final int versionCode) {
            this.versionCode = versionCode;
        }

        public void setPackageName(final String packageName) {
            this.packageName = packageName;
        }
    }
}
