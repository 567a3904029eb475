package com.daldevik.player;

/**
 * What a play task resolved for one video: the address to play (code 0) or the reason it could
 * not (another code and a message), plus the backup address, a pre-cached copy and the expiry.
 */
public class MediaInfo {

    public static final int CODE_OK = 0;
    public static final int CODE_NO_URI = 1;
    public static final int CODE_NO_FILE = 2;

    private int code;
    private String errorMessage;
    private String uri;
    private String url;
    private String backupUri;
    private String preCacheUri;
    private long expireTime;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /** The address the player opens. */
    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    /** The address as the server gave it, for statistics. */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBackupUri() {
        return backupUri;
    }

    public void setBackupUri(String backupUri) {
        this.backupUri = backupUri;
    }

    /** The backup address, when the alternative player is the one in use. */
    public String getAlternativeUrl() {
        return backupUri;
    }

    public String getPreCacheUri() {
        return preCacheUri;
    }

    public void setPreCacheUri(String preCacheUri) {
        this.preCacheUri = preCacheUri;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
}
