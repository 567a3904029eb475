/*
 * Holds one video as read from JSON: its ids, the nested play URL, cover, texts, counters and
 * music objects, plus two push-message ids. Each nested object is null when its key is absent from
 * the answer. Only videoId, impressionId, stat and the statistic source can be changed after
 * parsing. statisticFromSource is local state only and is never read from JSON.
 */
package video.perfection.com.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A video: ids, play URLs, cover, basic texts and counters.
 */
public class Video implements Serializable {

    @Expose
    @SerializedName("videoId")
    private String videoId;
    @Expose
    @SerializedName("contentId")
    private String contentId;
    @Expose
    @SerializedName("impressionId")
    private String impressionId;
    @Expose
    @SerializedName("userId")
    private String userId;
    @Expose
    @SerializedName("playurl")
    private VideoPlayurl playurl;
    @Expose
    @SerializedName("cover")
    private VideoCover cover;
    @Expose
    @SerializedName("basic")
    private VideoBasic basic;
    @Expose
    @SerializedName("stat")
    private VideoStat stat;
    @Expose
    @SerializedName("mediaHeel")
    private MediaHeel mediaHeel;
    @Expose
    @SerializedName("pushMsgTaskId")
    private String pushMsgTaskId;
    @Expose
    @SerializedName("pushMsgId")
    private String pushMsgId;
    /**
     * Public and without a getter, so callers read the field directly; it is false when the key is
     * missing.
     */
    @Expose
    @SerializedName("isWallet")
    public boolean isWallet;
    /**
     * Transient, so neither Gson nor Java serialization carries it: it is 0 after parsing and
     * after a Serializable round trip until setStatisticFromSource sets it.
     */
    private transient int statisticFromSource;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getContentId() {
        return contentId;
    }

    public String getImpressionId() {
        return impressionId;
    }

    public void setImpressionId(String impressionId) {
        this.impressionId = impressionId;
    }

    public String getUserId() {
        return userId;
    }

    public VideoPlayurl getPlayurl() {
        return playurl;
    }

    public VideoCover getCover() {
        return cover;
    }

    public VideoBasic getBasic() {
        return basic;
    }

    public VideoStat getStat() {
        return stat;
    }

    /**
     * Replaces the whole counter object, so anyone still holding the old VideoStat keeps the old
     * numbers.
     */
    public void setStat(VideoStat stat) {
        this.stat = stat;
    }

    public MediaHeel getMediaHeel() {
        return mediaHeel;
    }

    public String getPushMsgTaskId() {
        return pushMsgTaskId;
    }

    public String getPushMsgId() {
        return pushMsgId;
    }

    public int getStatisticFromSource() {
        return statisticFromSource;
    }

    public void setStatisticFromSource(int statisticFromSource) {
        this.statisticFromSource = statisticFromSource;
    }
}
