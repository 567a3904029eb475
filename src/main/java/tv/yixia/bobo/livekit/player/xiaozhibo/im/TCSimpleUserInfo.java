/*
 * Plain holder of a message sender's id, nickname and avatar, set through the constructor; the
 * fields stay public and mutable.
 */
package tv.yixia.bobo.livekit.player.xiaozhibo.im;

/**
 * The sender of a room message.
 */
public class TCSimpleUserInfo {
    public String userid;
    public String nickname;
    public String headpic;

    public TCSimpleUserInfo(String userId, String nickname, String headpic) {
        this.userid = userId;
        this.nickname = nickname;
        this.headpic = headpic;
    }
}
