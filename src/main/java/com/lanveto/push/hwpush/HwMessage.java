/*
 * Wraps a push payload that arrives as a plain String and exposes it through IMessage as both the
 * message and its body. No parsing happens here: setMessage stores the string, and getMessage and
 * getMsgBody return that same reference. The remaining fields are independent holders filled
 * through setters, starting from fixed or default values and accepting input without validation.
 */
package com.lanveto.push.hwpush;

import com.lanveto.push.IMessage;

public class HwMessage implements IMessage<String>
{
    /**
     * Starts as "200"; setId overwrites it with whatever it is given.
     */
    private String mId = "200";
    private String mMsgId;
    private String mMessage;
    /**
     * 400 until setShowType replaces it.
     */
    private int mShowType = 400;
    private String mTitle, mContent;
    private String mVid;
    private long mTime;
    private boolean nowShow = false;
    /**
     * Fixed at 3; no method assigns it, so getType always returns 3.
     */
    private int type = 3;
    private String informType;
    private int contentType = 0;
    private String img;
    private String contentId;
    private String cmId;
    private String abId;
    private String taskId;
    /**
     * 0 until setSoundType stores another value; any int is accepted.
     */
    private int mSoundType = 0;
    private int mIsGoldTask = 0;
    private int goldNum;

    @Override
    public String getMessage()
    {
        return mMessage;
    }

    @Override
    public void setMessage(String message)
    {
        // Stores the string as given, null included, and touches no other field.
        this.mMessage = message;
    }

    @Override
    public int getType()
    {
        return type;
    }

    @Override
    public int getMsgType()
    {
        // Returns 1 whatever the payload is.
        return 1;
    }

    @Override
    public int getShowType()
    {
        return mShowType;
    }

    @Override
    public void setShowType(int type)
    {
        mShowType = type;
    }

    @Override
    public String getMsgBody()
    {
        // This is the same reference getMessage returns, so body and message are both null before
        // setMessage runs.
        return mMessage;
    }

    @Override
    public String getTitle()
    {
        return mTitle;
    }

    @Override
    public void setTitle(String title)
    {
        mTitle = title;
    }

    @Override
    public String getConetnt()
    {
        return mContent;
    }

    @Override
    public void setContent(String content)
    {
        mContent = content;
    }

    @Override
    public String getId()
    {
        return mId;
    }

    @Override
    public void setId(String id)
    {
        mId = id;
    }

    @Override
    public String getVId()
    {
        return mVid;
    }

    @Override
    public void setVId(String id)
    {
        mVid = id;
    }

    @Override
    public String getMsgId()
    {
        return mMsgId;
    }

    @Override
    public void setTime(long time)
    {
        mTime = time;
    }

    @Override
    public long getTime()
    {
        return mTime;
    }

    @Override
    public boolean nowJump() {
        // False until setNowJump sets it.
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

    /**
     * No initializer, so this returns 0 until setGoldNum is called.
     */
    @Override
    public int getGoldNum() {
        return goldNum;
    }

    @Override
    public void setGoldNum(int goldNum) {
        this.goldNum = goldNum;
    }
}
