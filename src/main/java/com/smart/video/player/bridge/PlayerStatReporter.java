/*
 * Forwards each player statistics event key and its optional parameter map, unchanged, to
 * Analytics.onEvent; onFinished does nothing.
 */
package com.smart.video.player.bridge;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Map;

import video.base.sdk.player.core.StatListener;
import video.perfection.com.commonbusiness.stat.Analytics;

/**
 * 统计
 */
public class PlayerStatReporter implements StatListener {
    @Override
    public void onReport(@NonNull String key, @Nullable Map<String, String> params) {
        Analytics.onEvent(key, params);
    }

    @Override
    public void onFinished() {
    }
}
