/*
 * Concrete tags binding. A static table indexes the tagsLayout and tagsView ids, and one long of
 * dirty bits is set by g, reported by e and cleared by b.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.calvodex.pmp.R;

public final class TagsBindingImpl extends TagsBinding {

  public static final SparseIntArray viewIds = new SparseIntArray();

  public long dirtyFlags;

  static {
    viewIds.put(R.id.tagsLayout, 1);
    viewIds.put(R.id.tagsView, 2);
  }

  /**
   * Unlike the other bindings, it takes the component as an Object and the third superclass
   * argument from the caller instead of fixing it at 0.
   */
  public TagsBindingImpl(Object bindingComponent, View root,
      int localFieldCount) {

    super(bindingComponent, root, localFieldCount);
  }

  // Clears the dirty flags.
  @Override
  public void b() {
    synchronized(this) {
        dirtyFlags = 0;
    }
  }

  // Reports whether changes are pending.
  @Override
  public boolean e() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  // Marks all bindings as dirty.
  @Override
  public void g() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
    // Called after the flag is set to 0x1, so e returns true until b runs.
    l();
  }

  // No observed fields.
  @Override
  public boolean j(int localFieldId, Object object) {
    // Always false: no observed field exists for localFieldId to name.
    return false;
  }

}
