/*
 * Three states delivered as bus events to onUpdateRetDotEvent subscribers.
 */
package video.perfection.com.commonbusiness.event;

public enum RetDotState {

    SHOW, CLEAR, ItemChange
}
