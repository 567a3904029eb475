package video.perfection.com.commonbusiness.db;

import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * Columns of {@link StickerCfgModel} used in queries.
 */
public final class StickerCfgTable {

    public static final Property<String> keyColumn = new Property<>(StickerCfgModel.class, "sid");

    private StickerCfgTable() {
    }
}
