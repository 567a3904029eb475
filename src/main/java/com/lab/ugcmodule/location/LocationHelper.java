/*
 * Location provider that delegates every call to one shared no-op implementation. As a result,
 * init, start and stop do nothing and getLocation returns null.
 */
package com.lab.ugcmodule.location;

import android.content.Context;
import android.support.annotation.NonNull;

public class LocationHelper implements LocationProvider {

    /**
     * Static and stateless, so all helper instances share it.
     */
    private static LocationProvider NO_OP = new LocationProvider() {

        @Override
        public void init(Context context) {
            //not impl.
        }

        @NonNull
        @Override
        public LocationInfo getLocation() {
            return null;
        }

        @Override public void start() {
            //no op.
        }

        @Override public void stop() {
            //no op.
        }
    };

    public LocationHelper(@NonNull Context context) {
        // init runs during construction; the delegate ignores the context.
        init(context);
    }

    @Override
    public void init(Context context) {
        NO_OP.init(context);
    }

    @Override
    public LocationInfo getLocation() {
        return NO_OP.getLocation();
    }

    @Override
    public void start() {
        NO_OP.start();
    }

    @Override
    public void stop() {
        NO_OP.stop();
    }
}
