/*
 * Carries an int mark with a list of red packet info entries. Unlike GetUserRedPacketBean, neither
 * field has @Expose, so a Gson that requires @Expose skips them.
 */
package video.perfection.com.commonbusiness.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GetUserRedPacketInfoBean implements Serializable{

    /**
     * An absent mark reads as zero, since it is a primitive int.
     */
    @SerializedName("mark")
    private int mark;
    @SerializedName("redPacketInfoList")
    private List<RedPacketInfoListBean> redPacketInfoList;

    public int getMark() {
        return mark;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public List<RedPacketInfoListBean> getRedPacketInfoList() {
        return redPacketInfoList;
    }

    public void setRedPacketInfoList(List<RedPacketInfoListBean> redPacketInfoList) {
        this.redPacketInfoList = redPacketInfoList;
    }

}
