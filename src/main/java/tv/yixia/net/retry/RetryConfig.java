/*
 * Per-request retry settings, built through Builder and read by RetryInterceptor when set as the
 * OkHttp request tag; only tag can change after building.
 */
package tv.yixia.net.retry;

import android.text.TextUtils;

public class RetryConfig {
    private final int type;
    private final String key;
    private final int retryCount;
    /**
     * Builder never sets this; it is set later through setTag, and the interceptor uses it as its
     * log and report tag.
     */
    private String tag;

    private RetryConfig(Builder builder) {
        type = builder.type;
        key = builder.key;
        retryCount = builder.retryCount;
    }

    public int getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    public String getTag() {
        return tag;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RetryConfig config = (RetryConfig) o;

        // Equality uses key alone, with two null keys counting as equal, so configs that differ in
        // type or retryCount are equal; hashCode follows the same rule.
        return TextUtils.equals(key, config.key);
    }

    @Override
    public int hashCode() {
        return key == null ? 0 : key.hashCode();
    }

    public static class Builder {
        private int type;
        private String key;
        private int retryCount;

        public Builder type(int type) {
            this.type = type;
            return this;
        }

        public Builder key(String key) {
            this.key = key;
            return this;
        }

        public Builder retryCount(int retryCount) {
            // Accepts 0 through 20 inclusive; 0 is also the unset default, and with 0 the
            // interceptor keeps its own count.
            if (retryCount < 0 || retryCount > 20) {
                throw new IllegalArgumentException("retry count must be between 0 ~ 20");
            }
            this.retryCount = retryCount;
            return this;
        }

        public RetryConfig build() {
            return new RetryConfig(this);
        }
    }

}
