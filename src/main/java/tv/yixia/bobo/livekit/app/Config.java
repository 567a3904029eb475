/*
 * Shared constant holding one minute, computed as sixty times a thousand milliseconds.
 */
package tv.yixia.bobo.livekit.app;

public class Config {

    public static final int LIVE_QUERY_TIMESTAMP = 60 * 1000;

}
