/*
 * Holds one fixed key and value plus prev and next links for SafeIterableMap's doubly linked list.
 * Equality and hashing use only the key and value, and setValue always throws.
 */
package app.collections;

import java.util.Map;

public final class MapNode implements Map.Entry {
    public final Object key;
    public final Object value;
    public MapNode next;
    public MapNode prev;

    public MapNode(Object key, Object value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof MapNode)) return false;
        MapNode other = (MapNode) o;
        // equals is called directly on both key and value, so a node with a null key or value
        // throws NullPointerException here. The links are ignored.
        return this.key.equals(other.key) && this.value.equals(other.value);
    }

    @Override
    public final Object getKey() {
        return this.key;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final int hashCode() {
        return this.key.hashCode() ^ this.value.hashCode();
    }

    @Override
    public final Object setValue(Object value) {
        throw new UnsupportedOperationException("An entry modification is not supported");
    }

    @Override
    public final String toString() {
        return key + "=" + value;
    }
}
