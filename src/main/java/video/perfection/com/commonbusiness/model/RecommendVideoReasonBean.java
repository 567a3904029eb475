/*
 * Carries the recommendation details the server attaches to a video (A/B test tag, score, type and
 * video id), parsed by Gson from the named keys. copyForStatistic copies three of these values
 * into a caller's parameter map for statistics reporting.
 */
package video.perfection.com.commonbusiness.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

/**
 * 功能：视频推荐的原因和id
 */

public class RecommendVideoReasonBean implements Serializable {

    private static final long serialVersionUID = 2581647750722818030L;

    @SerializedName(value = "abTest")
    @Expose
    private String abTest;

    @SerializedName(value = "recScore")
    @Expose
    private String recScore;

    @SerializedName(value = "videoId")
    @Expose
    private String videoId;

    @SerializedName(value = "recType")
    @Expose
    private String recType;


    public String getAbTest() {
        return abTest;
    }

    public void setAbTest(String abTest) {
        this.abTest = abTest;
    }

    public String getRecScore() {
        return recScore;
    }

    public void setRecScore(String recScore) {
        this.recScore = recScore;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getRecType() {
        return recType;
    }

    public void setRecType(String recType) {
        this.recType = recType;
    }

    /**
     * This method writes recScore, recType and abTest into params, overwriting any existing values
     * under those keys. A null or empty value becomes "", so all three keys are always present.
     * videoId is not copied. params must be non-null and mutable.
     */
    public void copyForStatistic(Map<String, Object> params) {
        params.put("recScore", TextUtils.isEmpty(recScore) ? "" : recScore);
        params.put("recType", TextUtils.isEmpty(recType) ? "" : recType);
        params.put("abTest", TextUtils.isEmpty(abTest) ? "" : abTest);
    }
}
