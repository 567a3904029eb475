package tv.yixia.bobo.livekit.player.xiaozhibo.common.utils;

import android.content.Context;
import android.util.Log;

import com.tencent.rtmp.ITXLiveBaseListener;

/**
 * Receives the LiteAV SDK's log lines and writes them to the Android log under the SDK module's
 * name.
 */
public class TCLog implements ITXLiveBaseListener {

    public TCLog(Context context) {
    }

    /**
     * LiteAV levels 0..4 (verbose..error) map onto Log.VERBOSE..Log.ERROR.
     */
    @Override
    public void OnLog(int level, String module, String log) {
        int priority = Math.min(Math.max(level + Log.VERBOSE, Log.VERBOSE), Log.ERROR);
        Log.println(priority, module == null ? "TXLiveBase" : module, log == null ? "" : log);
    }
}
