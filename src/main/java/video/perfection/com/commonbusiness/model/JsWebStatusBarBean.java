/*
 * Gson-mapped status bar request; style reads as 0 when missing, and backgroundColor is kept as
 * the raw string, with no parsing or check here.
 */
package video.perfection.com.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * The status bar a web page asks for.
 */
public class JsWebStatusBarBean implements Serializable {

    @Expose
    @SerializedName("style")
    private int style;
    @Expose
    @SerializedName("backgroundColor")
    private String backgroundColor;

    public int getStyle() {
        return style;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }
}
