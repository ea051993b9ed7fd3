/*
 * Read-only entry set over a ReadOnlyMap. Membership goes through map lookups, while iteration and
 * array copying go through a LifecycleOwner list view that is built lazily and shared by both
 * paths.
 */
package app.support;

import java.util.Iterator;
import java.util.Map;

public final class ImmutableEntrySet extends ValueWrapper {
    /**
     * Backing map; contains resolves each key here.
     */
    public final transient ReadOnlyMap map;
    /**
     * Entry array held for the list view built from this set.
     */
    public final transient Object[] entries;
    public final transient int entryCount;

    public ImmutableEntrySet(ReadOnlyMap map, Object[] entries) {
        this.map = map;
        this.entries = entries;
        // Size is fixed from the map at construction, not from entries.length.
        entryCount = map.size();
    }

    @Override
    public int copyIntoArray(int offset, Object[] destination) {
        // The list view is created on first use and cached.
        BitUtil list = this.cachedList;
        if (list == null) {
            list = new LifecycleOwner(this);
            this.cachedList = list;
        }
        return list.copyIntoArray(offset, destination);
    }

    @Override
    public boolean contains(Object object) {
        // Non-entries are never members.
        if (object instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) object;
            Object key = entry.getKey();
            Object value = entry.getValue();
            // A null entry value is never contained, even if the map maps that key to null;
            // otherwise the values must be equal.
            return value != null && value.equals(map.get(key));
        }
        return false;
    }

    @Override
    public Iterator iterator() {
        // Shares the same cached view as copyIntoArray, so whichever runs first creates it.
        BitUtil list = this.cachedList;
        if (list == null) {
            list = new LifecycleOwner(this);
            this.cachedList = list;
        }
        return list.listIterator(0);
    }

    @Override
    public int size() {
        return entryCount;
    }
}
