/*
 * Contract for a location source with an init, start and stop lifecycle and a location query, plus
 * keys for location, country and province values.
 */
package com.lab.ugcmodule.location;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * 定位能力
 */
public interface LocationProvider {
    String KEY_LOCATION = "location";
    String KEY_COUNTRY = "country";
    String KEY_PROVINCE = "province";


    void init(Context context);

    @NonNull
    LocationInfo getLocation();

    void start();

    void stop();
}
