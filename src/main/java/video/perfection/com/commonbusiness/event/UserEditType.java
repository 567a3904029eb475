/*
 * Enum values posted directly as events to onUserAccountEditEvent subscribers.
 */
package video.perfection.com.commonbusiness.event;

public enum UserEditType {
    BirthdayChanged,
    CommonChanged
}
