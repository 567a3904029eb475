/*
 * Holds one statistics event: a name fixed when StatManager creates it, and a map of parameters
 * filled by chained put calls. A repeated key replaces the earlier value, and getParams returns
 * the map itself.
 */
package video.perfection.com.commonbusiness.stat;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters of one statistics event, sent with {@link Analytics#send(StatParams)}.
 */
public class StatParams {

    private final String event;
    private final Map<String, Object> params = new HashMap<String, Object>();

    StatParams(String event) {
        this.event = event;
    }

    public StatParams put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    String getEvent() {
        return event;
    }

    Map<String, Object> getParams() {
        return params;
    }
}
