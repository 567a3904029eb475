/*
 * Static helpers for the player screens. They launch and close the player activity, share a local
 * video file, check the network with a toast and read remote and local switches. They also choose
 * the pre-cache mode and convert a feed item into a PlayRequest. Shared static state is limited to
 * the url count map and a few public flags, and finishPlayer reads and clears playerActivityOpen
 * and pendingAdCheck. Several switches return fixed values.
 */
package com.kg.v1.monitor;

import video.network.NetworkType;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.app.common.core.BusinessModule;
import com.lanvevio.host.ModuleManager;
import com.lanvevio.host.cache.CacheModule;
import com.daldevik.player.MediaPlayerFactory;
import com.daldevik.simpleplayer.PlayDataCenter;
import com.daldevik.simpleplayer.PlayerActivityV2;
import yixia.lib.core.util.AppContext;
import com.kg.v1.common.ConfigStore;
import com.kg.v1.common.PreferenceManager;
import com.kg.v1.player.model.PlayRequest;
import com.kg.v1.player.model.VideoSourceType;

import lab.com.commonview.util.ActivityUtils;
import yixia.lib.core.util.Logger;
import video.core.PlayerCoreLib;
import video.core.util.PlayerPrefs;
import video.network.NetworkUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import video.perfection.com.commonbusiness.model.MediaHeel;
import video.perfection.com.commonbusiness.model.PerfectVideo;
import video.perfection.com.commonbusiness.model.User;
import video.perfection.com.commonbusiness.model.Video;
import video.perfection.com.commonbusiness.model.VideoBasic;
import video.perfection.com.commonbusiness.model.VideoCover;
import video.perfection.com.commonbusiness.model.VideoPlayurl;
import lab.com.commonview.toast.ToastUtils;
import video.perfection.com.playermodule.R;
import video.perfection.com.playermodule.launcher.PlayerLauncher;

public class PlaybackUtils {

    public static final int MODE_NONE = 0;
    public static final int MODE_CACHED = 1;
    public static final int MODE_PROXY = 2;
    public static final int MODE_DIRECT = 3;

    /**
     * Holds at most one entry, since saveCount clears it before each put.
     */
    private static HashMap<String, Integer> urlCounts = new HashMap<>();
    public static boolean pendingAdCheck = false;
    public static boolean playerActivityOpen = false;
    public static boolean sharingEnabled = true;
    public static boolean debugMode = false;

    public static void startPlayer(Activity activity, PlayRequest playParams) {
        Intent intent = new Intent(activity, PlayerActivityV2.class);
        intent.putExtra("playParams", playParams);
        intent.setFlags(65536);
        activity.startActivity(intent);
    }

    public static void saveCount(String key, int value) {
        if (!TextUtils.isEmpty(key)) {
            // Clearing first means only the last saved key is remembered. After saveCount("a", 3)
            // then saveCount("b", 5), getCount("a") is 0 and getCount("b") is 5. An empty key
            // leaves the map untouched.
            urlCounts.clear();
            urlCounts.put(key, value);
        }
    }

    public static int getCount(String key) {
        return !TextUtils.isEmpty(key) && urlCounts.containsKey(key) ? urlCounts.get(key).intValue() : 0;
    }

