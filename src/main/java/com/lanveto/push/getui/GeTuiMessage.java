/*
 * Wraps one GMessage, a type from the same package, as an IMessage, keeping the raw message
 * alongside descriptive fields that callers set one by one. setMessage stores the message and
 * copies its msg_id field. getMsgBody reads the message's custom field on each call, so both the
 * id and the body stay null until setMessage runs. The remaining fields are independent value
 * holders with no checks on what they receive.
 */
package com.lanveto.push.getui;

import com.lanveto.push.IMessage;

public class GeTuiMessage implements IMessage<GMessage> {
    /**
     * Defaults to "200"; setId can replace it with any value, null included.
     */
    private String mId = "200";
    private String mMsgId, mExtra;
    private GMessage mMessage;
    /**
     * Has no initializer, so getShowType returns 0 until setShowType is called.
     */
    private int mShowType;
    private String mTitle, mContent;
    private String mVid;
    private long mTime;
    private boolean nowShow = false;
    /**
     * Fixed at 6; nothing assigns it after construction, so getType always returns 6.
     */
    private int type = 6;

    private String informType;
    private int contentType = 0;
    private String img;
    private String contentId;
    private String cmId;
    private String abId;
    private String taskId;
    private int mSoundType = 0;
    private int mIsGoldTask = 0;
    private int goldNum;

    @Override
    public GMessage getMessage() {
        return mMessage;
    }

    @Override
    public void setMessage(GMessage message) {
        // mMessage is assigned before msg_id is read, so passing null leaves mMessage null and
        // then throws NullPointerException on the field access.
        mMessage = message;
        mMsgId = message.msg_id;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public int getMsgType() {
        // Always 1, independent of the wrapped message.
        return 1;
    }

    @Override
    public int getShowType() {
        return mShowType;
    }

    @Override
    public void setShowType(int type) {
        mShowType = type;
    }

    @Override
    public String getMsgBody() {
        // Returns null when no message is stored. Otherwise it returns the message's custom field
        // as it stands at call time, not a copy taken in setMessage.
        return mMessage == null ? null : mMessage.custom;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public void setTitle(String title) {
        mTitle = title;
    }

    @Override
    public String getConetnt() {
        return mContent;
    }

    @Override
    public void setContent(String content) {
        mContent = content;
    }

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public void setId(String id) {
        mId = id;
    }

    @Override
    public String getVId() {
        return mVid;
    }

    @Override
    public void setVId(String id) {
        mVid = id;
    }

    @Override
    public String getMsgId() {
        return mMsgId;
    }

    @Override
    public void setTime(long time) {
        mTime = time;
    }

    @Override
    public long getTime() {
        return mTime;
    }

    @Override
    public boolean nowJump() {
        // False by default; only setNowJump changes it.
        return nowShow;
    }

    @Override
    public void setNowJump(boolean show) {
        nowShow = show;
    }

    @Override
    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    @Override
    public String getContentId() {
        return contentId;
    }

    @Override
    public void setInformType(String informType) {
        this.informType = informType;
    }

    @Override
    public void setImage(String image) {
        this.img = image;
    }

    @Override
    public void setCMId(String id) {
        cmId = id;
    }

    @Override
    public void setContentType(int type) {
        this.contentType = type;
    }

    @Override
    public String getInformType() {
        return informType;
    }

    @Override
    public int getContentType() {
        return contentType;
    }

    @Override
    public String getImage() {
        return img;
    }

    @Override
    public String getCMId() {
        return cmId;
    }

    @Override
    public void setABId(String id) {
        abId = id;
    }

    @Override
    public String getABId() {
        return abId;
    }

    @Override
    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    @Override
    public String getTaskId() {
        return taskId;
    }

    @Override
    public void setSoundType(int soundType) {
        this.mSoundType = soundType;
    }

    @Override
    public void setIsGoldTask(int isGoldTask) {
        this.mIsGoldTask = isGoldTask;
    }

    @Override
    public int getSoundType() {
        return mSoundType;
    }

    @Override
    public int getIsGoldTask() {
        return mIsGoldTask;
    }

    @Override
    public int getGoldNum() {
        // No initializer, so this is 0 until setGoldNum stores a value.
        return goldNum;
    }

    @Override
    public void setGoldNum(int goldNum) {
        this.goldNum = goldNum;
    }
}
