/*
 * Binds the advanced search filter bottom sheet. Its own views carry no bound expressions, so each
 * binding pass only clears the flags and runs the included empty-state layout. invalidateAll sets
 * bit 0x2, and a change reported for the include (local field 0) sets bit 0x1. Either bit makes
 * hasPendingBindings true until the next executeBindings.
 */
package app.ui.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.calvodex.pmp.R;

import app.databinding.AvatarMessageBinding;


import androidx.databinding.DataBindingComponent;

public final class AdvanceSearchFilterBinding extends AdvanceSearchFilterBindingBase {

  /**
   * Describes 9 view slots in all. The include below uses slots 0 and 1.
   */
  public static final m0.b_2 includes =
      new m0.b_2(9);

  static {
    includes.setIncludes(0,
        new String[] {"layout_empty_view"},
        new int[] {1},
        new int[] {R.layout.layout_empty_view});
  }

  public static final SparseIntArray viewsWithIds;

  static {
    // Gives the listed view ids fixed indexes from 2 to 8, after the two slots taken by the
    // include.
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.startSpacer, 2);
    viewsWithIds.put(R.id.endSpacer, 3);
    viewsWithIds.put(R.id.toolbarGuideLine, 4);
    viewsWithIds.put(R.id.filterTitle, 5);
    viewsWithIds.put(R.id.retryButton, 6);
    viewsWithIds.put(R.id.advanceSearchFilterRecyclerView, 7);
    viewsWithIds.put(R.id.filterProgressBar, 8);
  }

  public AdvanceSearchFilterBinding(DataBindingComponent _bindingComponent, View _root,

      RecyclerView recyclerView, AvatarMessageBinding viewModel, ProgressBar progressBar,
      MaterialTextView titleView, MaterialButton retryButton) {
    super(_bindingComponent, _root, recyclerView, viewModel, progressBar, titleView, retryButton);
  }

  public long dirtyFlags;

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Sets bit 0x2, which is different from the 0x1 bit that onFieldChange sets. Either bit
      // counts as pending.
      dirtyFlags = 2L;
    }
    // The included layout is invalidated in the same call, so it rebinds with this binding.
    viewModel.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in the included layout also counts, even when this binding's own flags are
    // clear.
    if (viewModel.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    // The bits are not inspected, because there is nothing of this binding's own to update.
    // Clearing them just ends the pending state.
    synchronized (this) {
      dirtyFlags = 0L;
    }
    executeBindingsOn(viewModel);
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    AvatarMessageBinding changedBinding = (AvatarMessageBinding) object;
    // Only local field 0 is tracked, the included binding. Any other id returns false and causes
    // no rebind.
    switch (localFieldId) {
      case 0: {
        synchronized (this) {
          dirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

    /**
     * Takes no variables; every id returns false.
     */
    @Override
    public boolean setVariable(int variableId, Object value) { return false; }
}
