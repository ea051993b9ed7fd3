package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;
import com.calvodex.pmp.R;

public final class SearchSpinnerBindingImpl extends SearchSpinnerBinding {

  /**
   * Sized 13 to cover indices 0 to 12: the include at 1 plus the eleven view ids at 2 through 12.
   * A new view would need index 13 and a larger size.
   */
  public static final m0.b_2 includes = new m0.b_2(13);

  public static final SparseIntArray viewIds;

  /**
   * Bit 0x1 means the included binding changed, and 0x2 is set by g(). It is touched only under
   * this object's lock, because a plain long write need not be atomic.
   */
  public long dirtyFlags;

  static {
    // The empty view layout is included at index 1.
    includes.a0(0, new String[]{"layout_empty_view"}, new int[]{1}, new int[]{R.layout.layout_empty_view});
    viewIds = new SparseIntArray();
    viewIds.put(R.id.startSpacer, 2);
    viewIds.put(R.id.endSpacer, 3);
    viewIds.put(R.id.toolbarGuideLine, 4);
    viewIds.put(R.id.spinnerTitle, 5);
    viewIds.put(R.id.infoImage, 6);
    viewIds.put(R.id.infoTextView, 7);
    viewIds.put(R.id.infoBarrier, 8);
    viewIds.put(R.id.searchViewTIL, 9);
    viewIds.put(R.id.searchViewET, 10);
    viewIds.put(R.id.progressIndicator, 11);
    viewIds.put(R.id.spinnerView, 12);
  }

  public SearchSpinnerBindingImpl(DataBindingComponent bindingComponent, View root,
      AvatarMessageBinding includedAvatar, AppCompatImageView iconImage,
      MaterialTextView infoText, AppCompatTextView titleText,
      RecyclerView itemList) {
    super(bindingComponent, root, includedAvatar, iconImage, infoText, titleText, itemList);
  }

  // Clears the dirty flags and passes on to the included layout.
  @Override
  public void b() {
    synchronized(this) {
        dirtyFlags = 0;
    }
    // Runs after the lock is released, so this binding's monitor is never held while the included
    // binding runs.
    includedAvatar.c();
  }

  // Reports whether this binding or the included layout has pending changes.
  @Override
  public boolean e() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    // Checked outside the lock for the same reason as in b().
    if (includedAvatar.e()) {
        return true;
    }
    return false;
  }

  // Marks all bindings, including the included layout, as dirty.
  @Override
  public void g() {
    synchronized(this) {
        // Assigns rather than ORs, so a pending 0x1 is replaced by 0x2.
        dirtyFlags = 0x2L;
    }
    includedAvatar.g();
    l();
  }

  // Field 0 is the included layout; a change to it marks this binding dirty.
  @Override
  public boolean j(int localFieldId, Object object) {
    // The cast runs before the id check, so object must be an AvatarMessageBinding or null for
    // every id.
    AvatarMessageBinding changedAvatar = (AvatarMessageBinding) object;
    if (localFieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x1L;
          return true;
      }
    }
    return false;
  }

}
