package data.cache.store;

/**
 * How a cache keeps its entries: only in memory, or also in a file (persistent, the default) so
 * they survive the process.
 */
public class CacheConfig {
    private boolean persistent = true;

    public CacheConfig setPersistent(boolean persistent) {
        this.persistent = persistent;
        return this;
    }

    public boolean isPersistent() {
        return persistent;
    }
}
