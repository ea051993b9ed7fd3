/*
 * Concrete dialog binding. A static table indexes the four view ids, and a single long of dirty
 * bits is set by g, reported by e and cleared by b, each under this object's lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textview.MaterialTextView;
import com.calvodex.pmp.R;

public final class DialogViewBindingImpl extends DialogViewBinding {

  /**
   * Indices run 1 to 4 with dimmer first, while the constructor takes dialogView first, so the
   * indices cannot be read off the parameter order.
   */
  public static final SparseIntArray viewIds = new SparseIntArray();

  public long dirtyFlags;

  static {
    viewIds.put(R.id.dimmer, 1);
    viewIds.put(R.id.dialogView, 2);
    viewIds.put(R.id.dialogViewLoader, 3);
    viewIds.put(R.id.dialogViewStatus, 4);
  }

  public DialogViewBindingImpl(DataBindingComponent bindingComponent, View root,
      LinearLayout dialogView, CircularProgressIndicator dialogViewLoader,
      MaterialTextView dialogViewStatus, FrameLayout dimmer) {
    super(bindingComponent, root, dialogView, dialogViewLoader, dialogViewStatus, dimmer);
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
        // 0x1 is the only bit this binding ever sets; after g, e returns true until b resets the
        // value to 0.
        dirtyFlags = 0x1L;
    }
    l();
  }

  // No observed fields.
  @Override
  public boolean j(int localFieldId, Object object) {
    // Returns false for every field id, since this binding observes nothing.
    return false;
  }

}
