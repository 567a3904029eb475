/*
 * Gson-mapped page of live entries typed as PerfectVideo; pageToken fetches the next page, and the
 * getter returns the list itself, so changes to it change this page.
 */
package video.perfection.com.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of live rooms.
 */
public class LiveListDataWrapper implements Serializable {

    @Expose
    @SerializedName("pageToken")
    private String pageToken;
    @Expose
    @SerializedName("list")
    private ArrayList<PerfectVideo> list;

    public String getPageToken() {
        return pageToken;
    }

    public ArrayList<PerfectVideo> getList() {
        return list;
    }
}
