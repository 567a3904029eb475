package video.perfection.com.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * A page of who took candy from one of the user's red packets; mark starts the next page.
 */
public class GetRedPacketInfosBean implements Serializable {

    @Expose
    @SerializedName("mark")
    private int mark;
    @Expose
    @SerializedName("infos")
    private List<RedPacketInfosListBean> infos;

    public int getMark() {
        return mark;
    }

    public List<RedPacketInfosListBean> getInfos() {
        return infos;
    }
}
