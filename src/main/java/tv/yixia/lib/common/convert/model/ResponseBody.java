package tv.yixia.lib.common.convert.model;

import java.io.IOException;

/**
 * The body of an HTTP response, read once.
 */
public class ResponseBody {

    private final okhttp3.ResponseBody body;

    public ResponseBody(okhttp3.ResponseBody body) {
        this.body = body;
    }

    public String readString() throws IOException {
        return body.string();
    }

    public void close() {
        body.close();
    }
}
