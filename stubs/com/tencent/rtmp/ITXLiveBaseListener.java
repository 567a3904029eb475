// Stand-in for Tencent LiteAV's ITXLiveBaseListener: receiver of the SDK's log lines.
package com.tencent.rtmp;

public interface ITXLiveBaseListener {

    void OnLog(int level, String module, String log);
}
