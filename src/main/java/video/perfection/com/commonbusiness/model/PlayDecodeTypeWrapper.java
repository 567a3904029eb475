package video.perfection.com.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * The decoder the server picks for MP4 playback (1 to 3).
 */
public class PlayDecodeTypeWrapper implements Serializable {

    @Expose
    @SerializedName("playerType")
    private int playerType;

    public int getPlayerType() {
        return playerType;
    }
}
