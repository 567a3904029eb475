/*
 * Plain Serializable holder for one chat entry: a type code, text, sender name and sender icon
 * URL, with no checks on any value.
 */
package tv.yixia.bobo.livekit.simplelive.im;

import java.io.Serializable;

/**
 * 发送自定义文字聊天内容
 */
public class InnerUserChatMessageBean implements Serializable{
    private int type;
    private String content;
    private String userName;
    private String userIconUrl;

    public int getType() {
        return type;
    }

    /**
     * Each setter returns this, so a message can be built in one chained expression.
     */
    public InnerUserChatMessageBean setType(int type) {
        this.type = type;
        return this;
    }

    public String getContent() {
        return content;
    }

    public InnerUserChatMessageBean setContent(String content) {
        this.content = content;
        return this;
    }

    public String getUserName() {
        return userName;
    }

    public InnerUserChatMessageBean setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    /**
     * Reads userIconUrl; the getter and setter pair drops the Url suffix from the field's name.
     */
    public String getUserIcon() {
        return userIconUrl;
    }

    public InnerUserChatMessageBean setUserIcon(String userIconUrl) {
        this.userIconUrl = userIconUrl;
        return this;
    }

}
