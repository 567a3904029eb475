/*
 * Event wrapping one CommentBean; the field has a setter, so the same event object can be reused
 * for another comment.
 */
package video.perfection.com.commonbusiness.event;

import video.perfection.com.commonbusiness.model.CommentBean;

public class CommentEvent {

    CommentBean comment;

    public CommentEvent(CommentBean comment) {
        this.comment = comment;
    }

    public CommentBean getComment() {
        return comment;
    }

    public void setComment(CommentBean comment) {
        this.comment = comment;
    }
}
