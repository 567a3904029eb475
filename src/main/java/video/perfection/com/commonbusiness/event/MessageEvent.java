/*
 * Event carrying one public, mutable message string; null is allowed.
 */
package video.perfection.com.commonbusiness.event;

public class MessageEvent {
    public String message;

    public MessageEvent(String message) {
        this.message = message;
    }
}
