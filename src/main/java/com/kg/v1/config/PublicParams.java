package com.kg.v1.config;

import android.content.Context;

import com.kg.v1.common.DeviceUtils2;
import com.kg.v1.device.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

import video.perfection.com.commonbusiness.channel.ChannelUtil;
import video.perfection.com.commonbusiness.user.UserSession;
import yixia.lib.core.util.AppContext;

/**
 * The app's public parameters, which its web pages and modules send along with their requests:
 * this installation and device, the app version and channel, and the signed-in user.
 */
public class PublicParams {

    private static final PublicParams INSTANCE = new PublicParams();

    public static PublicParams getInstance() {
        return INSTANCE;
    }

    /**
     * A new map on every call; userId and token only while a user is signed in.
     */
    public Map<String, String> getPublicParams() {
        Context context = AppContext.getContext();
        Map<String, String> params = new HashMap<>();
        params.put("udid", DeviceUtils2.getUdid(context));
        params.put("deviceId", DeviceUtils2.getDeviceId(context));
        params.put("version", DeviceInfo.getClientVersion());
        params.put("systemVersion", DeviceInfo.getSystemVersion());
        params.put("model", DeviceInfo.getModel());
        params.put("platform", "android");
        params.put("channel", ChannelUtil.getChannel(context));
        UserSession session = UserSession.getInstance();
        if (session.isLogin()) {
            params.put("userId", session.getUserId());
            params.put("token", session.getToken());
        }
        return params;
    }
}
