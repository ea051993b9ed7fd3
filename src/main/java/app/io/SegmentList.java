/*
 * Presents an array of ByteString segments as a read-only random-access list, alongside an int
 * directory array kept beside it. The contains, indexOf and lastIndexOf overrides answer false or
 * -1 at once for any argument that is not a ByteString. Otherwise they defer to the AbstractList
 * search.
 */
package app.io;
import okio.ByteString;

import java.util.RandomAccess;

import kotlin.collections.AbstractList;

public final class SegmentList extends AbstractList implements RandomAccess {
  public static final int EMPTY_INDEX;
  public final ByteString[] segments;
  public final int[] directory;

  static {
    EMPTY_INDEX = 0;
  }

  public SegmentList(ByteString[] segments, int[] directory) {
    this.segments = segments;
    this.directory = directory;
  }

  @Override
  public final boolean contains(Object element) {
    if (!(element instanceof ByteString)) {
      return false;
    }
    return super.contains((ByteString) element);
  }

  @Override
  public final Object get(int index) {
    // Reads straight from the array, so an index outside 0 to size-1 throws
    // ArrayIndexOutOfBoundsException.
    return segments[index];
  }

  @Override
  public final int getSize() {
    // The size is always the segment array's length, and the directory plays no part in it.
    return segments.length;
  }

  @Override
  public final int indexOf(Object element) {
    if (!(element instanceof ByteString)) {
      return -1;
    }
    return super.indexOf((ByteString) element);
  }

  @Override
  public final int lastIndexOf(Object element) {
    if (!(element instanceof ByteString)) {
      return -1;
    }
    return super.lastIndexOf((ByteString) element);
  }
}
