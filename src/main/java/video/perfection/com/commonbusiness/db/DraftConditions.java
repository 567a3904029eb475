package video.perfection.com.commonbusiness.db;

import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * Columns of {@link DraftModel} that queries order by: the id grows with each saved draft.
 */
public final class DraftConditions {

    public static final Property<Long> orderProperty = new Property<>(DraftModel.class, "_id");

    private DraftConditions() {
    }
}
