package video.perfection.com.playermodule.view;

/**
 * The "more" actions on a full-screen video (fewer like this, report, delete one's own video), as
 * the player screens receive them.
 */
public final class VideoDislikeMoreDialog {

    private VideoDislikeMoreDialog() {
    }

    public interface DislikeListener {
        void onDislike();

        void onReport(String videoId, String authorId);

        void onDelete(String videoId);

        void onDismiss();
    }
}
