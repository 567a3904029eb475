/*
 * Card data holder for the main lists. The card type goes to the base class, and each card carries
 * whichever optional payloads its type needs, from videos and users to message, gossip, draft and
 * profit data. MainCardActionHandler reads these fields to decide where a tap leads.
 */
package com.smart.video.maincard;

import video.perfection.com.commonbusiness.card.CardDataItem;
import video.perfection.com.commonbusiness.db.DraftModel;
import video.perfection.com.commonbusiness.model.GossipDetailBean;
import video.perfection.com.commonbusiness.model.MessageDetailBean;
import video.perfection.com.commonbusiness.model.PerfectVideo;
import video.perfection.com.commonbusiness.model.User;
import video.perfection.com.commonbusiness.model.UserInfo;
import video.perfection.com.commonbusiness.model.UserProfitInfoCategory;
import video.perfection.com.commonbusiness.model.Video;

public class CardDataItemForMain extends CardDataItem {

    private PerfectVideo perfectVideo;

    /**
     * openUserHome takes the video id and content id from here, using empty strings when this is
     * null.
     */
    private Video video;

    /**
     * Fallback target for openUserHome when no type-specific source yields a user.
     */
    private User user;

    /**
     * Only the value 1 makes isActive return true; every other value, including the default 0,
     * counts as inactive.
     */
    private int status;

    private String tag;
    /**
     * A message category of 2 makes openUserHome pass source 5 instead of 1. This field is also
     * the source for admin jumps, verify-video links, more-user lists and sharing.
     */
    private MessageDetailBean messageDetail;
    private GossipDetailBean gossipDetail;

    private UserInfo userInfo;

    private DraftModel draft;

    private UserProfitInfoCategory profitCategory;

    public CardDataItemForMain(int cardType) {
        super(cardType);
    }

    public PerfectVideo getPerfectVideo() {
        return perfectVideo;
    }

    public void setPerfectVideo(PerfectVideo perfectVideo) {
        this.perfectVideo = perfectVideo;
    }

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }

    public boolean isActive() {
        return status == 1 ? true : false;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return this.status;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return this.tag;
    }

    public MessageDetailBean getMessageDetail() {
        return messageDetail;
    }

    public void setMessageDetail(MessageDetailBean messageBean) {
        this.messageDetail = messageBean;
    }

    public GossipDetailBean getGossipDetail() {
        return gossipDetail;
    }

    public void setGossipDetail(GossipDetailBean gossipDetail) {
        this.gossipDetail = gossipDetail;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public DraftModel getDraft() {
        return draft;
    }

    public void setDraft(DraftModel draft) {
        this.draft = draft;
    }

    public UserProfitInfoCategory getProfitCategory() {
        return profitCategory;
    }

    public void setProfitCategory(UserProfitInfoCategory profitCategory) {
        this.profitCategory = profitCategory;
    }
}
