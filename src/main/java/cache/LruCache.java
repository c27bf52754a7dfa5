/*
 * Keeps entries in an access-ordered LinkedHashMap. Every method is synchronized on the instance,
 * and this matters for get too, because reading reorders the map.
 */
package cache;

import java.util.LinkedHashMap;
import java.util.Map;

/** A cache that drops its least recently used entry once it holds more than its capacity. */
public final class LruCache<K, V> implements Cache<K, V> {
    private final Map<K, V> map;

    private LruCache(final int capacity) {
        map = new LinkedHashMap<K, V>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                // Runs after each put; with capacity 2, a third new key evicts the entry least
                // recently read or written.
                return size() > capacity;
            }
        };
    }

    public static <K, V> LruCache<K, V> create(int capacity) {
        return new LruCache<>(capacity);
    }

    @Override
    public synchronized V get(K key) {
        return map.get(key);
    }

    @Override
    public synchronized void put(K key, V value) {
        map.put(key, value);
    }

    @Override
    public synchronized void clear() {
        map.clear();
    }
}
