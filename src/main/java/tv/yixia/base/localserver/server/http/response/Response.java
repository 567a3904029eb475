/*
 * Holds a status, reason phrase, content type and a body encoded once as UTF-8 bytes; fromText
 * builds a 200 plain-text answer.
 */
package tv.yixia.base.localserver.server.http.response;

import java.nio.charset.Charset;

/**
 * An HTTP answer of the local server: status, content type and body.
 */
public class Response {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final int status;
    private final String reason;
    private final String mimeType;
    private final byte[] body;

    public Response(int status, String reason, String mimeType, String text) {
        this.status = status;
        this.reason = reason;
        this.mimeType = mimeType;
        // Null text gives an empty body, so Processor.write sends Content-Length 0.
        this.body = text != null ? text.getBytes(UTF_8) : new byte[0];
    }

    public static Response fromText(String text) {
        return new Response(200, "OK", "text/plain; charset=utf-8", text);
    }

    public int getStatus() {
        return status;
    }

    public String getReason() {
        return reason;
    }

    public String getMimeType() {
        return mimeType;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public byte[] getBody() {
        return body;
    }
}
