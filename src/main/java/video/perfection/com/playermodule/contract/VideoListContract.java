package video.perfection.com.playermodule.contract;

/**
 * The video feed screen, as its list presenter reports to it.
 */
public interface VideoListContract {

    interface Callback extends PlayerContract.PlayerView {
    }
}
