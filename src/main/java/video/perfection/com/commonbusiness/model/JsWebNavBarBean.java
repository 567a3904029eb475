/*
 * Gson-mapped nav bar request; style is an int code read as 0 when missing, title a string read as
 * null when missing.
 */
package video.perfection.com.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * The navigation bar a web page asks for.
 */
public class JsWebNavBarBean implements Serializable {

    @Expose
    @SerializedName("style")
    private int style;
    @Expose
    @SerializedName("title")
    private String title;

    public int getStyle() {
        return style;
    }

    public String getTitle() {
        return title;
    }
}
