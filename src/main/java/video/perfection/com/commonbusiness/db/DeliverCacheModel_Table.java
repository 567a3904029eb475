/*
 * Exposes the _id column of DeliverCacheModel as a typed DBFlow property for building queries on
 * that table.
 */
package video.perfection.com.commonbusiness.db;

import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * The columns of {@link DeliverCacheModel}.
 */
public final class DeliverCacheModel_Table {

    public static final Property<Long> _id = new Property<>(DeliverCacheModel.class, "_id");

    private DeliverCacheModel_Table() {
    }
}
