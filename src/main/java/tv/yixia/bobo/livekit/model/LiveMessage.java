/*
 * Holds one message-box entry as read-only fields with no setters. id is a long, and all the
 * others are strings, fmt_time included.
 */
package tv.yixia.bobo.livekit.model;

import java.io.Serializable;

/**
 * One message left for the anchor in the message box.
 */
public class LiveMessage implements Serializable {
    private long id;
    private String name;
    private String avatar;
    private String desc;
    private String fmt_time;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDesc() {
        return desc;
    }

    public String getFmt_time() {
        return fmt_time;
    }
}
