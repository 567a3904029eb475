/*
 * Carries an int mark together with a list of red packet entries, read from the JSON keys mark and
 * redPacketList.
 */
package video.perfection.com.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GetUserRedPacketBean implements Serializable{

    @Expose
    @SerializedName("mark")
    private int mark;
    /**
     * Null when the key is absent, while an empty JSON array gives an empty list instead.
     */
    @Expose
    @SerializedName("redPacketList")
    private List<RedPacketListBean> redPacketList;

    public int getMark() {
        return mark;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public List<RedPacketListBean> getRedPacketList() {
        return redPacketList;
    }

    public void setRedPacketList(List<RedPacketListBean> redPacketList) {
        this.redPacketList = redPacketList;
    }

}
