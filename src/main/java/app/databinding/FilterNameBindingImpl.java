/*
 * Concrete filter-name binding. A static table indexes six view ids, and one long of dirty bits is
 * set by g, read by e and cleared by b under this object's lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;

import com.calvodex.pmp.R;

public final class FilterNameBindingImpl extends FilterNameBinding {

  public static final SparseIntArray viewIds = new SparseIntArray();

  public long dirtyFlags;

  static {
    // Six ids get indices although the base class keeps only filterName: the four spacers and the
    // avatar take 1 to 5, and filterName takes 6.
    viewIds.put(R.id.topSpacer, 1);
    viewIds.put(R.id.bottomSpacer, 2);
    viewIds.put(R.id.startSpacer, 3);
    viewIds.put(R.id.endSpacer, 4);
    viewIds.put(R.id.filterAvatar, 5);
    viewIds.put(R.id.filterName, 6);
  }

  public FilterNameBindingImpl(DataBindingComponent bindingComponent, View root,
      AppCompatTextView filterName) {
    super(bindingComponent, root, filterName);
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
    // l runs outside the synchronized block, after the flag is already set.
    l();
  }

  // No observed fields.
  @Override
  public boolean j(int localFieldId, Object object) {
    // Nothing is observed, so a field change never marks this binding dirty.
    return false;
  }

}
