/*
 * Stores settings in one private SharedPreferences file and applies each put or clear through its
 * own editor with apply(), which updates memory at once and writes to disk in the background.
 * Callers' change listeners are kept in a local list, and one internal listener is registered with
 * the store only while that list is non-empty, forwarding each change to every entry. migrate()
 * stamps a version number under its own key and calls onVersionMigrate when the stored number
 * differs from the current one, which is 0.
 */
package com.ralleria.instrumentation.preference;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class RushPreference extends Preference {
    private final SharedPreferences preferences;

    /**
     * Guarded by synchronizing on the list itself; callbacks run in registration order.
     */
    private final List<SharedPreferences.OnSharedPreferenceChangeListener> listeners = new ArrayList<>();

    /**
     * One field-held instance so the same object is registered and unregistered; SharedPreferences
     * keeps listeners weakly, so this field is what keeps it alive.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener changeListener =
            (sharedPreferences, key) -> notifyListeners(sharedPreferences, key);

    public RushPreference(Context context) {
        // MODE_PRIVATE limits the file to this app.
        preferences = context.getSharedPreferences("com.ralleria.instrumentation.preference", Context.MODE_PRIVATE);
    }

    private void notifyListeners(SharedPreferences sharedPreferences, String key) {
        // Lock held for the whole loop, so registration changes from other threads wait until
        // every listener has been called.
        synchronized (listeners) {
            for (SharedPreferences.OnSharedPreferenceChangeListener listener : listeners) {
                listener.onSharedPreferenceChanged(sharedPreferences, key);
            }
        }
    }

    @Override
    protected void migrate() {
        super.migrate();

        final String KEY_VERSION = "rush_preference_version";
        final int curVersion = 0;

        // First run has nothing to migrate, so only the current version is recorded.
        if (!preferences.contains(KEY_VERSION)) {
            preferences.edit().putInt(KEY_VERSION, curVersion).apply();
        } else {
            final int version = preferences.getInt(KEY_VERSION, 0);
            // Example: a stored 0 equals curVersion 0, so no migration runs, and the version is
            // rewritten either way.
            if (version != curVersion) {
                onVersionMigrate(version);
            }
            preferences.edit().putInt(KEY_VERSION, curVersion).apply();
        }
    }

    private void onVersionMigrate(int version) {
    }

    @Override
    public boolean getBoolean(String name, boolean defaultVal) {
        return preferences.getBoolean(name, defaultVal);
    }

    @Override
    public void putBoolean(String name, boolean val) {
        preferences.edit().putBoolean(name, val).apply();
    }

    @Override
    public String getString(String name, String defaultVal) {
        return preferences.getString(name, defaultVal);
    }

    @Override
    public void putString(String name, String val) {
        preferences.edit().putString(name, val).apply();
    }

    @Override
    public int getInt(String name, int defaultVal) {
        return preferences.getInt(name, defaultVal);
    }

    @Override
    public void putInt(String name, int val) {
        preferences.edit().putInt(name, val).apply();
    }

    @Override
    public long getLong(String name, long defaultVal) {
        return preferences.getLong(name, defaultVal);
    }

    @Override
    public void putLong(String name, long val) {
        preferences.edit().putLong(name, val).apply();
    }

    @Override
    public Set<String> getStringSet(String name, Set<String> defaultValue) {
        // Per the SharedPreferences contract, the returned set must not be modified by the caller.
        return preferences.getStringSet(name, defaultValue);
    }

    @Override
    public void putStringSet(String name, Set<String> val) {
        preferences.edit().putStringSet(name, val).apply();
    }

    @Override
    public void clear() {
        preferences.edit().clear().apply();
    }

    @Override
    public void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        synchronized (listeners) {
            // The first listener attaches the forwarding listener to the store, so later
            // registrations never register it twice.
            if (listeners.isEmpty()) {
                preferences.registerOnSharedPreferenceChangeListener(changeListener);
            }
            // A listener added twice is stored once, so a single unregister removes it.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    @Override
    public void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        synchronized (listeners) {
            // Detaches from the store only when a real removal empties the list; removing an
            // unknown listener changes nothing.
            if (listeners.remove(listener) && listeners.isEmpty()) {
                preferences.unregisterOnSharedPreferenceChangeListener(changeListener);
            }
        }
    }
}
