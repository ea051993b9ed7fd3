/*
 * Holds one ValueSource; CursorToMapFunction's set constructor reads it from each holder.
 */
package data.cursor;

import source.ValueSource;

public final class CursorSourceHolder {
  public final ValueSource source;

  public CursorSourceHolder(final ValueSource source) {
    this.source = source;
  }
}
