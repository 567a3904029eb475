package video.perfection.com.commonbusiness.promotion;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import yixia.lib.core.util.AppContext;
import com.kg.v1.common.DeviceUtils2;
import com.kg.v1.common.NumberFormatUtils;
import com.kg.v1.common.PreferenceManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

import yixia.lib.core.util.Logger;
import video.perfection.com.commonbusiness.model.ShareConfigResult;
import video.perfection.com.commonbusiness.net.RxSchedulers;
import video.perfection.com.commonbusiness.net2.ApiClientFactory;
import video.perfection.com.commonbusiness.net2.ApiServiceManager;
import video.perfection.com.commonbusiness.user.UserSession;

/**
 * Holds the red-packet share configuration and caps how often the share is offered per period.
 */
public class ShareConfigManager {

    public static final String TAG = "UmengApi";

    private final String shareLogoUrl = "http://cdn.video.example/static/images/share/logo.png";

    private ShareConfig shareConfig;

    private int shownCount;

    /**
     * On first run, the current time is stored as the period start. Later, a positive getDayGap
     * from that start resets the shown count and begins a new period. The built-in config is a
     * fallback until a stored or server config arrives.
     */
    private ShareConfigManager() {
        shownCount = PreferenceManager.getInstance().getInt("red_pack_show_config", 0);
        boolean isShow = PreferenceManager.getInstance().getBoolean("red_pack_controller", true);
        long showTime = PreferenceManager.getInstance().getLong("red_pack_show_time_config", 0L);
        if (showTime == 0) {
            if (Logger.isDebug()) {
                Logger.e(TAG, "mCount = " + shownCount);
            }
            PreferenceManager.getInstance().putLong("red_pack_show_time_config", System.currentTimeMillis());
        } else {
            long now = System.currentTimeMillis();
            int gap = NumberFormatUtils.getDayGap(showTime, now);
            if (Logger.isDebug()) {
                Logger.e(TAG, "mCount = " + shownCount + ", gap = " + gap);
            }
            // The shown count is reset once a new period has started
            if (gap > 0) {
                resetShownCount();
                PreferenceManager.getInstance().putInt("red_pack_show_config", 0);
                PreferenceManager.getInstance().putLong("red_pack_show_time_config", now);
            }
        }
        shareConfig = new ShareConfig();

        shareConfig.title = "[拼手气红包] 领得人越多红包越大！";
        shareConfig.subtitle = "有矿小视频10元大红包，等你翻倍领取~";
        shareConfig.imgUrl = shareLogoUrl;
        shareConfig.open = isShow;
    }

    /**
     * The raw JSON is persisted first so that loadShareConfig can restore it. If gson is null,
     * only the raw string is saved. A missing isOpen parses as false. Unlike loadShareConfig, this
     * path fills no default imgUrl.
     */
    public void saveConfig(JSONObject response) {
        if (response != null) {
            if (Logger.isDebug()) {
                Logger.e(TAG, "saveConfig !" + response);
            }
            PreferenceManager.getInstance().putString("red_pack_config", response.toString());
            Gson gson = ApiClientFactory.getGson();
            if (gson != null) {
                shareConfig = gson.fromJson(response.toString(), ShareConfig.class);
                PreferenceManager.getInstance().putBoolean("red_pack_controller", shareConfig.open);
            }
        }
    }

    /**
     * An empty string makes isErrorMessageEmpty return true.
     */
    public void clearShareStatus() {
        if (shareConfig != null) {
            shareConfig.errorMessage = "";
        }
    }

    public static ShareConfigManager getInstance() {
        if (ShareConfigHolder.instance == null) {
            synchronized (ShareConfigManager.class) {
                if (ShareConfigHolder.instance == null) {
                    ShareConfigHolder.instance = new ShareConfigManager();
                }
            }
        }
        return ShareConfigHolder.instance;
    }

    /**
     * Restores the cached config first, then asks the server for the count. A server count
     * overwrites the local count and restarts the period.
     */
    public void initConfig() {
        loadShareConfig();
        ApiServiceManager.getInstance().getAdService()
                .getShareCount(UserSession.getInstance().getToken(), DeviceUtils2.getDeviceId(AppContext.getContext()))
                .compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleResult()).subscribe(new Consumer() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                handleResult((ShareConfigResult) o);
            }

