/*
 * Entry set view of a single entry: iteration and copying come from the list, and membership from
 * a map lookup.
 */
package app.support;

import java.util.Iterator;

public final class SingleEntrySet extends ValueWrapper {
    public final transient ReadOnlyMap map;
    public final transient ReadOnlyList entries;

    public SingleEntrySet(ReadOnlyMap map, ReadOnlyList entries) {
        this.map = map;
        this.entries = entries;
    }

    @Override
    public int copyIntoArray(int offset, Object[] destination) {
        return entries.copyIntoArray(offset, destination);
    }

    @Override
    public boolean contains(Object object) {
        // The object is looked up in the map as a key, and counts as present when the lookup is
        // non-null.
        return map.get(object) != null;
    }

    @Override
    public Iterator iterator() {
        return entries.listIterator(0);
    }

    @Override
    public int size() {
        // Reports one element regardless of the list's length.
        return 1;
    }
}
