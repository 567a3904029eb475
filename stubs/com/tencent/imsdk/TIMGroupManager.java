// Stand-in for Tencent IM's TIMGroupManager: joins and quits groups of the in-process IM for the
// user logged in on its client. A group comes into being when its first member joins.
package com.tencent.imsdk;

public class TIMGroupManager {

    private static final TIMGroupManager instance = new TIMGroupManager(TIMManager.getInstance());

    private final TIMManager client;

    private TIMGroupManager(TIMManager client) {
        this.client = client;
    }

    public static TIMGroupManager getInstance() {
        return instance;
    }

    public void applyJoinGroup(String groupId, String reason, TIMCallBack callBack) {
        client.joinGroup(groupId, callBack);
    }

    public void quitGroup(String groupId, TIMCallBack callBack) {
        client.quitGroup(groupId, callBack);
    }
}
