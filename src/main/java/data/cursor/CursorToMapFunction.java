/*
 * Cursor reader whose apply fills the shared HashMap in place and returns null; the map is either
 * given by the caller or built from a set of CursorSourceHolder.
 */
package data.cursor;

import android.database.Cursor;

import store.AppInfo;
import store.AppDependencies;
import store.StoreDefaults;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class CursorToMapFunction implements AppInfo {
  public final HashMap map;

  public CursorToMapFunction(final HashMap map) {
    this.map = map;
  }

  public CursorToMapFunction(final Set set) {
    // Every holder is stored under the same key SourceKey.class, so with three holders only the
    // last one iterated remains in the map.
    final HashMap map = this.map = new HashMap();
    final Iterator it = set.iterator();
    while (true) {
      for (; it.hasNext(); map.put(SourceKey.class, ((CursorSourceHolder) it.next()).source)) {
      }

      return;
    }
  }

  // Collects the string pairs of columns 1 and 2 into a set per id from column 0.
  @Override
  public Object apply(final Object cursor) {
    final Cursor cursor2 = (Cursor) cursor;
    common.StoreValue defaultValue = StoreDefaults.DEFAULT;

    while (true) {
      if (!cursor2.moveToNext()) {
        return null;
      }

      long id = cursor2.getLong(0);
      // Ids are boxed to Long keys, and a repeated id reuses the set made for its first row, so
      // rows need not be sorted by id.
      Set existing = (Set) map.get(id);
      Object set = existing;
      if (existing == null) {
        set = new HashSet();
        map.put(id, set);
      }

      ((Set) set).add(new AppDependencies(cursor2.getString(1), cursor2.getString(2)));
    }
  }
}
