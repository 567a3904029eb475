package video.perfection.com.commonbusiness.event;

/**
 * State is fixed at construction; MainActivity subscribes to it.
 */
public class FollowPageEvent {

    private boolean visible = false;

    public FollowPageEvent(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

}
