/*
 * Wraps a base context and hands out in-memory preference files, one per name, kept for as long as
 * this context lives. Each file is its own editor, so a put is visible to the next get without
 * commit or apply. Values are stored under the type's simple name followed by the key, so a
 * String, an int and a long written under one key name live side by side.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The app's context, whose preferences keep one value per key and type. PopupStore keeps its list (a String), its
 * count (an int) and the last-shown time (a long) under three keys whose names are blanked to the same "": in the
 * app's own preferences each replaces the other. Kept apart by type here, they behave as the three keys they are.
 */
final class TypedPrefsContext extends ContextWrapper {
    /**
     * One Prefs per file name, made on first request and returned again for every later lookup of
     * the same name.
     */
    private final Map<String, Prefs> files = new HashMap<>();

    TypedPrefsContext(Context base) {
        super(base);
    }

    /**
     * Returning this instead of the base's application context means code that first asks for the
     * application context still reaches these preferences rather than the real ones.
     */
    @Override
    public Context getApplicationContext() {
        return this;
    }

    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        // The mode is ignored. The same name always gives the same object, so writes made through
        // one lookup are seen by the next.
        return files.computeIfAbsent(name, n -> new Prefs());
    }

    /**
     * Edits go straight into the map: edit() returns this object and commit and apply have nothing
     * left to do. Registered listeners are never stored or called.
     */
    private static final class Prefs implements SharedPreferences, SharedPreferences.Editor {
        private final Map<String, Object> values = new HashMap<>();

        private <T> T get(String key, Class<T> type, T defValue) {
            // For example, putInt("k", 3) stores "Integerk" and putLong("k", 5L) stores "Longk",
            // so neither replaces the other. Sets are stored under "Set".
            Object value = values.get(type.getSimpleName() + key);
            // Only put writes under a given type's prefix, with a value of that type, so the cast
            // matches whatever put stored. A key with no entry for this type gives defValue.
            return value == null ? defValue : type.cast(value);
        }

        private Editor put(String key, Class<?> type, Object value) {
            // A null value removes only this type's entry, leaving the same key stored under other
            // types.
            if (value == null) {
                values.remove(type.getSimpleName() + key);
            } else {
                values.put(type.getSimpleName() + key, value);
            }
            return this;
        }

        /**
         * The copy carries the prefixed keys, such as "Stringk", not the plain key names.
         */
        @Override public Map<String, ?> getAll() { return new HashMap<>(values); }
        @Override public String getString(String key, String defValue) { return get(key, String.class, defValue); }
        @Override public Set<String> getStringSet(String key, Set<String> defValues) { return get(key, Set.class, defValues); }
        @Override public int getInt(String key, int defValue) { return get(key, Integer.class, defValue); }
        @Override public long getLong(String key, long defValue) { return get(key, Long.class, defValue); }
        @Override public float getFloat(String key, float defValue) { return get(key, Float.class, defValue); }
        @Override public boolean getBoolean(String key, boolean defValue) { return get(key, Boolean.class, defValue); }
        /**
         * Matching by suffix covers every type, but it also matches longer keys that end with the
         * given one. An empty key matches every stored entry.
         */
        @Override public boolean contains(String key) { return values.keySet().stream().anyMatch(k -> k.endsWith(key)); }
        @Override public Editor edit() { return this; }
        @Override public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener l) { }
        @Override public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener l) { }
        @Override public Editor putString(String key, String value) { return put(key, String.class, value); }
        @Override public Editor putStringSet(String key, Set<String> values) { return put(key, Set.class, values); }
        @Override public Editor putInt(String key, int value) { return put(key, Integer.class, value); }
        @Override public Editor putLong(String key, long value) { return put(key, Long.class, value); }
        @Override public Editor putFloat(String key, float value) { return put(key, Float.class, value); }
        @Override public Editor putBoolean(String key, boolean value) { return put(key, Boolean.class, value); }
        @Override public Editor remove(String key) { values.keySet().removeIf(k -> k.endsWith(key)); return this; }
        @Override public Editor clear() { values.clear(); return this; }
        /**
         * Edits are already in the map, so commit always reports success.
         */
        @Override public boolean commit() { return true; }
        @Override public void apply() { }
    }
}
