/*
 * Declares the abstract settings API that RushPreference implements, as an Instrumentation subtype
 * with typed getters and putters for boolean, String, int, long and string-set values, plus
 * clearing and change listeners.
 */
package com.ralleria.instrumentation.preference;

import android.content.SharedPreferences;

import com.ralleria.application.Instrumentation;

import java.util.Set;

/**
 * Key-value settings store. Each getter returns its default when the name has no stored value, and
 * each put writes a single value.
 */
public abstract class Preference extends Instrumentation {
    public abstract boolean getBoolean(String name, boolean defaultVal);

    public abstract void putBoolean(String name, boolean val);

    public abstract String getString(String name, String defaultVal);

    public abstract void putString(String name, String val);

    public abstract int getInt(String name, int defaultVal);

    public abstract void putInt(String name, int val);

    public abstract long getLong(String name, long defaultVal);

    public abstract void putLong(String name, long val);

    public abstract Set<String> getStringSet(String name, Set<String> defaultVal);

    public abstract void putStringSet(String name, Set<String> val);

    public abstract void clear();

    /**
     * The listener gets the underlying SharedPreferences and the changed key; pass the same
     * instance to unregisterListener to stop callbacks.
     */
    public abstract void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener);

    public abstract void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener);
}
