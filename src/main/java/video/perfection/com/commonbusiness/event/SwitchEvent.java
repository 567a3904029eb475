/*
 * Event holding an enabled flag; label is package-private, never set in this class, and stays
 * null.
 */
package video.perfection.com.commonbusiness.event;

public class SwitchEvent {

    String label;
    boolean enabled = false;

    public SwitchEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
