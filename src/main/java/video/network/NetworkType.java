/*
 * Lists the connection states a device's network can be in.
 */
package video.network;

public enum NetworkType {
    OFF,
    MOBILE_3G,
    MOBILE_2G,
    WIFI,
    OTHER,
    MOBILE_4G
}
