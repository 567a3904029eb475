/*
 * Describes an available app update. The version, description, download URL and force flag come
 * from JSON through Gson. The update way, prompt style, download tag and download page are plain
 * fields with local defaults. The int constants and their IntDef annotations name the allowed
 * update ways and prompt styles.
 */
package video.perfection.com.commonbusiness.model;

import android.support.annotation.IntDef;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import yixia.lib.core.util.Logger;

public class UpdateInfo {
    public static final int WAY_UPDATE_FROM_MARKET = 1;// 从官方应用市场进行升级
    public static final int WAY_UPDATE_FROM_DOWNLAOD = 2;// 从应用服务器下载进行升级
    public static final int WAY_UPDATE_FROM_WEB = 3;// 打开链接升级

    @IntDef({WAY_UPDATE_FROM_DOWNLAOD,
            WAY_UPDATE_FROM_MARKET,
            WAY_UPDATE_FROM_WEB})
    @Retention(RetentionPolicy.SOURCE)
    public @interface UPDATE_WAY {
    }

    @Expose
    @SerializedName(value = "versionCode")
    public int versionCode;
    @Expose
    @SerializedName(value = "versionName")
    public String versionName;
    @Expose
    @SerializedName(value = "description")
    public String updateInfo;// 升级内容
    @Expose
    @SerializedName(value = "url")
    public String downloadUrl;// 下载地址
    @Expose
    @SerializedName(value = "title")
    public String updateInfoSimple;// 升级内容
    @Expose
    @SerializedName(value = "isForce")
    public int isForceUpdate;// 是否强制升级,1强制升级，0不强制升级
    public String downloadSign;// 保存的下载标识
    // 判断升级的方式是从market还是网络下载，还是html5
    public int updateType = 2;

    /**
     * Default 1 is the same value as NOTIFY_DOWNLAOD_DIALOG.
     */
    public int toastType = 1;

    public String downloadPage = null;

    /**
     * The annotation lists constants declared below it, which Java allows for static final fields.
     */
    @IntDef({NOTIFY_DOWNLAOD_DIALOG,
            NOTIFY_DOWNLAOD_NOTIFY,
            NOTIFY_DOWNLAOD_SLIENT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DOWNLAOD_TIP_WAY {
    }
    /**
     * 弹窗提示更新
     */
    public static final int NOTIFY_DOWNLAOD_DIALOG = 1;
    /**
     * 通知提示
     */
    public static final int NOTIFY_DOWNLAOD_NOTIFY = 2;
    /**
     * 静默下载不提示
     */
    public static final int NOTIFY_DOWNLAOD_SLIENT = 3;


    @Override
    public String toString() {
        // Returns an empty string unless Logger.isDebug() is true. Even in that case it leaves out
        // isForceUpdate and the locally set fields.
        return Logger.isDebug() ? "UpdateInfo{" +
                "versionCode=" + versionCode +
                ", versionName='" + versionName + '\'' +
                ", updateInfo='" + updateInfo + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", updateInfoSimple='" + updateInfoSimple + '\'' +
                '}' : "";
    }
}
