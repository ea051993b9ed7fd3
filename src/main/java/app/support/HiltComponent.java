/*
 * A fail-fast iterator over an ArrayHashMap. next() walks slots from 0 toward the map's limit and
 * throws ConcurrentModificationException once modCount differs from the count captured at
 * construction. lastReturned keeps the slot from the last next() call so that remove() can delete
 * its key.
 */
package app.support;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class HiltComponent implements Iterator {

  public int cursor;
  public int expectedModCount;
  public int lastReturned;
  public final ArrayHashMap source;
  public final ArrayHashMap target;
  public final int kind;

  public HiltComponent(ArrayHashMap map, int kind) {
    this.kind = kind;
    this.source = map;
    this.target = map;
    this.expectedModCount = map.modCount;
    // An empty map starts the cursor at -1, so hasNext() is false straight away.
    this.cursor = map.isEmpty() ? -1 : 0;
    this.lastReturned = -1;
  }

  @Override
  public final boolean hasNext() {
    return this.cursor >= 0;
  }

  @Override
  public final Object next() {
    Object object;
    if (this.target.modCount != this.expectedModCount) {
      throw new ConcurrentModificationException();
    }
    if (!hasNext()) {
      throw new NoSuchElementException();
    }
    this.lastReturned = this.cursor;
    // kind 0 yields keys, 1 entries, anything else values
    switch (kind) {
      case 0:
        object = this.source.keyArray()[this.cursor];
        break;
      case 1:
        object = new MapEntryView(this.source, this.cursor);
        break;
      default:
        object = this.source.valueArray()[this.cursor];
        break;
    }
    ++this.cursor;
    // With a limit of 3, the call that reads slot 2 sets the cursor to -1 and ends iteration.
    if (this.cursor >= this.target.limit) {
      this.cursor = -1;
    }
    return object;
  }

  @Override
  public final void remove() {
    if (this.target.modCount != this.expectedModCount) {
      throw new ConcurrentModificationException();
    }
    Preconditions2.check("no calls to next() since the last call to remove()",
        this.lastReturned >= 0);
    this.expectedModCount += 32;
    this.target.remove(this.target.keyArray()[this.lastReturned]);
    // Steps back so the next call reads the removed position again. Clearing lastReturned makes a
    // second remove() fail the check above.
    --cursor;
    this.lastReturned = -1;
  }

}
