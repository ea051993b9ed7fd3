package app.collections;

import java.util.HashMap;

// Looks entries up through a hash map, walking the linked list only when the map has no entry yet.
public final class FastIterableMap extends SafeIterableMap {

    public final HashMap cache;

    public FastIterableMap() {
        this.cache = new HashMap();
    }

    @Override
    public final MapNode find(Object key) {
        MapNode node = (MapNode) this.cache.get(key);
        if (node == null) {
            node = super.find(key);
            if (node != null) {
                this.cache.put(key, node);
            }
        }
        return node;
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
