package tv.yixia.core.base.net.http.dns;

/**
 * One address a host can be reached at ("http://10.0.0.1:80"), with its priority; an entry that
 * failed is not available until it is marked good again.
 */
public class HostEntry {

    private final String address;
    private final int priority;
    private volatile boolean available = true;

    public HostEntry(String address, int priority) {
        this.address = address;
        this.priority = priority;
    }

    public String getAddress() {
        return address;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isAvailable() {
        return available;
    }

    public void markFailed() {
        available = false;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof HostEntry && address.equals(((HostEntry) o).address);
    }

    @Override
    public int hashCode() {
        return address.hashCode();
    }

    @Override
    public String toString() {
        return "HostEntry{" + address + ", priority=" + priority + ", available=" + available + "}";
    }
}
