/*
 * Exposes the pageId key of IndexFollowPageDataModel as a typed DBFlow property, used to pick one
 * feed page's cached row in queries.
 */
package video.perfection.com.commonbusiness.db;

import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * The columns of {@link IndexFollowPageDataModel}.
 */
public final class IndexFollowPageDataModel_Table {

    public static final Property<Integer> pageId = new Property<>(IndexFollowPageDataModel.class, "pageId");

    private IndexFollowPageDataModel_Table() {
    }
}
