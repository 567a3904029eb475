// Stand-in for Tencent IM's TIMConversation: a group conversation of one client of the in-process
// IM; sendMessage delivers to the group's other members logged in in this process.
package com.tencent.imsdk;

public class TIMConversation {

    private final TIMManager client;
    private final TIMConversationType type;
    private final String peer;

    TIMConversation(TIMManager client, TIMConversationType type, String peer) {
        this.client = client;
        this.type = type;
        this.peer = peer;
    }

    public String getPeer() {
        return peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callback) {
        client.sendGroupMessage(this, msg, callback);
    }
}
