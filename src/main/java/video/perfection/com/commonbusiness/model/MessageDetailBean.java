/*
 * Holds one message as Gson reads it, with msgType and msgCategory as bare integers and the body
 * in msgContent; there are no setters, so every field keeps its parsed value.
 */
package video.perfection.com.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * One message of the message centre.
 */
public class MessageDetailBean implements Serializable {

    @Expose
    @SerializedName("msgId")
    private String msgId;
    @Expose
    @SerializedName("msgType")
    private int msgType;
    /**
     * Kept as the raw string from the server and not parsed here.
     */
    @Expose
    @SerializedName("msgTime")
    private String msgTime;
    @Expose
    @SerializedName("subTitle")
    private String subTitle;
    /**
     * Reads false when the key is absent.
     */
    @Expose
    @SerializedName("recommend")
    private boolean recommend;
    @Expose
    @SerializedName("msgCategory")
    private int msgCategory;
    /**
     * Null when the JSON has no msgContent, so callers must check it before reading the body.
     */
    @Expose
    @SerializedName("msgContent")
    private MessageContent msgContent;

    public String getMsgId() {
        return msgId;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getMsgTime() {
        return msgTime;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public int getMsgCategory() {
        return msgCategory;
    }

    public MessageContent getMsgContent() {
        return msgContent;
    }
}
