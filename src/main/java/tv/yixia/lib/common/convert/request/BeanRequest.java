package tv.yixia.lib.common.convert.request;

/**
 * A request whose response is read into a bean of type T.
 */
public class BeanRequest<T> {

    private final String url;

    public BeanRequest(String url) {
        this.url = url;
    }
}
