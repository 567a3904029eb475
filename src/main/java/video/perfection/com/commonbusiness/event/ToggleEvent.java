/*
 * Mutable enabled-flag event; the index routes it to authorize handlers on the main thread.
 */
package video.perfection.com.commonbusiness.event;

public class ToggleEvent {

    boolean enabled = false;

    public ToggleEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
