/*
 * Keeps refs by key in two tiers: refs that still report themselves valid stay in a plain map, and
 * invalid ones move into a size-limited LRU cache from which get can bring them back. The move
 * happens only when put, trimToMaxSize or evictAll scans the map, so a ref that has turned invalid
 * stays in the map until one of those runs.
 */
package com.ralleria.cache;

import android.support.v4.util.ArrayMap;
import android.support.v4.util.LruCache;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A pool of {@link ObservableRef}s, keyed by {@code K}.
 * <p/>
 * Valid refs are kept in strong references; refs that are no longer valid are moved to an LRU
 * cache, which can be trimmed with {@link #trimToMaxSize()} or {@link #evictAll()}.
 */
public class ObservableRefsPool<K, V extends ObservableRef> {
    private LruCache<K, V> idleCache;
    private Map<K, V> strongRefs;
    private int maxSize;

    public ObservableRefsPool() {
        // Defaults to an idle-cache trim target of 2 and an LRU capacity of 10.
        this(2, 10);
    }

    public ObservableRefsPool(int maxSize, int cacheSize) {
        this.maxSize = maxSize;

        strongRefs = new ArrayMap<>();
        idleCache = new LruCache<K, V>(cacheSize) {
            @Override
            protected int sizeOf(K key, V value) {
                // LruCache weighs its entries through sizeOf, and with the default weight of 1
                // both limits count entries.
                return weigh(key, value);
            }
        };
    }

    public V get(K key) {
        V ref;
        ref = strongRefs.get(key);

        if (ref == null) {
            // A hit in the idle cache is taken out of it and promoted back to the map of strong
            // refs.
            ref = idleCache.remove(key);
            if (ref != null) {
                strongRefs.put(key, ref);
            }
        }

        return ref;
    }

    public void put(K key, V ref) {
        moveUnusedToCache();
        strongRefs.put(key, ref);
    }

    public Set<K> keys() {
        Set<K> keys = new HashSet<>();
        keys.addAll(strongRefs.keySet());
        keys.addAll(idleCache.snapshot().keySet());
        return keys;
    }

    public Set<Map.Entry<K, V>> entries() {
        Map<K, V> all = new HashMap<>(strongRefs);
        all.putAll(idleCache.snapshot());
        return all.entrySet();
    }

    protected int sizeOf(K key, V ref) {
        return 1;
    }

    public void trimToMaxSize() {
        moveUnusedToCache();
        // maxSize bounds only the idle cache, and valid refs held in the map are never trimmed.
        idleCache.trimToSize(maxSize);
    }

    public void evictAll() {
        moveUnusedToCache();
        idleCache.trimToSize(0);
    }

    private void moveUnusedToCache() {
        Iterator<Map.Entry<K, V>> iterator = strongRefs.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<K, V> entry = iterator.next();
            if (!entry.getValue().isValid()) {
                idleCache.put(entry.getKey(), entry.getValue());
                iterator.remove();
            }
        }
    }

    private int weigh(K key, V value) {
        K k = key;
        V v = value;
        return sizeOf(k, v);
    }
}
