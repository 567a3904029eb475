/*
 * Maps one row of the DraftModel table in AppDatabase; DraftConditions orders drafts by this row's
 * _id.
 */
package video.perfection.com.commonbusiness.db;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A short-video draft: its editing project, title and thumbnail.
 */
@Table(database = AppDatabase.class)
public class DraftModel extends BaseModel {

    /**
     * DBFlow fills this on insert with a rising number, so a larger _id means a later saved draft.
     */
    @PrimaryKey(autoincrement = true)
    long _id;
    @Column
    String projectPath;
    @Column
    String videoTitle;
    @Column
    String thumbnailPath;

    public long get_id() {
        return _id;
    }

    /**
     * Sets which row this model refers to when it is updated or deleted.
     */
    public void set_id(long _id) {
        this._id = _id;
    }

    public String getProjectPath() {
        return projectPath;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }
}
