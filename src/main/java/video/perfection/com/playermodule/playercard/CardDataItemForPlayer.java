/*
 * Holds the data for one card in the player card lists. It carries the video to show, plus an
 * optional local replacement and a next video, and the comment, reply or comment list a card may
 * have. It also keeps a title, a video list, and view state such as list position, expansion,
 * selection and sort index. resolveVideo is the read path for the video and prefers localVideo
 * over video. PlayerCardListAdapter rewrites position to the item's list index on every change.
 * CardEventHandler.onPlayRequested switches on the card type given to the constructor.
 */
package video.perfection.com.playermodule.playercard;

import java.util.List;

import yixia.lib.core.util.Logger;
import video.perfection.com.commonbusiness.card.CardDataItem;
import video.perfection.com.commonbusiness.model.CommentBean;
import video.perfection.com.commonbusiness.model.PerfectVideo;
import video.perfection.com.commonbusiness.model.ReplyBean;

public class CardDataItemForPlayer extends CardDataItem {

    /**
     * Public, and also reached through getSortIndex and setSortIndex; both paths read and write
     * this same field, as do selected and its accessors.
     */
    public int sortIndex = 0;

    public boolean selected = false;

    public boolean autoPlay = false;

    //视图位置
    private int position = -1;
    /**
     * Single comment that CardEventHandler.onPlayRequested reads the user and video from, for card
     * types outside its video and reply branches.
     */
    private CommentBean comment;
    //实际视频data数据
    private PerfectVideo video;
    /**
     * When non-null, this replaces video in resolveVideo.
     */
    private PerfectVideo localVideo;
    private PerfectVideo nextVideo;
    //播放视频id
    private String playVideoId;
    /**
     * 是否展开
     */
    private boolean expanded = false;
    /**
     * 卡片类型: the page the card is shown in (6 square, 18 recommend, 19 follow, 29 friends, ...);
     * the view type is the constructor's type (getCardType).
     */
    private int usedInWhichPage;
    /**
     * The list the card was handed over from (11 the viewer's own videos, 9 another user's, ...).
     */
    private int fromSource;
    /**
     * 评论列表
     */
    private List<CommentBean> comments;
    /**
     * reply
     */
    private ReplyBean reply;
    private CharSequence title;

    private List<PerfectVideo> videoList;

    public CardDataItemForPlayer(int type) {
        super(type);
    }


    /**
     * 获取需要播放的视频 id.
     */
    public String getPlayVideoId() {
        return playVideoId;
    }

    public void setPlayVideoId(String playVideoId) {
        this.playVideoId = playVideoId;
    }

    public PerfectVideo getLocalVideo() {
        return localVideo;
    }


    /**
     * A null argument is ignored, so once a local video is set this setter cannot clear it and
     * resolveVideo keeps returning it.
     */
    public void setLocalVideo(PerfectVideo perfectVideo) {
        if (perfectVideo == null)
            return;
        this.localVideo = perfectVideo;
    }

    public PerfectVideo getNextVideo() {
        return nextVideo;
    }

    public void setNextVideo(PerfectVideo nextVideo) {
        this.nextVideo = nextVideo;
    }

    public PerfectVideo getVideo() {
        return video;
    }


    /**
     * Stays -1 until a position is assigned; PlayerCardListAdapter sets it to the index in its
     * list.
     */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public CommentBean getComment() {
        return comment;
    }

    public void setComment(CommentBean comment) {
        this.comment = comment;
    }

    public PerfectVideo resolveVideo() {
        return this.localVideo == null ? this.video : this.localVideo;
    }

    /**
     * Replaces only the base video; if localVideo is set, resolveVideo still returns localVideo,
     * so this change is not seen there.
     */
    public void setVideo(PerfectVideo perfectVideo) {
        if (Logger.isDebug()) {
            Logger.d("player", "update PerfectVideo");
        }
        this.video = perfectVideo;
    }


    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public int getUsedInWhichPage() {
        return this.usedInWhichPage;
    }

    public void setUsedInWhichPage(int usedInWhichPage) {
        this.usedInWhichPage = usedInWhichPage;
    }

    public int getFromSource() {
        return fromSource;
    }

    public void setFromSource(int fromSource) {
        this.fromSource = fromSource;
    }

    public List<CommentBean> getComments() {
        return comments;
    }

    public void setComments(List<CommentBean> comments) {
        this.comments = comments;
    }


    public ReplyBean getReply() {
        return reply;
    }

    public void setReply(ReplyBean reply) {
        this.reply = reply;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public List<PerfectVideo> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<PerfectVideo> videoList) {
        this.videoList = videoList;
    }
    /**
     * A single-bit flag, bit 11 (value 2048), meant to be tested with a bitwise AND.
     */
    public static final int FLAG_DETAIL = 1 << 11;
    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
