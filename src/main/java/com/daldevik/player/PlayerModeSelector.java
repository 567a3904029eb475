/*
 * Chooses the DecodeType used to build a player from the request's params and the task's media
 * info. PlayerController calls selectPlayerType after a task succeeds. selectPlayerTypeNoSystem
 * runs the same choice but substitutes EXO wherever System results.
 */
package com.daldevik.player;

import android.text.TextUtils;

import java.util.Locale;

import com.daldevik.simpleplayer.DecodeType;
import com.kg.v1.monitor.PlaybackUtils;
import video.image.span.ClipboardUtils;

public class PlayerModeSelector {

    public static final boolean DEBUG_FLAG = false;

    public DecodeType selectPlayerType(PlayParams playParams, MediaInfo mediaInfo) {
        return choosePlayerType(playParams, mediaInfo);
    }

    public DecodeType selectPlayerTypeNoSystem(PlayParams playParams, MediaInfo mediaInfo) {
        DecodeType t = choosePlayerType(playParams, mediaInfo);
        if (DecodeType.System == t) {
            t = DecodeType.EXO;
        }
        return t;
    }

    // Every branch currently resolves to the system player
    public DecodeType choosePlayerType(PlayParams playParams, MediaInfo mediaInfo) {
        DecodeType rst;

        // Local params return before mediaInfo is read. The media info URI is examined only when
        // the params URI does not end in a playable suffix.
        if (playParams.isLocal()) {
            rst = DecodeType.System;
        } else {
            boolean flag = isPlayableFormat(playParams.getUri()) || isPlayableFormat(mediaInfo.getUri());
            if (flag) {
                rst = DecodeType.System;
            } else {
                if (isDeviceSupported(mediaInfo.getUri())) {
                    rst = DecodeType.System;
                } else {
                    rst = DecodeType.System;
                }
            }
        }

        return rst;
    }

    private static boolean isPlayableFormat(String uri) {
        boolean result = false;
        if (!TextUtils.isEmpty(uri)) {
            // Lowercasing with Locale.US keeps the match independent of the device locale, so
            // "CLIP.MP4" matches. "clip.mp4?t=1" does not, because only the very end of the string
            // is checked, and a null or empty uri gives false.
            String lowerUri = uri.toLowerCase(Locale.US);
            if (lowerUri.endsWith(".mp4") || lowerUri.endsWith(".3gp") || lowerUri.endsWith(".webm") || lowerUri.endsWith(".mp3")) {
                result = true;
            }
        }
        return result;
    }

    private static boolean isDeviceSupported(String uri) {
        // Both conditions are required, so a stream URI on a device without TS support returns
        // false.
        if (ClipboardUtils.isStreamUri(uri) && PlaybackUtils.supportsTs()) {
            return true;
        }
        return false;
    }

}
