package video.perfection.com.commonbusiness.db;

import com.raizlabs.android.dbflow.annotation.Database;

/**
 * The app's database: drafts, sticker configs, the cached feed pages and undelivered statistics.
 */
@Database(name = "app", version = 1)
public final class AppDatabase {

    private AppDatabase() {
    }
}
