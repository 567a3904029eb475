package video.perfection.com.commonbusiness.db;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * The last answer of a feed page (recommend, follow), kept to show before the next one arrives.
 */
@Table(database = AppDatabase.class)
public class IndexFollowPageDataModel extends BaseModel {

    @PrimaryKey
    int pageId;
    @Column
    String pageData;

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public String getPageData() {
        return pageData;
    }

    public void setPageData(String pageData) {
        this.pageData = pageData;
    }
}
