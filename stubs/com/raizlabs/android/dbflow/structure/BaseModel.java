// Stand-in for DBFlow's BaseModel: a model that saves, updates, deletes and checks itself through
// the reflective ModelAdapter of its @Table class.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

public class BaseModel {

    /** Updates the row when it exists, inserts it otherwise. */
    public boolean save() {
        return adapter().save(this);
    }

    public long insert() {
        return adapter().insert(this);
    }

    public boolean update() {
        return adapter().update(this);
    }

    public boolean delete() {
        return adapter().delete(this);
    }

    public boolean exists() {
        return adapter().exists(this);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private ModelAdapter<Object> adapter() {
        return (ModelAdapter) FlowManager.getModelAdapter(getClass());
    }
}
