package tv.yixia.base.localserver.interceptor;

/**
 * Looks at a request before the server serves it; a non-null answer is sent instead.
 */
public interface Interceptor<Req, Resp> {
    Resp intercept(Req request);
}
