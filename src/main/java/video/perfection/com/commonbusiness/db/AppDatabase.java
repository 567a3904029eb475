package video.perfection.com.commonbusiness.db;

import com.raizlabs.android.dbflow.annotation.Database;

/**
 * The app's DBFlow database: short-video drafts and sticker configs.
 */
@Database(name = "AppDatabase", version = 1)
public final class AppDatabase {

    private AppDatabase() {
    }
}
