/*
 * Static holder for debug switches: init loads them from PreferenceManager and pushes the debug
 * mode to Logger and the network settings to ApiClientFactory, and reset turns them off and writes
 * false back to stored keys. Setters change only the in-memory value, setDebugMode also updating
 * Logger; none of them persist, so a later init reloads the stored values. Until init runs, the
 * flag getters return false and getDataDomain returns null.
 */
package video.perfection.com.commonbusiness.settings;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.kg.v1.common.PreferenceManager;

import yixia.lib.core.util.Logger;
import video.perfection.com.commonbusiness.net2.ApiClientFactory;

public class DebugSettings {

    /**
     * Boxed so null can mean not computed yet; once set it is never recomputed, and reset leaves
     * it alone.
     */
    private static Boolean debuggable;
    private static boolean engineerMode;
    private static String dataDomain;
    private static boolean debugMode;
    private static boolean eventPostEnabled;
    private static boolean loginDebugMode;
    private static boolean ignoreServerConfigDebug;
    private static boolean playMp4PreCache = false;
    private static boolean devFlag;
    private static boolean notNetEncryption;

    public static void init(Context context) {

        ensureDebuggable(context);

        engineerMode = PreferenceManager.getInstance().getBoolean("engineer_mode_switch", false);
        // On when Logger already reports debug or the stored switch is set, so a stored false
        // cannot turn off a debug Logger here.
        debugMode = Logger.isDebug() || PreferenceManager.getInstance().getBoolean("debug_mode", false);
        dataDomain = PreferenceManager.getInstance().getString("data_domain", "");

        Logger.setDebug(debugMode);

        eventPostEnabled = PreferenceManager.getInstance().getBoolean("event_post_switch", false);
        // Must follow the reads above, since it uses the just-loaded eventPostEnabled and
        // dataDomain.
        ApiClientFactory.switchEnvironment(eventPostEnabled, dataDomain);
        // On a debuggable build this is always on whatever is stored; ensureDebuggable at the
        // start has already set debuggable.
        loginDebugMode = isDebuggable() || PreferenceManager.getInstance().getBoolean("login_debug_mode", false);
        ignoreServerConfigDebug = PreferenceManager.getInstance().getBoolean("ignore_server_config_debug_mode", false);
        playMp4PreCache = PreferenceManager.getInstance().getBoolean("play_mp4_pre_cache_switch", false);
        notNetEncryption = PreferenceManager.getInstance().getBoolean("not_net_encryption_mode", false);

    }

    public static void reset() {
        engineerMode = false;
        debugMode = false;
        eventPostEnabled = false;
        loginDebugMode = false;
        ignoreServerConfigDebug = false;
        playMp4PreCache = false;
        devFlag = false;
        notNetEncryption = false;

        dataDomain = "";
        // Only some keys are written back: engineer_mode_switch and data_domain keep their stored
        // values, so the next init reloads them.
        PreferenceManager.getInstance().putBoolean("debug_mode", false);
        PreferenceManager.getInstance().putBoolean("event_post_switch", false);
        // Passing the cleared values switches ApiClientFactory back with event posting off and an
        // empty domain.
        ApiClientFactory.switchEnvironment(eventPostEnabled, dataDomain);
        Logger.setDebug(debugMode);

        PreferenceManager.getInstance().putBoolean("login_debug_mode", false);
        PreferenceManager.getInstance().putBoolean("play_mp4_pre_cache_switch", false);
        PreferenceManager.getInstance().putBoolean("ignore_server_config_debug_mode", false);
        PreferenceManager.getInstance().putBoolean("not_net_encryption_mode", false);
    }

    private static void ensureDebuggable(Context context) {
        if (debuggable == null) {
            // Tests the FLAG_DEBUGGABLE bit (value 2) of the app's flags: flags with that bit set
            // give true, and a null ApplicationInfo gives false.
            debuggable = context.getApplicationInfo() != null
                    && ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
    }

    public static String getDataDomain() {
        return dataDomain;
    }

    public static boolean isDebuggable() {
        // False until init has run ensureDebuggable.
        return debuggable == null ? false : debuggable;
    }

    public static boolean isEngineerMode() {
        return engineerMode;
    }

    public static void setEngineerMode(boolean engineerMode) {
        DebugSettings.engineerMode = engineerMode;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static void setDebugMode(boolean debugMode) {
        DebugSettings.debugMode = debugMode;
        // Updates Logger right away so logging follows the switch, but nothing is written to
        // preferences.
        Logger.setDebug(debugMode);
    }

    public static boolean isEventPostEnabled() {
        return eventPostEnabled;
    }

    public static void setEventPostEnabled(boolean eventPostEnabled) {
        // Changes only the flag; ApiClientFactory is not switched again until init or reset runs.
        DebugSettings.eventPostEnabled = eventPostEnabled;
    }

    public static boolean isLoginDebugMode() {
        return loginDebugMode;
    }

    public static void setLoginDebugMode(boolean loginDebugMode) {
        DebugSettings.loginDebugMode = loginDebugMode;
    }

    public static boolean isIgnoreServerConfigDebug() {
        return ignoreServerConfigDebug;
    }

    public static void setIgnoreServerConfigDebug(boolean ignoreServerConfigDebug) {
        DebugSettings.ignoreServerConfigDebug = ignoreServerConfigDebug;
    }

    public static boolean isNotNetEncryption() {
        return notNetEncryption;
    }

    public static void setNotNetEncryption(boolean notNetEncryption) {
        DebugSettings.notNetEncryption = notNetEncryption;

    }

    public static void setPlayMp4PreCache(boolean playMp4PreCache) {
        DebugSettings.playMp4PreCache = playMp4PreCache;
    }

    public static boolean isPlayMp4PreCache() {
        return playMp4PreCache;
    }
}
