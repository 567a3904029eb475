package video.perfection.com.commonbusiness.stat;

/**
 * Creates the parameters of a playback statistics event.
 */
public final class StatManager {

    /**
     * The event the player reports a failed or stalled play under.
     */
    public static final String PLAY_EVENT = "bfqq";

    private StatManager() {
    }

    public static StatParams newParams() {
        return new StatParams(PLAY_EVENT);
    }
}
