/*
 * Holds the package list in a public field that Gson fills from stickerPkgs.
 */
package video.perfection.com.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * The sticker packages of one type.
 */
public class StickerPkgBeanWrapper implements Serializable {

    /**
     * Null when the key is absent; callers read this field directly.
     */
    @Expose
    @SerializedName("stickerPkgs")
    public List<StickerPkgBean> mStickerPkgs;
}
