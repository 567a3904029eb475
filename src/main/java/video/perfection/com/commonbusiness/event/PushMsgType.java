/*
 * Two push-message values, posted directly on the event bus as events.
 */
package video.perfection.com.commonbusiness.event;

public enum PushMsgType {
    show_msg, refresh_msg_list

}
