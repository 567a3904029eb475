package video.perfection.com.commonbusiness.db;

import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * The columns of {@link StickerCfgModel}; keyColumn is its download id.
 */
public final class StickerCfgTable {

    public static final Property<String> keyColumn = new Property<>(StickerCfgModel.class, "sid");

    private StickerCfgTable() {
    }
}
