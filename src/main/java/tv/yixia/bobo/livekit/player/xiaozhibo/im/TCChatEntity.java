package tv.yixia.bobo.livekit.player.xiaozhibo.im;

/**
 * One line of the room chat: who, what, and its kind (0 a text message).
 */
public class TCChatEntity {
    private String senderName;
    private String context;
    private int type;

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setType(int type) {
        this.type = type;
    }
}
