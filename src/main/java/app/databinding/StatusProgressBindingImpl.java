/*
 * Concrete status binding. A static table indexes three view ids, and one long of dirty bits
 * tracks a pending refresh: g sets it, e reports it and b clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.calvodex.pmp.R;

public final class StatusProgressBindingImpl extends StatusProgressBinding {

  /**
   * Indices are progressBar 1, statusMessage 2 and retryButton 3, which differs from the
   * constructor's order of progress bar, retry button, status text.
   */
  public static final SparseIntArray viewIds = new SparseIntArray();

  public long dirtyFlags;

  static {
    viewIds.put(R.id.progressBar, 1);
    viewIds.put(R.id.statusMessage, 2);
    viewIds.put(R.id.retryButton, 3);
  }

  public StatusProgressBindingImpl(DataBindingComponent bindingComponent,
      View root, ProgressBar progressBar, MaterialButton retryButton,
      MaterialTextView statusMessage) {
    super(bindingComponent, root, progressBar, retryButton, statusMessage);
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
    // The dirty bit is set under the lock and l is called afterwards, outside it.
    l();
  }

  // No observed fields.
  @Override
  public boolean j(int localFieldId, Object object) {
    // Returns false for every localFieldId, because no field of this binding is observed.
    return false;
  }

}
