/*
 * Wraps a freshly made ArrayHashMap, passes zero to the MapViewBase constructor, and throws
 * IllegalArgumentException if that new map reports itself non-empty.
 */
package app.support;

import java.io.Serializable;

/**
 * Holds an ArrayHashMap that must be empty.
 */
public final class EmptyImmutableList extends MapViewBase implements Serializable {

  public final transient ArrayHashMap items;

  public EmptyImmutableList() {
    super(0);
    ArrayHashMap dataWrapper = new ArrayHashMap();
    if (!dataWrapper.isEmpty()) {
      throw new IllegalArgumentException();
    }
    this.items = dataWrapper;
  }

}
