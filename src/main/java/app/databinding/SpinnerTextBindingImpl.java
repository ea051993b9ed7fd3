/*
 * Concrete spinner-entry binding. A static table indexes four view ids, and one long of dirty bits
 * is set by g, reported by e and cleared by b, each under this object's lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.textview.MaterialTextView;
import com.calvodex.pmp.R;

public final class SpinnerTextBindingImpl extends SpinnerTextBinding {

  public static final SparseIntArray viewIds = new SparseIntArray();

  public long dirtyFlags;

  static {
    // The spacers and tick get indices 1, 2 and 4 but no field; spinnerText, index 3, is the only
    // view the base class keeps.
    viewIds.put(R.id.topSpacer, 1);
    viewIds.put(R.id.bottomSpacer, 2);
    viewIds.put(R.id.spinnerText, 3);
    viewIds.put(R.id.tick, 4);
  }

  public SpinnerTextBindingImpl(DataBindingComponent bindingComponent,
      View root, MaterialTextView spinnerText) {
    super(bindingComponent, root, spinnerText);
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
    // l runs only after the synchronized block, so the lock is free while it executes.
    l();
  }

  // No observed fields.
  @Override
  public boolean j(int localFieldId, Object object) {
    // Always false: no observed field exists, so a change never sets a dirty bit.
    return false;
  }

}
