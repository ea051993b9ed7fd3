/*
 * Concrete detail-row binding. A static table indexes eight view ids, and one long of dirty bits
 * is set by g, reported by e and cleared by b.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.calvodex.pam360.feature.common.view.PasswordToggleView;
import com.calvodex.pmp.R;

public final class LayoutDetailItemBindingImpl extends LayoutDetailItemBinding {

  /**
   * Indices follow the row layout order: fieldLabel 1 and fieldValue 2, then iconContainer 3,
   * progressBar 4, passwordToggleButton 5, and the copy, file and QR buttons 6 to 8.
   */
  public static final SparseIntArray viewIds = new SparseIntArray();

  /**
   * Shared by b, e and g, always under synchronized(this); 0 means no refresh is pending.
   */
  public long dirtyFlags;

  static {
    viewIds.put(R.id.fieldLabel, 1);
    viewIds.put(R.id.fieldValue, 2);
    viewIds.put(R.id.iconContainer, 3);
    viewIds.put(R.id.progressBar, 4);
    viewIds.put(R.id.passwordToggleButton, 5);
    viewIds.put(R.id.copyButton, 6);
    viewIds.put(R.id.fileButton, 7);
    viewIds.put(R.id.qrButton, 8);
  }

  public LayoutDetailItemBindingImpl(DataBindingComponent bindingComponent,
      View root, MaterialButton copyButton, ConstraintLayout iconContainer,
      AppCompatTextView fieldLabel, AppCompatTextView fieldValue,
      MaterialButton fileButton, PasswordToggleView passwordToggle,
      CircularProgressIndicator progressBar, MaterialButton qrButton) {
    // Hands all eight views straight to the base constructor, which assigns each to its field.
    super(bindingComponent, root, copyButton, iconContainer, fieldLabel, fieldValue, fileButton, passwordToggle, progressBar, qrButton);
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
    // The flag is set before l is called, so e already reports pending by the time l runs.
    l();
  }

  // No observed fields.
  @Override
  public boolean j(int localFieldId, Object object) {
    // Always false: no observed field exists for localFieldId to name.
    return false;
  }

}
