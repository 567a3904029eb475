/*
 * Wraps one SharedPreferences file, named at construction, behind typed get and put calls. Each
 * call looks the file up again through the application context. Writes go through apply, so a
 * later read in the same process sees the value at once while the disk write finishes in the
 * background.
 */
package com.kg.v1.common;

import android.content.Context;
import android.content.SharedPreferences;

import yixia.lib.core.util.AppContext;

/**
 * The app's key-value store, backed by one SharedPreferences file.
 */
public class PreferenceManager {

    /**
     * The shared default file; ConfigStore passes its own name to keep its values apart.
     */
    private static final PreferenceManager INSTANCE = new PreferenceManager("kg_preferences");

    /**
     * This name picks the preferences file, so two instances with the same name share their keys.
     */
    private final String name;

    /**
     * The constructor is protected, so only subclasses can open another file.
     */
    protected PreferenceManager(String name) {
        this.name = name;
    }

    public static PreferenceManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Each getter returns its default when the key is absent.
     */
    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    /**
     * apply queues the disk write and does not report whether it failed.
     */
    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /**
     * Removing a key makes later reads fall back to their defaults.
     */
    public void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
