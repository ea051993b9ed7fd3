/*
 * Concrete progress-message binding. A static table indexes two view ids, and one long of dirty
 * bits is set by g, read by e and cleared by b under this object's lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.textview.MaterialTextView;
import com.calvodex.pmp.R;

public final class ProgressMessageBindingImpl extends ProgressMessageBinding {

  public static final SparseIntArray viewIds = new SparseIntArray();

  public long dirtyFlags;

  static {
    // Both circularProgressBar and progressMessage get indices, 1 and 2, though the base class
    // stores only one view field.
    viewIds.put(R.id.circularProgressBar, 1);
    viewIds.put(R.id.progressMessage, 2);
  }

  public ProgressMessageBindingImpl(DataBindingComponent bindingComponent,
      View root, MaterialTextView message) {
    super(bindingComponent, root, message);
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
    // l is called after the lock is released, with the flag already set to 0x1.
    l();
  }

  // No observed fields.
  @Override
  public boolean j(int localFieldId, Object object) {
    // Returns false for any id, since nothing is observed.
    return false;
  }

}
