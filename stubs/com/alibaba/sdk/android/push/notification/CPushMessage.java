// Stand-in for Alibaba Cloud Push's CPushMessage: a pushed message (plain data holder).
package com.alibaba.sdk.android.push.notification;

public class CPushMessage {

    private String messageId;
    private String content;

    public String getMessageId() {
        return messageId;
    }

    public String getContent() {
        return content;
    }
}
