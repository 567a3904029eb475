/*
 * Empty event class with no fields; it carries no data of its own.
 */
package video.perfection.com.commonbusiness.event;

public class BaseEvent {
}