            public void handleResult(@NonNull ShareConfigResult result) throws Exception {
                if (result != null) {
                    try {
                        // A non-numeric count throws and is swallowed, so the local count and
                        // timestamp stay as they were.
                        shownCount = Integer.valueOf(result.getCount());
                        PreferenceManager.getInstance().putInt("red_pack_show_config", shownCount);
                        PreferenceManager.getInstance().putLong("red_pack_show_time_config", System.currentTimeMillis());
                        if (Logger.isDebug()) {
                            Logger.e(TAG, " initConfig - 》ShareConfigResult !" + result);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }, new Consumer() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                handleError((Throwable) o);
            }

            public void handleError(@NonNull Throwable t) throws Exception {
                if (Logger.isDebug()) {
                    Logger.e(TAG, " initConfig - 》Throwable !" + t);
                }
            }
        });
    }

    /**
     * Reads the stored JSON off the main thread and applies it on the main thread. When nothing is
     * stored, the current config stays.
     */
    private void loadShareConfig() {
        if (Logger.isDebug()) {
            Logger.e(TAG, " loadShareConfig - 》loadShareConfig start >>>>>>");
        }

        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {

                if (Logger.isDebug()) {
                    Logger.e(TAG, " loadShareConfig - 》 ObservableEmitter !");
                }

                String val = PreferenceManager.getInstance().getString("red_pack_config", "");
                // RxJava takes no null item, so nothing is emitted when no config is stored.
                if (!TextUtils.isEmpty(val)) {
                    e.onNext(val);
                }
                e.onComplete();
            }
        }).map(new Function() {
            @Override
            public Object apply(Object o) throws Exception {
                return toShareConfig((String) o);
            }

            public ShareConfig toShareConfig(String value) throws Exception {
                ShareConfig ret = null;
                if (!TextUtils.isEmpty(value)) {
                    if (Logger.isDebug()) {
                        Logger.e(TAG, " loadShareConfig - 》 apply ! from local gson");
                    }

                    Gson gson = ApiClientFactory.getGson();
                    ret = gson.fromJson(value, ShareConfig.class);
                } else {
                    if (Logger.isDebug()) {
                        Logger.e(TAG, "loadShareConfig - 》apply >>>>>> no value");
                    }
                }

                return ret;
            }

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleConfig((ShareConfig) o);
            }

            public void handleConfig(ShareConfig shareConfig) throws Exception {
                if (shareConfig != null) {
                    ShareConfigManager.this.shareConfig = (ShareConfig) shareConfig;
                    // A stored config without imgUrl falls back to the built-in logo.
                    if (TextUtils.isEmpty(ShareConfigManager.this.shareConfig.imgUrl)) {
                        ShareConfigManager.this.shareConfig.imgUrl = shareLogoUrl;
                    }
                    if (Logger.isDebug()) {
                        Logger.e(TAG, "loadShareConfig - 》ShareConfig = " + ShareConfigManager.this.shareConfig);
                    }
                }
            }

        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable t) throws Exception {
                if (Logger.isDebug()) {
                    Logger.e(TAG, "loadShareConfig - 》Throwable !" + t);
                }
            }
        });

    }

    public ShareConfig getShareConfig() {
        return shareConfig;
    }

    /**
     * Share is offered at most 3 times per period, and only to a logged-in user with an open
     * config.
     */
    public boolean shouldShowShare() {
        if (Logger.isDebug()) {
            Logger.e(TAG, "shouldShowShare -> mShareConfig.isOpen = " + (shareConfig != null ? shareConfig.open : false)
                    + " , isLogin = " + UserSession.getInstance().isLogin() + "mCount= " + shownCount);
        }
        return shownCount < 3 && UserSession.getInstance().isLogin() && shareConfig != null && shareConfig.open;
    }

    public void release() {
    }

    public void requestShareConfig(Consumer<ShareConfigResult> resultHandler, Consumer<Throwable> errorHandler) {
        ApiServiceManager.getInstance().getAdService()
                .getShareResult(UserSession.getInstance().getToken(), DeviceUtils2.getDeviceId(AppContext.getContext()))
                .compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleResult()).subscribe(resultHandler, errorHandler);
    }

    private void resetShownCount() {
        shownCount = 0;
    }

    /**
     * Returns -1 when sharing should not be shown, and 0 when max <= 0. Otherwise it returns a
     * value in [0, max). For example, max = 5 gives 0 to 4.
     */
    public int randomIndex(int max) {
        if (!shouldShowShare()) {
            return -1;
        }

        if (max <= 0) {
            return 0;
        }

        return (int) (Math.random() * max);
    }

    //----------------------结构对象
    private static class ShareConfigHolder {
        private static ShareConfigManager instance = new ShareConfigManager();
    }

    /**
     * Gson maps the fields by their serialized names. flag and errorMessage are not read from
     * JSON.
     */
    public static class ShareConfig {
        @SerializedName("title")
        @Expose
        public String title;

        @SerializedName("subtitle")
        @Expose
        public String subtitle;

        @SerializedName("imgUrl")
        @Expose
        public String imgUrl;

        @SerializedName("isOpen")
        @Expose
        public boolean open;

        public boolean flag;
        public String errorMessage;

        public boolean isErrorMessageEmpty() {
            return TextUtils.isEmpty(errorMessage);
        }

        @Override
        public String toString() {
            return "ShareConfig{" +
                    "title='" + title + '\'' +
                    ", subtitle='" + subtitle + '\'' +
                    ", imgUrl='" + imgUrl + '\'' +
                    '}';
        }
    }

}
