/*
 * Cycles through the playing video's comments in one text view, switching to the next every
 * SCROLL_MS while scrolling. bindVideo and onVideoPrepared gate requestScroll through isReady.
 * Adding, updating and removing comments re-render at once, and the panel toggle can hide the view
 * whatever the list holds. A tap asks the callback to reply to the comment currently shown.
 */
package video.perfection.com.playermodule.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import video.perfection.com.commonbusiness.model.CommentBean;

/**
 * The comments of the playing video, shown over the card one after another while it plays. A tap
 * on the shown comment asks to reply to it.
 */
public class AutoScrollViewController extends TextView implements View.OnClickListener {

    /**
     * Delay in milliseconds between one comment and the next, also used before the first switch.
     */
    private static final int SCROLL_MS = 3000;

    private final List<CommentBean> comments = new ArrayList<>();
    private AutoScrollCallback callback;
    private String videoId;
    private int index;
    /**
     * The prepared flag is set by onVideoPrepared and cleared by every bindVideo.
     */
    private boolean prepared;
    private boolean scrolling;
    private boolean panelShown = true;

    /**
     * Each run advances the index cyclically and re-posts itself. With 3 comments the index goes
     * 0, 1, 2, 0. It stops posting once scrolling is off or the list is empty.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (scrolling && !comments.isEmpty()) {
                index = (index + 1) % comments.size();
                show();
                postDelayed(this, SCROLL_MS);
            } else {
                scrolling = false;
            }
        }
    };

    public AutoScrollViewController(Context context) {
        this(context, null);
    }

    public AutoScrollViewController(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        // The view is hidden until show() has a comment to display.
        setVisibility(GONE);
    }

    public void setAutoScrollViewControllerCallback(AutoScrollCallback callback) {
        this.callback = callback;
    }

    /** A new video: its comments start empty; noComments tells there are none to wait for. */
    public void bindVideo(String videoId, boolean noComments) {
        // Comments are dropped only when the video id changes. Rebinding the same id keeps them
        // but still clears prepared.
        if (!TextUtils.equals(this.videoId, videoId)) {
            clear();
        }
        this.videoId = videoId;
        prepared = false;
    }

    public void onVideoPrepared() {
        prepared = true;
    }

    /** Ready to scroll: the video plays and has comments. */
    public boolean isReady() {
        return prepared && !comments.isEmpty();
    }

    public boolean hasComments() {
        return !comments.isEmpty();
    }

    public void addComment(CommentBean comment) {
        if (comment != null) {
            // The newest comment goes to the front and is shown at once by resetting the index to
            // 0.
            comments.add(0, comment);
            index = 0;
            show();
        }
    }

    public void updateComment(CommentBean comment) {
        for (int i = 0; i < comments.size(); i++) {
            // Comments are matched by comment id, and every matching entry is replaced.
            if (comment != null && TextUtils.equals(comments.get(i).getCmtId(), comment.getCmtId())) {
                comments.set(i, comment);
            }
        }
        show();
    }

    public void removeComment(CommentBean comment) {
        for (int i = comments.size() - 1; i >= 0; i--) {
            if (comment != null && TextUtils.equals(comments.get(i).getCmtId(), comment.getCmtId())) {
                comments.remove(i);
            }
        }
        // The index goes back to 0 because removals shift positions.
        index = 0;
        show();
    }

    public void startScroll() {
        // The scrolling guard keeps a second start from posting a second copy of the runnable.
        if (!scrolling && hasComments()) {
            scrolling = true;
            show();
            // The current comment shows at once, and the first switch comes after SCROLL_MS.
            postDelayed(next, SCROLL_MS);
        }
    }

    public void requestScroll() {
        if (isReady()) {
            startScroll();
        }
    }

    /**
     * Removing the pending runnable stops the cycle at once rather than after the next delay.
     */
    public void pauseScroll() {
        scrolling = false;
        removeCallbacks(next);
    }

    public void resumeScroll() {
        startScroll();
    }

    public void stopScroll() {
        pauseScroll();
        index = 0;
    }

    public void releaseScroll() {
        stopScroll();
        clear();
    }

    public void scrollToTop() {
        index = 0;
        show();
    }

    public void clear() {
        pauseScroll();
        comments.clear();
        index = 0;
        show();
    }

    public void toggleCommentPanel() {
        panelShown = !panelShown;
        show();
    }

    public boolean isCommentPanelShown() {
        return panelShown;
    }

    private void show() {
        // An empty list or a closed panel hides the view whatever the index is.
        if (comments.isEmpty() || !panelShown) {
            setVisibility(GONE);
            return;
        }
        // Clamping covers an index left past the end after the list shrank. For example, index 4
        // with 3 comments shows the last one.
        CommentBean comment = comments.get(Math.min(index, comments.size() - 1));
        setText(comment.getComment());
        setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (callback != null && !comments.isEmpty()) {
            // The reply is for the comment currently shown (same clamp), always with isReply true.
            callback.onCommentReply(comments.get(Math.min(index, comments.size() - 1)), true);
        }
    }

    public interface AutoScrollCallback {
        void onCommentReply(CommentBean comment, boolean isReply);

        boolean isPrepared();
    }
}
