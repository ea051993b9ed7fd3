/*
 * Concrete avatar-message binding. A static table gives each of the two view ids an index, and one
 * long of dirty bits records a pending refresh: g sets it, e reads it and b clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.textview.MaterialTextView;
import com.calvodex.pmp.R;

public final class AvatarMessageBindingImpl extends AvatarMessageBinding {

  public static final SparseIntArray viewIds = new SparseIntArray();

  /**
   * Read and written only inside synchronized(this) in b, e and g; any nonzero value counts as
   * pending.
   */
  public long dirtyFlags;

  static {
    viewIds.put(R.id.avatar, 1);
    viewIds.put(R.id.message, 2);
  }

  public AvatarMessageBindingImpl(DataBindingComponent bindingComponent,
      View root, AppCompatImageView avatar, MaterialTextView message) {
    super(bindingComponent, root, avatar, message);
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
    // Runs after the synchronized block ends, so the lock is not held during l.
    l();
  }

  // No observed fields.
  @Override
  public boolean j(int localFieldId, Object object) {
    // Always false, because no field of this binding is observed, so no change marks it dirty.
    return false;
  }

}
