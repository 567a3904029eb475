/*
 * Creates a PlayerImpl through PlayerCoreLib and picks the integer decode type it passes from
 * stored settings. It also reports whether hardware decoding applies under those same settings.
 * The "engineer_mode_switch" preference splits both paths: when it is on, "player_mode_switch"
 * decides. When it is off, "play_setting_decode_type" decides, falling back to
 * "mediaDecodeTypeForMp4" with a default of 2.
 */
package com.daldevik.player;

import android.content.Context;

import com.daldevik.player.playimpl.PlayerImpl;
import com.daldevik.simpleplayer.DecodeType;
import com.kg.v1.common.ConfigStore;
import com.kg.v1.common.PreferenceManager;
import yixia.lib.core.util.Logger;
import video.core.PlayerCoreLib;

public class MediaPlayerFactory {

    private static final String TAG = "MediaPlayerFactory";

    private MediaPlayerFactory(){}

    public static PlayerImpl createPlayer(Context context, DecodeType decodeType) {
        boolean isDebugMode = PreferenceManager.getInstance().getBoolean("engineer_mode_switch", false);
        if (isDebugMode) {
            return createPlayerByMode(context);
        } else {
            return createPlayerByDecodeType(context);
        }
    }

    private static PlayerImpl createPlayerByDecodeType(Context context) {
        int dt = ConfigStore.getInstance().getInt("play_setting_decode_type", -1);
        // A config value of -1, which is also what an absent key yields, means unset. Any other
        // stored value is passed through unchanged.
        if (dt == -1) {
            dt = PreferenceManager.getInstance().getInt("mediaDecodeTypeForMp4", 2);
        }
        return PlayerCoreLib.getInstance().createPlayer(context, dt);
    }

    private static PlayerImpl createPlayerByMode(Context context) {
        int dt;
        int playerModeStatus = PreferenceManager.getInstance().getInt("player_mode_switch", -1);
        if (Logger.isDebug()) {
            Logger.i("playerControlLogic", TAG, "developer playerModeStatus = " + playerModeStatus + "; Global.IS_LIBRARY_LOAD_OK = " + PlayerCoreLib.isLibraryLoaded());
        }

        // Mode 2 maps to 1 and mode 0 maps to 3. Every other value, including the unset -1, maps
        // to 2.
        if (playerModeStatus == 2) {
            dt = 1;
        } else if (playerModeStatus == 0) {
            dt = 3;
        } else {
            dt = 2;
        }

        return PlayerCoreLib.getInstance().createPlayer(context, dt);
    }

    public static boolean shouldUseHardwareDecode() {
        boolean isDebugMode = PreferenceManager.getInstance().getBoolean("engineer_mode_switch", false);
        if (isDebugMode) {
            int playerModeStatus = PreferenceManager.getInstance().getInt("player_mode_switch", -1);
            // Once the library is loaded, mode 2 is the only mode that yields false, and it is the
            // same mode createPlayerByMode turns into decode type 1.
            return PlayerCoreLib.isLibraryLoaded() && playerModeStatus != 2;
        } else {
            int dt;
            int userSetDt = ConfigStore.getInstance().getInt("play_setting_decode_type", 3);
            // Unlike createPlayerByDecodeType, only 1 and 2 are honoured here, and anything else
            // falls through to the preference. For example, config 3 with preference 1 gives false
            // here, while createPlayer would pass 3.
            if (userSetDt == 2 || userSetDt == 1) {
                dt = userSetDt;
            } else {
                dt = PreferenceManager.getInstance().getInt("mediaDecodeTypeForMp4", 2);
            }
            return PlayerCoreLib.isLibraryLoaded() && 1 != dt;
        }
    }

}
