/*
 * Holds two sets of page URLs as read from JSON, one per environment, each a MinenConfigBean;
 * either is null when its key is missing, and choosing between them is left to the caller.
 */
package video.perfection.com.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * The static page URLs for the test and the production environment.
 */
public class YkUrlConfigBean implements Serializable {

    @Expose
    @SerializedName("developPages")
    private MinenConfigBean developPages;
    @Expose
    @SerializedName("productPages")
    private MinenConfigBean productPages;

    public MinenConfigBean getDevelopPages() {
        return developPages;
    }

    public MinenConfigBean getProductPages() {
        return productPages;
    }
}
