package cache;

/** An in-memory key-value cache. */
public interface Cache<K, V> {
    V get(K key);

    void put(K key, V value);

    void clear();
}
