package tv.yixia.bobo.base.web.bridge;

/**
 * A native method a page may call by name (BoboWebView.registerHandler): invoke gets the page's
 * data and the callback that answers it.
 */
public abstract class JsHandler implements CallbackEntry {

    @Override
    public abstract JsCallback getCallback();

    public abstract void invoke(String data, JsCallback callback);
}
