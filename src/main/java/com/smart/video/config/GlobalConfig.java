/*
 * Loads the global remote configuration and copies its fields into several preference stores,
 * retrying a failed load with a growing delay. requestConfig fires two independent requests. The
 * first fetches the config body, which parseConfig parses and stores. The second fetches static
 * page URLs and falls back to the bundled "staticPageUrl.json" asset when none arrive. parseConfig
 * sets the shared status and retryCount; on failure it queues MSG_RETRY on a main-looper Handler
 * that calls requestConfig again after 5, 10 and then 15 seconds. After the third failed retry it
 * stops, starts DownloadManagerDelegate and clears the count.
 */
package com.smart.video.config;

import android.annotation.SuppressLint;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import yixia.lib.core.util.AppContext;
import com.kg.v1.common.ConfigStore;
import com.kg.v1.common.PreferenceManager;
import com.smart.video.push.PushScheduler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;
import org.json.JSONTokener;

import yixia.lib.core.util.Logger;
import video.core.util.PlayerPrefs;
import video.perfection.com.commonbusiness.download.DownloadManagerDelegate;
import video.perfection.com.commonbusiness.model.InvestmentWrapperBean;
import video.perfection.com.commonbusiness.model.MinenUrlConfigBean;
import video.perfection.com.commonbusiness.model.YkUrlConfigBean;
import video.perfection.com.commonbusiness.net.RxSchedulers;
import video.perfection.com.commonbusiness.net2.ApiServiceManager;

/**
 * 全局配置
 */

public class GlobalConfig {

    private final String tag = "GlobalConfig";
    /**
     * Init, Requesting or Success; parseConfig sets it from whether the response code was "0".
     */
    private GlobalConfigStatus status = GlobalConfigStatus.Init;
    /**
     * Counts scheduled retries; it goes back to 0 on success, when retries run out, and in reset.
     */
    private int retryCount = 0;
    /**
     * With the linear delay in parseConfig, this gives three retries waiting 5, 10 and 15 seconds
     * before the loop stops.
     */
    private final int maxRetries = 3;
    private static final int MSG_RETRY = 15;
    /**
     * Held only while requestConfig updates status and subscribes both requests; parseConfig
     * itself takes no lock.
     */
    private ReentrantLock lock = new ReentrantLock();

    private GlobalConfig() {

    }

    private static class GlobalConfigHolder {
        /**
         * Created when the holder class loads, so the null checks in getInstance normally pass
         * straight through.
         */
        private static GlobalConfig INSTANCE = new GlobalConfig();
    }

    public static GlobalConfig getInstance() {
        if (GlobalConfigHolder.INSTANCE == null) {
            synchronized (GlobalConfig.class) {
                if (GlobalConfigHolder.INSTANCE == null) {
                    GlobalConfigHolder.INSTANCE = new GlobalConfig();
                }
            }
        }

        return GlobalConfigHolder.INSTANCE;
    }

    public void reset() {
        // Does not remove a queued MSG_RETRY, so a retry that is already scheduled still runs
        // afterwards.
        status = GlobalConfigStatus.Init;
        retryCount = 0;
    }

    private enum GlobalConfigStatus {Init, Requesting, Success;}

