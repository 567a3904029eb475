/*
 * Field-less event; its type alone is the signal to subscribers.
 */
package video.perfection.com.commonbusiness.event;

public class RefreshEvent {
}
