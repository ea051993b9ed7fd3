/*
 * Keeps entries as a doubly linked list of MapNodes from head to tail, with a size count, and
 * looks them up by linear scan. Every iterator it hands out is registered in listeners. remove
 * tells each registered iterator about the node before unlinking it, so iteration can continue
 * across removals. equals, hashCode and toString all walk the list through such iterators.
 */
package app.collections;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class SafeIterableMap implements Iterable {
    /**
     * Weak keys let iterators that callers drop be collected and leave the map. Only the keys
     * matter; each is added with Boolean.FALSE.
     */
    public final WeakHashMap listeners = new WeakHashMap<>();
    public MapNode head;
    public MapNode tail;
    public int size = 0;

    /**
     * The first node whose key equals the argument wins, so with duplicate keys the earliest one
     * is found. A node with a null key throws NullPointerException.
     */
    public MapNode find(Object key) {
        for (MapNode currentNode = this.head;
             currentNode != null;
             currentNode = currentNode.next) {
            if (currentNode.key.equals(key)) {
                return currentNode;
            }
        }
        return null;
    }

    public Object remove(Object key) {
        MapNode entry = find(key);
        if (entry == null) {
            return null;
        } else {
            this.size--;
            WeakHashMap weakHashMap = listeners;
            // Listeners run while entry still holds its prev and next links, which
            // ForwardIterator.supportRemove reads to step back. Every key must be a SupportRemove,
            // or the cast throws.
            if (!weakHashMap.isEmpty()) {
                Iterator iter = weakHashMap.keySet().iterator();
                while (true) {
                    if (!iter.hasNext()) {
                        break;
                    }

                    SupportRemove supportRemove = (SupportRemove) iter.next();
                    supportRemove.supportRemove(entry);
                }
            }

            // Bridges the neighbours and moves head or tail when entry sits at an end. Removing
            // the only node leaves both null.
            MapNode prev = entry.prev;
            if (prev != null) {
                prev.next = entry.next;
            } else {
                this.head = entry.next;
            }

            MapNode next = entry.next;
            if (next != null) {
                next.prev = entry.prev;
            } else {
                this.tail = entry.prev;
            }

            entry.next = null;
            entry.prev = null;
            return entry.value;
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof SafeIterableMap)) {
            return false;
        } else {
            var comp = (SafeIterableMap) o;
            if (this.size != comp.size) {
                return false;
            } else {
                Iterator iterator1 = this.iterator();
                Iterator iterator2 = comp.iterator();

                while (true) {
                    var bi1 = (BoundedIterator) iterator1;
                    if (!bi1.hasNext()) {
                        BoundedIterator bi2 = (BoundedIterator) iterator2;
                        // This is reached once this side is exhausted; the maps are equal only if
                        // the other side is exhausted too.
                        return !bi1.hasNext() && !bi2.hasNext();
                    }
                    var bi2 = (BoundedIterator) iterator2;
                    if (!bi2.hasNext()) {
                        break;
                    }
                    Map.Entry thisEntry = (Map.Entry) bi1.next();
                    Object otherEntry = bi2.next();
                    if (thisEntry == null && otherEntry != null) {
                        return false;
                    }
                    if (thisEntry != null && !thisEntry.equals(otherEntry)) {
                        return false;
                    }
                }
                return false;
            }
        }
    }

    @Override
    public final int hashCode() {
        Iterator iter = this.iterator();
        int h = 0;

        // The hash is the sum of the entry hashes, so order does not matter and overflow wraps.
        // For example, entries hashing to 3 and 5 give 8.
        for (var bi = (BoundedIterator) iter; bi.hasNext(); h += ((Map.Entry) bi.next()).hashCode()) {
        }

        return h;
    }

    @Override
    public final Iterator iterator() {
        BoundedIterator iterator = new BoundedIterator(head, tail, 0);
        listeners.put(iterator, Boolean.FALSE);
        return iterator;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        Iterator iterator = this.iterator();

        while (true) {
            BoundedIterator bi = (BoundedIterator) iterator;
            if (!bi.hasNext()) {
                sb.append("]");
                return sb.toString();
            }

            sb.append(((Map.Entry) bi.next()).toString());
            // The separator goes only between entries: two entries print as [a=1, b=2], and an
            // empty map prints as [].
            if (bi.hasNext()) {
                sb.append(", ");
            }
        }
    }
}
