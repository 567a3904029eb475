package video.perfection.com.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * A sticker package; cate "1" holds video stickers, "0" picture ones.
 */
public class StickerPkgBean implements Serializable {

    @Expose
    @SerializedName("cate")
    public String cate;
    @Expose
    @SerializedName("subList")
    public List<StickerBean> subList;
}
