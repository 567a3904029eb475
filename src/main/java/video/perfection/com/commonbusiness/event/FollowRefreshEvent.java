package video.perfection.com.commonbusiness.event;

/**
 * The follow feed should be loaded again.
 */
public class FollowRefreshEvent {

    private final boolean refresh;

    public FollowRefreshEvent(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isRefresh() {
        return refresh;
    }
}