    @SuppressLint("CheckResult")
    public void requestConfig() {
        lock.lock();
        // Only a call made from Init marks Requesting and drops a queued retry; the request below
        // is sent whatever the status, so calls made while Requesting or Success also reach the
        // network.
        if (GlobalConfigStatus.Init == status) {
            status = GlobalConfigStatus.Requesting;
            handler.removeMessages(MSG_RETRY);
        }

        Map<String, Object> params = new HashMap<>();
        // Sent with an empty parameter map; map turns the raw ResponseBody into its string before
        // scheduling, and a failure there reaches the error consumer.
        ApiServiceManager.getInstance().getCommonService().fetchGlobalConfig(params).map(new Function<Object, String>() {
            @Override
            public String apply(@NonNull Object response) throws Exception {
                ResponseBody responseBody = (ResponseBody) response;
                Logger.d("GlobalConfig", "accept result = " + responseBody.toString());
                return responseBody.string();
            }
        }).compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        String result = (String) o;
                        Logger.d("GlobalConfig", "accept result = " + result);
                        parseConfig(result);
                    }
                }, new Consumer() {
                    @Override
                    public void accept(@NonNull Object throwable) throws Exception {
                        // A request error schedules no retry; it starts the download manager
                        // directly, which parseConfig otherwise does only after the last retry.
                        DownloadManagerDelegate.getInstance().start();
                    }
                });

        // A one-element array lets the anonymous consumer store the fetched JSON for doFinally; an
        // empty entry means nothing usable arrived.
        final String[] urls = {""};
        ApiServiceManager.getInstance().getStatService().fetchStaticPageUrls().subscribeOn(Schedulers.io()).doFinally(new Action() {
            @Override
            public void run() throws Exception {
                // doFinally runs after success or error, so the page URLs are always set: from the
                // server JSON when the consumer stored it, otherwise from the bundled asset.
                GsonBuilder builder = new GsonBuilder();
                Gson gson = builder.enableComplexMapKeySerialization().setLenient().create();
                YkUrlConfigBean config = gson.fromJson(TextUtils.isEmpty(urls[0]) ? readAssetFile("staticPageUrl.json") : urls[0], YkUrlConfigBean.class);
                MinenUrlConfigBean.getInstance().setDevelopPages(config.getDevelopPages());
                MinenUrlConfigBean.getInstance().setProductPages(config.getProductPages());
            }
        }).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                InvestmentWrapperBean<Object> investmentWrapperBean = (InvestmentWrapperBean<Object>) o;
                // A response counts only when error_status is 0 and data is non-empty; the data is
                // then serialised back to JSON text with Gson so it can be parsed as
                // YkUrlConfigBean.
                if (0 == investmentWrapperBean.getError_status() && investmentWrapperBean.getData() != null && !"".equals(investmentWrapperBean.getData())) {
                    GsonBuilder builder = new GsonBuilder();
                    Gson gson = builder.enableComplexMapKeySerialization().setLenient().create();
                    String urlJson = gson.toJson(investmentWrapperBean.getData());
                    urls[0] = urlJson;
                }
            }
        }, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                // Errors are only logged; urls[0] stays empty, so doFinally uses the asset file.
                Throwable e = (Throwable) o;
                Logger.i("GlobalConfig", e.toString());
            }
        });

        lock.unlock();
    }

    /**
     * Joins the asset's lines with no separator, so lines "{" and "}" give "{}"; this is harmless
     * for JSON. On an IOException it returns whatever was read before the error, possibly an empty
     * string.
     */
    private String readAssetFile(String fileName) {
        BufferedReader input = null;
        StringBuilder builder = new StringBuilder();
        String line;
        try {
            AssetManager assets = AppContext.getContext().getAssets();
            input = new BufferedReader(new InputStreamReader(assets.open(fileName)));
            while ((line = input.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return builder.toString();
    }

    /**
     * Bound to the main looper, so a retry is always handled on the main thread, whichever thread
     * parseConfig ran on.
     */
    private static class ConfigRetryHandler extends Handler {
        ConfigRetryHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == MSG_RETRY) {
                GlobalConfig.getInstance().requestConfig();
            }

        }
    }

    /**
     * Shared by requestConfig and parseConfig, so removeMessages in either one clears the other's
     * queued retry and at most one stays pending.
     */
    private Handler handler = new ConfigRetryHandler();

    /**
     * Expects a body like {"code":"0","data":{...}}. An empty raw string returns at once, leaving
     * status as it was and scheduling no retry.
     */
    private void parseConfig(String raw) {

        boolean success;
        JSONObject respJSON;

        try {
            if (TextUtils.isEmpty(raw)) {
                return;
            }
            JSONTokener jsonTokener = new JSONTokener(raw);
            // A body that is not a JSON object fails this cast; the catch below turns it into an
            // ordinary failure with a retry.
            respJSON = (JSONObject) jsonTokener.nextValue();
            // optString renders numbers as text, so a numeric code 0 matches "0" just as the
            // string does.
            success = "0".equals(respJSON.optString("code"));
        } catch (Exception e) {
            respJSON = null;
            success = false;
            e.printStackTrace();
        }

        if (success) {
            try {
                // A missing "data" object makes the next line throw, which lands in the inner
                // catch with success still true and the remaining fields unwritten.
                JSONObject data = respJSON.optJSONObject("data");
                if (data.has("kd.apiError")) {
                    int apiError = data.optInt("kd.apiError");
                    PreferenceManager.getInstance().putInt("kg_api_error_deliver", apiError);
                }

                //下载地址
                String downloadUrl = data.optString("kd.download.url");
                //分享和好友提示文案
                if (data.has("kd.friend.prompt")) {
                    JSONObject friendPrompyJson = data.optJSONObject("kd.friend.prompt");
                    if (friendPrompyJson != null) {
                        //绑定手机号页面信息
                        String bindPhoneTip = friendPrompyJson.optString("bindPhone");
                        ConfigStore.getInstance().putString("user_account_bind_phone_tip", bindPhoneTip);

                        //登录绑定手机号页面信息
                        String loginPhoneTip = friendPrompyJson.optString("login");
                        ConfigStore.getInstance().putString("user_account_login_phone_tip", loginPhoneTip);

                        //手机通讯录找好友页面信息
                        String phoneFriendTip = friendPrompyJson.optString("phoneFriend");
                        ConfigStore.getInstance().putString("user_add_friend_phone_find_tip", phoneFriendTip);

                        //分享好友文案
                        String shareTextTip = friendPrompyJson.optString("shareText");
                        // The URL is appended with no separator, so share text "abc" and URL "xyz"
                        // are stored as "abcxyz".
                        ConfigStore.getInstance().putString("user_add_friend_share_tip", shareTextTip + (TextUtils.isEmpty(downloadUrl) ? "" : downloadUrl));

                        //分享好友图片
                        String shareImgUrl = friendPrompyJson.optString("shareImg");
                        ConfigStore.getInstance().putString("user_add_friend_share_img", shareImgUrl);
                    }
                }
                JSONObject mp4PrecacheJsonObject = data.optJSONObject("yk.mp4perload");
                if (mp4PrecacheJsonObject != null) {
                    if (Logger.isDebug()) {
                        Logger.i("GlobalConfig", "mp4PreCache", mp4PrecacheJsonObject.toString());
                    }

                    //缓存策略
                    int switchType = mp4PrecacheJsonObject.optInt("cache_type", 2);
                    ConfigStore.getInstance().putInt("kg_mp4_switch_type", switchType);

                    //wifi环境下开关
                    int wifiCacheOn = mp4PrecacheJsonObject.optInt("cache_on", 0);
                    // A switch is on only when the value is exactly 1; 0, 2 or an absent key all
                    // store false.
                    ConfigStore.getInstance().putBoolean("kg_mp4_switch", 1 == wifiCacheOn);

                    int cellularOn = mp4PrecacheJsonObject.optInt("cellular_on", 0);
                    ConfigStore.getInstance().putBoolean("kg_mp4_switch_cellular", 1 == cellularOn);

                    int numberCurrentsWifi = mp4PrecacheJsonObject.optInt("concurrent_tasks_wifi", 4);
                    ConfigStore.getInstance().putInt("kg_mp4_currents_wifi_number", numberCurrentsWifi);

                    int numberCurrentsCellular = mp4PrecacheJsonObject.optInt("concurrent_tasks_cellular", 3);
                    ConfigStore.getInstance().putInt("kg_mp4_currents_cellular_number", numberCurrentsCellular);

                    int outerAddTaskNumber = mp4PrecacheJsonObject.optInt("outer_add_task_number", 4);
                    ConfigStore.getInstance().putInt("kg_mp4_outer_add_task_number", outerAddTaskNumber);

                    int waitingTaskNumber = mp4PrecacheJsonObject.optInt("waiting_task_number", 10);
                    ConfigStore.getInstance().putInt("kg_mp4_wait_tasks_number", waitingTaskNumber);

                    long perloadFileSize = mp4PrecacheJsonObject.optLong("perload_file_size", 1024);
                    ConfigStore.getInstance().putLong("kg_mp4_pre_file_size", perloadFileSize);

                    // The default maximum size is 1024 * 5 = 5120 and the default file count is 5
                    // * 4 = 20, in the units that readers of these keys expect.
                    long maxFileSize = mp4PrecacheJsonObject.optLong("max_cache_file_size", 1024 * 5);
                    ConfigStore.getInstance().putLong("kg_mp4_pre_file_max_size", maxFileSize);

                    int maxFileNum = mp4PrecacheJsonObject.optInt("max_cache_file_count", 5 * 4);
                    ConfigStore.getInstance().putInt("kg_mp4_max_file_cache", maxFileNum);
                }

                JSONObject ykPerloadConfigJson = data.optJSONObject("yk.perload.c");
                if (ykPerloadConfigJson != null) {
                    if (Logger.isDebug()) {
                        Logger.i("GlobalConfig", "yk.perload.c", ykPerloadConfigJson.toString());
                    }
                    {
                        //wifi环境
                        int wifiPerloadEnable = ykPerloadConfigJson.optInt("cache_on", 0);
                        //流量环境
                        int cellularPerloadEnable = ykPerloadConfigJson.optInt("cellular_on", 0);

                        PlayerPrefs.getInstance().saveBooleanAsync("kg_mp4_switch", 1 == wifiPerloadEnable);

                        PlayerPrefs.getInstance().saveBooleanAsync("kg_mp4_switch_cellular", 1 == cellularPerloadEnable);

                        //预下载任务数量
                        int outerAddTaskNumber = ykPerloadConfigJson.optInt("outer_add_task_number", 4);
                        PlayerPrefs.getInstance().saveIntAsync("kg_mp4_outer_add_task_number", outerAddTaskNumber);

                        //允许同时等待任务数量
                        int waitingTaskNumber = ykPerloadConfigJson.optInt("waiting_task_number", 10);
                        PlayerPrefs.getInstance().saveIntAsync("kg_mp4_wait_tasks_number", waitingTaskNumber);

                        long perloadFileSize = ykPerloadConfigJson.optLong("perload_file_size", 1024);
                        PlayerPrefs.getInstance().saveLongAsync("kg_mp4_pre_file_size", perloadFileSize);

                        // Reads "kg_mp4_switch" from PlayerPrefs and, when it is true, clears the
                        // key of the same name in PreferenceManager, which is a separate store.
                        boolean mp4HighSwitch = PlayerPrefs.getInstance().getBoolean("kg_mp4_switch", false);
                        if (mp4HighSwitch) {
                            PreferenceManager.getInstance().putBoolean("kg_mp4_switch", false);
                        }
                    }
                }

                // Defaults to 15 seconds when the key is absent.
                int seconds = data.optInt("yk.smallVideo.playTime", 15);
                PlayerPrefs.getInstance().saveIntAsync("looper_duration_limit", seconds);
                JSONObject pluginUpdateObject = data.optJSONObject("yk.plugin.update");
                // Passed even when null, leaving DownloadManagerDelegate to handle a missing
                // plugin update object.
                DownloadManagerDelegate.getInstance().updateConfig(pluginUpdateObject);

                long showPushTime = data.optLong("kd.thirdPartyPush.pushShowSpaceTime", 60);
                // Converts seconds to milliseconds: the default 60 becomes 60000, and zero or a
                // negative value becomes 0.
                PushScheduler.getInstance().setShowInterval(showPushTime > 0 ? showPushTime * 1000 : 0);
                String key = data.optString("abtest.key");
                // A missing or empty key leaves the previously stored value unchanged.
                if (!TextUtils.isEmpty(key)) {
                    PreferenceManager.getInstance().putString("LanmeZaAbTestkey", key);
                }
                //feed UI 的 AB 配置
                int feedUIABJson = data.optInt("kd.feed.UI.config");
                ConfigStore.getInstance().putInt("kk_feed_ui_ab", feedUIABJson);
                Log.i("ABTest", "json type = " + feedUIABJson);
            } catch (Exception e) {
                // 数据解析出错时仍保持成功状态
                e.printStackTrace();
            }
        }

        // Success is set even if the data block failed to parse. Failure goes back to Init so that
        // the retried requestConfig can mark Requesting again.
        status = success ? GlobalConfigStatus.Success : GlobalConfigStatus.Init;
        if (success) {
            if (Logger.isDebug()) {
                Logger.i(tag, "init silent global configure success");
            }
            retryCount = 0;
        } else {
            if (retryCount < maxRetries) {
                retryCount++;
                if (Logger.isDebug()) {
                    Logger.i(tag, "init silent global configure fail try " + retryCount);
                }
                handler.removeMessages(MSG_RETRY);
                // The delay grows linearly as retryCount * 5000 ms: 5000, 10000 and then 15000 for
                // the three retries.
                handler.sendEmptyMessageDelayed(MSG_RETRY, retryCount * 5 * 1000);
            } else {
                if (Logger.isDebug()) {
                    Logger.i(tag, "init silent global configure fail, no try more");
                }
                DownloadManagerDelegate.getInstance().start();
                // The count is cleared, so a later failed load starts again from a 5 second delay.
                retryCount = 0;
            }
        }

    }

}
