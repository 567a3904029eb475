/*
 * A Parser that also takes a progress listener and a Response callback. The abstract converters
 * here leave both setters to their subclasses.
 */
package tv.yixia.convert.response;

import tv.yixia.lib.common.convert.model.ProgressListener;
import tv.yixia.lib.common.convert.model.Response;
import tv.yixia.convert.parser.Parser;

public interface ConvertCallback<T> extends Parser<T> {

    void setListener(ProgressListener listener);

    void setCallback(Response<T> callback);
}
