// Stands in for me.tatarka.support.os.PersistableBundle of the JobScheduler backport
// (me.tatarka.support:jobscheduler, which no registry serves): the key/value extras of a job.
// Only the members the app calls.
package me.tatarka.support.os;

import android.util.ArrayMap;

public final class PersistableBundle {
    private final ArrayMap<String, Object> map = new ArrayMap<>();

    public void putString(String key, String value) {
        map.put(key, value);
    }

    public String getString(String key) {
        return (String) map.get(key);
    }

    public void putInt(String key, int value) {
        map.put(key, value);
    }

    /**
     * 0 when the key holds no int.
     */
    public int getInt(String key) {
        Object value = map.get(key);
        return value instanceof Integer ? (Integer) value : 0;
    }
}
