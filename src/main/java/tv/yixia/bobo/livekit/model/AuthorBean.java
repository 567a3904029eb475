package tv.yixia.bobo.livekit.model;

import java.io.Serializable;

/**
 * An author's social fee (the "value" on the user card), already formatted.
 */
public class AuthorBean implements Serializable {
    private String s_social_fee;

    public String getS_social_fee() {
        return s_social_fee;
    }
}
