package tv.yixia.core.base.net.util;

import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.ProtocolException;

import javax.net.ssl.SSLException;

/**
 * Sorts the failures of a request for RetryInterceptor.
 */
public final class Checks {

    private Checks() {
    }

    /**
     * True when the request was refused locally (no permission to open a socket): RetryInterceptor
     * does not retry these and reports them as permission denied.
     */
    public static boolean isTransient(Exception e) {
        if (e instanceof SecurityException) {
            return true;
        }
        String message = e.getMessage();
        return message != null && (message.contains("Permission denied") || message.contains("EACCES") || message.contains("EPERM"));
    }

    /**
     * True when the address itself cannot serve the request, so another host entry is tried.
     */
    public static boolean isFatal(Exception e) {
        return e instanceof SSLException || e instanceof NoRouteToHostException
                || e instanceof PortUnreachableException || e instanceof ProtocolException;
    }
}
