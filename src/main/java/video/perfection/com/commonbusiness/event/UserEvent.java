/*
 * Event wrapping one User in a public field, replaceable after construction.
 */
package video.perfection.com.commonbusiness.event;

import video.perfection.com.commonbusiness.model.User;

public class UserEvent {

    public User user;

    public UserEvent(User user) {
        this.user = user;
    }

}
