package cache;

public final class Caches {
    private Caches() {
    }

    /** A cache without a size limit. */
    public static <K, V> Cache<K, V> create() {
        return LruCache.create(Integer.MAX_VALUE);
    }
}
