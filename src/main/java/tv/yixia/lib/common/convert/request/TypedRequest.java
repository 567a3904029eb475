package tv.yixia.lib.common.convert.request;

/**
 * A request whose response is read into T, the type given by its converter.
 */
public class TypedRequest<T> {

    private final String url;

    public TypedRequest(String url) {
        this.url = url;
    }
}
