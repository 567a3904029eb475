package video.perfection.com.commonbusiness.event;

/**
 * login event
 */
public class LoginEvent {

    private boolean loggedIn = false;

    /**
     * Also delivered to onUnloginEvent handlers; isLoggedIn() carries the actual state.
     */
    public LoginEvent(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    /**
     * true is logged in successfully
     */
    public boolean isLoggedIn() {
        return loggedIn;
    }

}
