/*
 * Common view of a push message from any channel, wrapping the channel's raw object as T.
 * BasePushMsgParse fills most setters from the JSON returned by getMsgBody, and PushClient reads
 * the getters to drop duplicates, post a notification or open a page.
 */
package com.lanveto.push;

/**
 * A push message of one channel (getType: 100 XPush, 3 Huawei, 6 GeTui, 8 Ali) with the fields
 * its body gives.
 */
public interface IMessage<T> {
    T getMessage();

    void setMessage(T message);

    /**
     * getType is the prefix of PushClient's duplicate key and notification id, so messages from
     * two channels with the same id count as two.
     */
    int getType();

    int getMsgType();

    int getShowType();

    void setShowType(int type);

    String getMsgBody();

    String getTitle();

    void setTitle(String title);

    String getConetnt();

    void setContent(String content);

    String getId();

    void setId(String id);

    String getVId();

    void setVId(String vid);

    String getMsgId();

    void setTime(long time);

    long getTime();

    boolean nowJump();

    void setNowJump(boolean nowJump);

    void setContentId(String contentId);

    String getContentId();

    void setInformType(String informType);

    String getInformType();

    void setImage(String img);

    String getImage();

    void setCMId(String cmId);

    String getCMId();

    void setContentType(int type);

    int getContentType();

    void setABId(String abId);

    String getABId();

    void setTaskId(String taskId);

    String getTaskId();

    void setSoundType(int soundType);

    int getSoundType();

    void setIsGoldTask(int isGoldTask);

    int getIsGoldTask();

    int getGoldNum();

    void setGoldNum(int goldNum);
}
