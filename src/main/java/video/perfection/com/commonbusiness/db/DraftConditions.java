package video.perfection.com.commonbusiness.db;

import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * The columns drafts are queried by; orderProperty orders them by when they were saved.
 */
public final class DraftConditions {

    public static final Property<Long> orderProperty = new Property<>(DraftModel.class, "_id");

    private DraftConditions() {
    }
}
