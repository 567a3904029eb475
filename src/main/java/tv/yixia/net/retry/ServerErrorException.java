/*
 * An IOException subtype that the retry interceptor throws for 4xx and 5xx statuses and to wrap
 * permission-denied failures.
 */
package tv.yixia.net.retry;

import java.io.IOException;

public class ServerErrorException extends IOException {
    public ServerErrorException(int responseCode) {
        super("ServerError: unexpected status code: " + responseCode);
    }

    public ServerErrorException(String msg, Throwable throwable) {
        super(msg, throwable);
    }
}
