/*
 * Holds one banner's sender and gift details, fixed at construction, plus the mutable count and
 * refresh time that RewardLayout uses to merge repeats and time the banner. clone is a shallow
 * Object copy; as every field is a string or a primitive, the copy's count and time change
 * independently of the original.
 */
package tv.yixia.bobo.livekit.widget.giftlayout;

/**
 * One gift banner: who sent which gift, how many so far, and how long the banner stays.
 */
public class SendGiftBean implements Cloneable {
    private final String theUserId;
    private final String userIcon;
    private final String theGiftDescribe;
    private final String userName;
    private final String giftImg;
    private final long theGiftStay;
    private int theSendGiftSize;
    private int theGiftCount;
    private long theLatestRefreshTime;

    public SendGiftBean(String userId, String userIcon, String giftDescribe, String userName,
                        String giftImg, long stayMs, int comboNum) {
        this.theUserId = userId;
        this.userIcon = userIcon;
        this.theGiftDescribe = giftDescribe;
        this.userName = userName;
        this.giftImg = giftImg;
        this.theGiftStay = stayMs;
        // A non-positive combo counts as one gift, so comboNum 0 gives 1.
        this.theSendGiftSize = comboNum > 0 ? comboNum : 1;
        // The stay is measured from here until something moves the refresh time forward.
        this.theLatestRefreshTime = System.currentTimeMillis();
    }

    public String getTheUserId() {
        return theUserId;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getTheGiftDescribe() {
        return theGiftDescribe;
    }

    public String getUserName() {
        return userName;
    }

    public String getGiftImg() {
        return giftImg;
    }

    public long getTheGiftStay() {
        return theGiftStay;
    }

    public int getTheSendGiftSize() {
        return theSendGiftSize;
    }

    /**
     * Package-private, so only classes of the giftlayout package, such as RewardLayout, change the
     * count.
     */
    void setTheSendGiftSize(int size) {
        theSendGiftSize = size;
    }

    /**
     * The count the banner shows.
     */
    public void setTheGiftCount(int count) {
        theGiftCount = count;
    }

    public long getTheLatestRefreshTime() {
        return theLatestRefreshTime;
    }

    public void setTheLatestRefreshTime(long time) {
        theLatestRefreshTime = time;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
