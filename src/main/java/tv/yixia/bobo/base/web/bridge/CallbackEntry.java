package tv.yixia.bobo.base.web.bridge;

/**
 * A handler registered with a web view, holding the callback of the page's last call to it.
 */
public interface CallbackEntry {
    JsCallback getCallback();
}
