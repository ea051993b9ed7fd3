/*
 * Walks a SafeIterableMap's linked nodes forward from head, starting in a before-first state. next
 * returns the node itself, and past the end it yields null instead of throwing.
 */
package app.collections;

import java.util.Iterator;

public final class ForwardIterator extends SupportRemove implements Iterator {

    public final SafeIterableMap map;

    public MapNode current;
    public boolean beforeStart;

    public ForwardIterator(SafeIterableMap map) {
        this.map = map;
        this.beforeStart = true;
    }

    // Steps back when the current node is removed, so iteration can go on.
    @Override
    public final void supportRemove(MapNode entry) {
        if (entry == this.current) {
            this.current = this.current.prev;
            // Example: if the head is current and gets removed, prev is null. beforeStart then
            // turns true, and the next call to next returns the new head.
            this.beforeStart = this.current == null;
        }
    }

    @Override
    public final boolean hasNext() {
        if (this.beforeStart) return this.map.head != null;
        return this.current != null && this.current.next != null;
    }

    @Override
    public final Object next() {
        if (this.beforeStart) {
            this.beforeStart = false;
            this.current = this.map.head;
        } else {
            this.current = this.current != null ? this.current.next : null;
        }
        return this.current;
    }
}
