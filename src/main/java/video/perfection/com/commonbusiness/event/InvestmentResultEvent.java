/*
 * Immutable event reporting whether an investment succeeded and which user it targeted; both
 * values are fixed when the event is built.
 */
package video.perfection.com.commonbusiness.event;

/**
 * The outcome of an investment in a user.
 */
public class InvestmentResultEvent {

    private final boolean success;
    private final String targetUserId;

    public InvestmentResultEvent(boolean success, String targetUserId) {
        this.success = success;
        this.targetUserId = targetUserId;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getTargetUserId() {
        return targetUserId;
    }
}
