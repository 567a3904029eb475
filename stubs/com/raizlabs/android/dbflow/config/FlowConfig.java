// Stand-in for DBFlow's FlowConfig: carries the application context given to FlowManager.init.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

public final class FlowConfig {

    private final Context context;

    private FlowConfig(Builder builder) {
        this.context = builder.context;
    }

    public Context getContext() {
        return context;
    }

    public static final class Builder {
        final Context context;

        public Builder(Context context) {
            // A null context gives IllegalArgumentException here; DBFlow's builder fails with
            // NullPointerException instead.
            if (context == null) {
                throw new IllegalArgumentException("context must not be null");
            }
            this.context = context.getApplicationContext() != null
                    ? context.getApplicationContext() : context;
        }

        public FlowConfig build() {
            return new FlowConfig(this);
        }
    }
}
