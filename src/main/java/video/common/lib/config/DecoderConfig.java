package video.common.lib.config;

import com.kg.v1.common.ConfigStore;
import com.kg.v1.common.PreferenceManager;

import video.core.PlayerCoreLib;

/**
 * The decoder the user's setting (or else the server's mp4 setting) leads to.
 */
public final class DecoderConfig {

    private DecoderConfig() {
    }

    /** Decode type 2 with the ACOS core loaded; the system player otherwise. */
    public static boolean isSoftDecode() {
        int decodeType = ConfigStore.getInstance().getInt("play_setting_decode_type", -1);
        if (decodeType == -1) {
            decodeType = PreferenceManager.getInstance().getInt("mediaDecodeTypeForMp4", 2);
        }
        return PlayerCoreLib.getInstance().resolveDecodeMode(null, decodeType) == 2;
    }
}
