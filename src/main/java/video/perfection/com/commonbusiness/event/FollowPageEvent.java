package video.perfection.com.commonbusiness.event;

/**
 * State is fixed at construction; MainActivity subscribes to it.
 */
public class FollowPageEvent {

    private boolean visible = false;

    /**
     * The video of the follow page whose card changed (it now holds candy); not set by the
     * constructor.
     */
    public String videoId;

    public FollowPageEvent(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

}
