/*
 * Typed reads and writes of one SharedPreferences file, named at construction.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named SharedPreferences file of the app, reached through the SDK's application context.
 */
public class PreferenceStore {
    private final String name;

    public PreferenceStore(String name) {
        this.name = name;
    }

    /**
     * The store holds only the name and fetches the file through AppContextHolder on every call,
     * so constructing one needs no context.
     */
    private SharedPreferences prefs() {
        return AppContextHolder.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public int get(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    /**
     * The int and long overloads read different types, and SharedPreferences throws
     * ClassCastException when a key is read as the other type.
     */
    public long get(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }

    public void put(String key, int value) {
        // apply updates memory at once and writes to disk in the background, with no result that
        // reports a failure.
        prefs().edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public void clear() {
        prefs().edit().clear().apply();
    }
}
