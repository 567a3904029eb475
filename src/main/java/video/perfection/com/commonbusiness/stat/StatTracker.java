package video.perfection.com.commonbusiness.stat;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds one statistics event (name, module, action and parameters) and sends it through
 * {@link Analytics}.
 */
public class StatTracker {

    private String event;
    private String module;
    private String action;
    private final Map<String, Object> params = new HashMap<String, Object>();

    public StatTracker setEvent(String event) {
        this.event = event;
        return this;
    }

    public StatTracker setModule(String module) {
        this.module = module;
        return this;
    }

    public StatTracker setAction(String action) {
        this.action = action;
        return this;
    }

    public StatTracker put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    /**
     * The event name is the one set, or else the module; the action goes with the parameters.
     */
    public void send() {
        if (action != null) {
            params.put("action", action);
        }
        Analytics.onEvent(event != null ? event : module, params);
    }
}
