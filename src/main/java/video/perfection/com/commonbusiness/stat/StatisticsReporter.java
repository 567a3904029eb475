package video.perfection.com.commonbusiness.stat;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.Collections;

import video.perfection.com.commonbusiness.db.DeliverCacheModel;
import video.perfection.com.commonbusiness.db.DeliverCacheModel_Table;

/**
 * Delivers statistics records that were kept in the database while they could not be sent.
 */
public final class StatisticsReporter {

    private StatisticsReporter() {
    }

    /**
     * Sends the record and removes it from the cache.
     */
    public static void deliver(int type, String data, long id) {
        Analytics.onEvent("deliver", Collections.singletonMap("type_" + type, data));
        SQLite.delete().from(DeliverCacheModel.class).where(DeliverCacheModel_Table._id.eq(id)).execute();
    }
}
