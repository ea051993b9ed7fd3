/*
 * Read-only ListIterator over an IndexedList. A cursor moves between 0 and the size taken at
 * construction, next and previous fetch elements by index, and add and set always throw
 * UnsupportedOperationException.
 */
package app.support;

import app.collect.BaseIterator;

import java.util.ListIterator;
import java.util.NoSuchElementException;

public final class ListItr extends BaseIterator implements ListIterator {
    public final int size;
    public int cursor;
    public final IndexedList list;

    public ListItr(IndexedList list, int index) {
        super(3);
        int size = list.size();
        // An index equal to size is allowed and starts at the end; for example, size 3 with index
        // 3 gives hasNext false and hasPrevious true.
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException(Preconditions2.checkIndex("index", index, size));
        }
        this.size = size;
        this.cursor = index;
        this.list = list;
    }

    @Override
    public final void add(Object obj) {
        throw new UnsupportedOperationException();
    }

    public final Object getElement(int position) {
        return list.get(position);
    }

    @Override
    public final boolean hasNext() {
        return cursor < size;
    }

    @Override
    public final boolean hasPrevious() {
        return cursor > 0;
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // Returns the element at the cursor, then advances the cursor.
        return getElement(cursor++);
    }

    @Override
    public final int nextIndex() {
        return cursor;
    }

    @Override
    public final Object previous() {
        if (!this.hasPrevious()) {
            throw new NoSuchElementException();
        }
        // Steps back first, so previous called right after next returns the same element.
        return getElement(--cursor);
    }

    @Override
    public final int previousIndex() {
        // Gives -1 at the start, as ListIterator requires.
        return cursor - 1;
    }

    @Override
    public final void set(Object obj) {
        throw new UnsupportedOperationException();
    }
}
