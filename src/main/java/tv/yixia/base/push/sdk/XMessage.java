/*
 * Wraps an XPushMessage as an IMessage for PushClient. The receiver sets the parsed message, and
 * other code fills and reads display fields through plain setters and getters: title, content,
 * image, sound type and gold-task values. getMsgBody decodes the wrapped message's raw bytes as a
 * string. The id is "200" until setMessage or setId replaces it. getType returns 100 and
 * getMsgType returns 1 for every instance.
 */
package tv.yixia.base.push.sdk;

import com.lanveto.push.IMessage;

import tv.yixia.base.push.bean.XPushMessage;

public class XMessage implements IMessage<XPushMessage> {
    private XPushMessage mMessage;
    /**
     * Never reassigned, so getType always returns 100.
     */
    private int type = 100;
    private String mTitle;
    private String mContent;
    private String mMsgId;
    private int mShowType;
    private long mTime;

    /**
     * setMessage replaces this with the message id, and a later setId overrides it again.
     */
    private String mId = "200";

    private String contentId;
    private String informType;
    private String img;
    private String mVid;
    private String cmId;
    private String abId;
    private String taskId;
    private int mSoundType = 0;
    private int mIsGoldTask = 0;
    private int goldNum;

    /**
     * 是否立刻马上展示
     */
    private boolean nowShow = false;

    @Override
    public int getType() {
        return type;
    }

    @Override
    public int getMsgType() {
        // Fixed at 1, and the wrapped message's own type fields are never consulted.
        return 1;
    }

    @Override
    public XPushMessage getMessage() {
        return mMessage;
    }

    @Override
    public void setMessage(XPushMessage message) {
        this.mMessage = message;
        // String.valueOf turns a null msgId into the text "null", not null. message must be
        // non-null or this line throws.
        this.mMsgId = String.valueOf(mMessage.msgId);
        mId = mMsgId;
    }

    @Override
    public int getShowType() {
        return mShowType;
    }

    @Override
    public void setShowType(int showType) {
        this.mShowType = showType;
    }

    @Override
    public String getMsgBody() {
        // Decodes with the platform default charset, and throws if setMessage was never called or
        // the body is null.
        return new String(this.mMessage.getData());
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public void setTitle(String title) {
        this.mTitle = title;
    }

    /**
     * Returns the value stored by setContent.
     */
    @Override
    public String getConetnt() {
        return mContent;
    }

    @Override
    public void setContent(String mContent) {
        this.mContent = mContent;
    }

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public void setId(String id) {
        this.mId = id;
    }

    @Override
    public String getVId() {
        return mVid;
    }

    @Override
    public void setVId(String vid) {
        this.mVid = vid;
    }

    @Override
    public String getMsgId() {
        return mMsgId;
    }

    @Override
    public void setTime(long showTime) {
        this.mTime = showTime;
    }

    @Override
    public long getTime() {
        return mTime;
    }

    @Override
    public boolean nowJump() {
        return nowShow;
    }

    @Override
    public void setNowJump(boolean showType) {
        // The parameter named showType sets nowShow, not mShowType.
        this.nowShow = showType;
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
    public void setImage(String img) {
        this.img = img;
    }

    @Override
    public void setCMId(String cmid) {
        this.cmId = cmid;
    }

    private int contentType = 0;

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
    public void setABId(String abId) {
        this.abId = abId;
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
        return goldNum;
    }

    @Override
    public void setGoldNum(int goldNum) {
        this.goldNum = goldNum;
    }

}
