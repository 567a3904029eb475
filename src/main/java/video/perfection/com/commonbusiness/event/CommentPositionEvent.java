/*
 * Event carrying a comment, its parent comment and an int position, all changeable later through
 * setters.
 */
package video.perfection.com.commonbusiness.event;

import video.perfection.com.commonbusiness.model.CommentBean;

public class CommentPositionEvent {

    CommentBean comment;
    /**
     * Stored as passed, null included; the constructor checks nothing.
     */
    CommentBean parentComment;
    /**
     * Stored without any range check, so a negative or out-of-range position reaches subscribers
     * unchanged.
     */
    int position;

    public CommentPositionEvent(CommentBean comment, CommentBean parentComment, int position) {
        this.comment = comment;
        this.parentComment = parentComment;
        this.position = position;
    }

    public CommentBean getComment() {
        return comment;
    }

    public void setComment(CommentBean comment) {
        this.comment = comment;
    }

    public CommentBean getParentComment() {
        return parentComment;
    }

    public void setParentComment(CommentBean parentComment) {
        this.parentComment = parentComment;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
