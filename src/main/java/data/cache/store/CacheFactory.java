package data.cache.store;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens caches by name; one name gives the same cache for the life of the process.
 */
public class CacheFactory {
    private static final Map<String, Cache> caches = new HashMap<String, Cache>();

    public static synchronized Cache create(String name, CacheConfig config) {
        Cache cache = caches.get(name);
        if (cache == null) {
            cache = new Cache(name, config);
            caches.put(name, cache);
        }
        return cache;
    }
}
