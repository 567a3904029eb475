package video.perfection.com.commonbusiness.db;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A statistics record that could not be delivered yet: its type and its data.
 */
@Table(database = AppDatabase.class)
public class DeliverCacheModel extends BaseModel {

    @PrimaryKey(autoincrement = true)
    long _id;
    @Column
    int type;
    @Column
    String data;

    public long get_id() {
        return _id;
    }

    public int getType() {
        return type;
    }

    public String getData() {
        return data;
    }
}
