package app.collections;

import java.util.HashMap;

// Looks entries up through a hash map instead of walking the linked list.
public final class FastIterableMap extends SafeIterableMap {

    public final HashMap cache;

    public FastIterableMap() {
        this.cache = new HashMap();
    }

    @Override
    public final MapNode find(Object key) {
        return (MapNode) this.cache.get(key);
    }

    @Override
    public final Object remove(Object key) {
        // The parent remove finds the node through find, so the cache entry must still be there
        // when it runs.
        Object removed = super.remove(key);
        this.cache.remove(key);
        return removed;
    }
}
