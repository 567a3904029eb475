/*
 * Fetches a server-chosen MP4 decode type and stores it as a preference. fetchIfNeeded acts only
 * when the "play_setting_decode_type" config value is unset (-1) and the network check passes. In
 * that case it moves the shared status from Init to Requesting and runs requestDecodeType on a
 * background executor. A successful response sets status to Success and, for player types 1 to 3,
 * writes "mediaDecodeTypeForMp4". An error sets status back to Init so that a later call can
 * retry, and reset does the same.
 */
package com.smart.video.config;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import yixia.lib.core.util.AppContext;
import com.kg.v1.common.ConfigStore;
import com.kg.v1.common.PreferenceManager;
import com.kg.v1.config.PublicParams;
import com.kg.v1.monitor.PlaybackUtils;

import java.util.Map;

import yixia.lib.core.util.Logger;
import yixia.lib.core.util.ThreadPoolManager;
import video.core.callback.PlayerConfig;
import video.perfection.com.commonbusiness.model.PlayDecodeTypeWrapper;
import video.perfection.com.commonbusiness.net.RxSchedulers;
import video.perfection.com.commonbusiness.net2.ApiServiceManager;

public class DecodeTypeConfig {

    private final String tag = "DecodeTypeConfiguration";
    /**
     * Stops duplicate requests: only Init starts one, and Requesting or Success make fetchIfNeeded
     * do nothing.
     */
    private DecodeTypeStatus status = DecodeTypeStatus.Init;

    private DecodeTypeConfig() {

    }

    private static class DecodeTypeConfigHolder {
        /**
         * Created when the holder class is first loaded, so getInstance normally finds it non-null
         * and never enters the lock.
         */
        private static DecodeTypeConfig INSTANCE = new DecodeTypeConfig();
    }

    public static DecodeTypeConfig getInstance() {
        if (DecodeTypeConfigHolder.INSTANCE == null) {
            synchronized (DecodeTypeConfig.class) {
                if (DecodeTypeConfigHolder.INSTANCE == null) {
                    DecodeTypeConfigHolder.INSTANCE = new DecodeTypeConfig();
                }
            }
        }

        return DecodeTypeConfigHolder.INSTANCE;
    }

    public void reset() {
        status = DecodeTypeStatus.Init;
    }

    private enum DecodeTypeStatus {Init, Requesting, Success;}

    public void fetchIfNeeded() {
        if (Logger.isDebug()) {
            Logger.i(tag, "mInitConfigureStatus = " + status);
        }

        // Any stored value other than -1 means the decode type is already configured, so no
        // request is made.
        if (ConfigStore.getInstance().getInt("play_setting_decode_type", -1) == -1) {
            boolean canPerform = PlaybackUtils.checkNetwork(false);
            if (!canPerform) {
                if (Logger.isDebug()) {
                    Logger.i(tag, "network not avaliable");
                }
            } else {
                // Success ends here; Requesting matches neither branch, so a request already in
                // flight is never started twice.
                if (DecodeTypeStatus.Success == status) {

                } else if (DecodeTypeStatus.Init == status) {
                    status = DecodeTypeStatus.Requesting;
                    ThreadPoolManager.getInstance().getBackgroundExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            requestDecodeType();
                        }
                    });
                }

            }

        }

    }

    private void requestDecodeType() {
        Map<String, String> params = PublicParams.getInstance().getPublicParams();
        // The "soVersion" parameter is filled from PlayerConfig's getMaxRetry value, added to the
        // shared public parameters.
        params.put("soVersion", String.valueOf(PlayerConfig.getInstance().getMaxRetry()));
        ApiServiceManager.getInstance().getUserService().fetchPlayDecodeType(params)
                .compose(RxSchedulers.applySchedulers()).subscribe(new Consumer() {
            @Override
            public void accept(@NonNull final Object obj) throws Exception {
                PlayDecodeTypeWrapper wrapper = (PlayDecodeTypeWrapper) obj;
                status = DecodeTypeStatus.Success;
                // Status becomes Success whatever the type; a value outside 1 to 3, such as 0 or
                // 4, leaves the stored preference as it was.
                if (wrapper.getPlayerType() == 1 || wrapper.getPlayerType() == 2
                        || wrapper.getPlayerType() == 3) {
                    PreferenceManager.getInstance().putInt("mediaDecodeTypeForMp4", wrapper.getPlayerType());
                }
            }
        }, new Consumer() {
            @Override
            public void accept(@NonNull final Object obj) throws Exception {
                // Going back to Init rather than staying in Requesting lets the next fetchIfNeeded
                // call send the request again.
                status = DecodeTypeStatus.Init;
            }
        });
    }

}
