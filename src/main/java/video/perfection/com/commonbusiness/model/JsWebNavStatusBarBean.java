/*
 * Holds two nested settings objects read from the capitalized JSON keys NavBar and StatusBar.
 * These keys differ from the Java field names, so only the @SerializedName values must match the
 * incoming JSON, and the field names can change freely.
 */
package video.perfection.com.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class JsWebNavStatusBarBean {
    @Expose
    @SerializedName("NavBar")
    private JsWebNavBarBean jsWebNavBarBean;
    @Expose
    @SerializedName("StatusBar")
    private JsWebStatusBarBean jsWebStatusBarBean;

    public JsWebNavBarBean getJsWebNavBarBean() {
        return jsWebNavBarBean;
    }

    public void setJsWebNavBarBean(JsWebNavBarBean jsWebNavBarBean) {
        this.jsWebNavBarBean = jsWebNavBarBean;
    }

    public JsWebStatusBarBean getJsWebStatusBarBean() {
        return jsWebStatusBarBean;
    }

    public void setJsWebStatusBarBean(JsWebStatusBarBean jsWebStatusBarBean) {
        this.jsWebStatusBarBean = jsWebStatusBarBean;
    }
}