    public static void shareVideo(Context context, String filePath) {
        if (context != null && !TextUtils.isEmpty(filePath)) {
            File file;
            try {
                file = new File(filePath);
                if (!file.exists()) {
                    return;
                }
            } catch (Exception e) {
                return;
            }
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("video/*");
            intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));
            intent.setFlags(268435456);
            try {
                context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_choice)));
            } catch (Exception e) {
            }
        }
    }

    public static void shareVideoToComponent(Context context, String filePath, String packageName, String className) {
        if (context != null && !TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(className)) {
            File file;
            try {
                file = new File(filePath);
                if (!file.exists()) {
                    return;
                }
            } catch (Exception e) {
                return;
            }
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setComponent(new ComponentName(packageName, className));
            intent.setType("video/*");
            intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));
            intent.setFlags(268435456);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                // If the named app's activity cannot be started, the share falls back to the
                // system chooser, which checks the file again.
                shareVideo(context, filePath);
            }
        }
    }

    private static List<ResolveInfo> findShareTargets(Context context) {
        Intent query = new Intent("android.intent.action.SEND", null);
        query.addCategory("android.intent.category.DEFAULT");
        query.setType("video/*");
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(query, 0);
        return list;
    }

    public static int getPlayerCount(PlayDataCenter playDataCenter) {
        // Resolves to 0 in every case, since getDefaultCount ignores its argument. A missing data
        // center or playing video also gives 0.
        return playDataCenter != null && playDataCenter.getPlayingVideo() != null ? getDefaultCount(playDataCenter.getPlayingVideo()) : 0;
    }

    public static int getDefaultCount(PlayRequest request) {
        return 0;
    }

    public static boolean supportsTs() {
        // TS support needs API 16 or above, a stored support flag other than -1, and at most 3
        // recorded tries. With a try count of 4, the answer is false even when the flag is 0.
        return Build.VERSION.SDK_INT >= 16
                && PreferenceManager.getInstance().getInt("checkPhoneIsSupportTs", 0) != -1
                && PreferenceManager.getInstance().getInt("checkPhoneIsSupportTsTryTime", 0) <= 3;
    }

    public static boolean checkNetworkWithTip() {
        return checkNetwork(true);
    }

    public static boolean checkNetwork(boolean showTip) {
        boolean connected = true;
        // Only NetworkType.OFF counts as disconnected, and every other type returns true. The
        // toast is shown only when showTip is set.
        if (NetworkUtils.getNetworkState(AppContext.getContext()) == NetworkType.OFF) {
            if (showTip) {
                ToastUtils.makeText(AppContext.getContext(), R.string.net_tip_no_connect).show();
            }
            connected = false;
        }
        return connected;
    }

    /**
     * Whether the network is up; when it is not, the "no network" toast is shown (like and
     * follow on the feed cards wait for it).
     */
    public static boolean isNetworkAvailable() {
        return checkNetwork(true);
    }

    /**
     * Whether the user may act on a card now (follow, like): only with a network, else the toast.
     */
    public static boolean canInteract() {
        return checkNetwork(true);
    }

    /** Whether the preload engine is off (then a local file with a video id is played as online). */
    public static boolean isPreloadDisabled() {
        return !PlayerCoreLib.isPreLoadEnabled();
    }

    /** The feed cards open the scrolling comments by themselves on play (remote switch, default on). */
    public static boolean isCommentAutoShowEnabled() {
        return ConfigStore.getInstance().getBoolean("player_comment_auto_show", true);
    }

    /** The friends card scrolls its comments while playing (remote switch, default on). */
    public static boolean isCommentAutoScrollEnabled() {
        return ConfigStore.getInstance().getBoolean("player_comment_auto_scroll", true);
    }

    public static boolean isSupported() {
        return false;
    }

    public static void finishPlayer(Activity activity, boolean confirm) {
        // playerActivityOpen is cleared only when the finishing activity is the player, and
        // pendingAdCheck is consumed only in that case. Closing another activity therefore leaves
        // both flags for the player's own exit. Both flags are cleared before onPlayerExit runs,
        // so a repeat call does not notify twice.
        boolean fromPlayer = false;
        if (playerActivityOpen && (activity instanceof PlayerActivityV2)) {
            fromPlayer = true;
            playerActivityOpen = false;
        }
        if (pendingAdCheck && fromPlayer) {
            pendingAdCheck = false;
            PlayerLauncher.getInstance().onPlayerExit(activity);
        }
        if (confirm) {
            ActivityUtils.finishActivity(activity);
        } else {
            activity.finish();
        }
    }

    public static boolean canShowTip() {
        return true;
    }

    public static boolean isAdEnabled() {
        return false;
    }

    public static boolean isDebugMode() {
        return false;
    }

    public static boolean isCacheEnabled() {
        return true;
    }

    private static boolean isPreCacheEnabled() {
        // The local PlayerPrefs switch must be on first. The remote pre-cache setting, default
        // true, is read only when it is.
        boolean enabled = PlayerPrefs.getInstance().getBoolean("kg_mp4_switch", false);
        if (enabled) {
            enabled = ConfigStore.getInstance().getBoolean("play_setting_pre_cache_mp4", true);
        }
        return enabled;
    }

    public static int getPreCacheMode() {
        // With the preload engine and pre-cache both on, the mode is MODE_DIRECT and the remote
        // type is never read. Otherwise kg_mp4_switch_type, default 2, decides. A value of 0 gives
        // MODE_NONE, and 1 is decided below. Any other value gives MODE_PROXY when the remote
        // pre-cache setting is on, else MODE_NONE.
        if (PlayerCoreLib.isPreLoadEnabled() && isPreCacheEnabled()) {
            return MODE_DIRECT;
        }
        switch (ConfigStore.getInstance().getInt("kg_mp4_switch_type", 2)) {
            default:
                return ConfigStore.getInstance().getBoolean("play_setting_pre_cache_mp4", true) ? MODE_PROXY : MODE_NONE;
            case 0:
                return MODE_NONE;
            case 1:
                // This branch reads kg_mp4_switch from ConfigStore, not from the PlayerPrefs used
                // by isPreCacheEnabled. MODE_CACHED needs all four conditions: the mp4 switch, the
                // pre-cache setting, an enabled pre-cache module and hardware decoding. Without
                // the module or hardware decoding, the first two still give MODE_PROXY. For
                // example, type 1 with both switches on and no module registered gives MODE_PROXY.
                boolean mp4Enabled = ConfigStore.getInstance().getBoolean("kg_mp4_switch", false);
                boolean preCacheEnabled = ConfigStore.getInstance().getBoolean("play_setting_pre_cache_mp4", true);
                CacheModule cacheModule = (CacheModule) ModuleManager.getInstance().getProvider("component.bobo.preCache");
                boolean cacheEnabled = cacheModule != null && cacheModule.isEnabled();
                boolean hwDecode;
                if (mp4Enabled && preCacheEnabled && cacheEnabled && MediaPlayerFactory.shouldUseHardwareDecode()) {
                    hwDecode = true;
                } else {
                    hwDecode = false;
                }
                return hwDecode ? MODE_CACHED : mp4Enabled && preCacheEnabled ? MODE_PROXY : MODE_NONE;
        }
    }

    public static PlayRequest buildPlayParams(boolean friendList, PerfectVideo perfectVideo) {
        PlayRequest request = null;
        // Returns null when the item, its video or its video id is missing. The failure is only
        // logged in debug builds.
        if (perfectVideo == null || perfectVideo.getVideo() == null || TextUtils.isEmpty(perfectVideo.getVideo().getVideoId())) {
            if (Logger.isDebug()) {
                Logger.d("playerControlLogic", "fail to convert data, some flied is empty");
            }
        } else {
            Video videoInfo = perfectVideo.getVideo();
            User ownerInfo = perfectVideo.getUser();
            request = new PlayRequest(friendList ? VideoSourceType.FriendVideo : VideoSourceType.OnlineVideo);

            VideoPlayurl playurl = videoInfo.getPlayurl();
            if (playurl != null) {
                request.setVideoWidth(playurl.getWidth());
                request.setVideoHeight(playurl.getHeight());
                request.setFileSize(playurl.getSize());
                // The URLs and expiry are copied only when the link has no expiry (0) or expires
                // after the current server time. With validTime 1000 and server time 1200, the
                // request keeps size and dimensions but has no play URL.
                if (playurl.getValidTime() == 0
                        || playurl.getValidTime() > BusinessModule.getServerTime()) {
                    request.setPlayUrl(playurl.getUrl());
                    request.setAltPlayUrl(playurl.getUrl2());
                    request.setExpireTime(playurl.getValidTime());
                }
            }

            request.setVideoId(videoInfo.getVideoId());
            request.setUserId(videoInfo.getUserId());
            request.setContentId(videoInfo.getContentId());
            request.setImpressionId(videoInfo.getImpressionId());
            request.setReason(perfectVideo.getReason());

            MediaHeel mediaHeel = videoInfo.getMediaHeel();
            if (mediaHeel != null) {
                request.setHeelId(mediaHeel.getHeelId());
            }

            VideoBasic basic = videoInfo.getBasic();
            if (basic != null) {
                // The duration is stored as text, so 15 becomes "15".
                request.setDuration(String.valueOf(basic.getDuration()));
                request.setTitle(basic.getTitle());
            }

            VideoCover cover = videoInfo.getCover();
            if (cover != null) {
                request.setCoverUrl(cover.getUrl());
                request.setCoverWidth(cover.getWidth());
                request.setCoverHeight(cover.getHeight());
            }

            // A missing owner gives an empty user name rather than null.
            request.setUserName(ownerInfo != null ? ownerInfo.getUserName() : "");
            request.setStatisticFromSource(videoInfo.getStatisticFromSource());
            request.setPushMsgTaskId(videoInfo.getPushMsgTaskId());
            request.setPushMsgId(videoInfo.getPushMsgId());
            // The whole source item is kept on the request alongside the copied fields.
            request.setPerfectVideo(perfectVideo);
        }
        return request;
    }
}
