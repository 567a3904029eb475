/*
 * Empty event class; posting an instance is the whole message.
 */
package video.perfection.com.commonbusiness.event;

public class ResetEvent {
}
