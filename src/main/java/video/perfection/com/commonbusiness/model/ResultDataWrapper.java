/*
 * Holds the success flag of a write request as Gson reads it.
 */
package video.perfection.com.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * The answer to a simple write request.
 */
public class ResultDataWrapper implements Serializable {

    /**
     * False when the key is absent, so a missing flag reads as failure.
     */
    @Expose
    @SerializedName("succ")
    private boolean succ;

    public boolean isSucc() {
        return succ;
    }
}
