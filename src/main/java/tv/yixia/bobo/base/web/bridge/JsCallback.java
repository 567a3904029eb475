package tv.yixia.bobo.base.web.bridge;

/**
 * Answers a page's call to a native handler; the JSON goes back to the page.
 */
public interface JsCallback {
    void onCallback(String json);
}
