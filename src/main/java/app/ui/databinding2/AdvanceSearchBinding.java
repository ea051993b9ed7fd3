/*
 * Binds the advanced search layout. The query LiveData supplies the search field's text,
 * viewModel2 is installed as the field's text watcher, and the included empty-state layout gets
 * its bindings passed through. Bit 0x1 of dirtyFlags marks a change to the query LiveData, and
 * invalidateAll sets bit 0x4 to rebind everything. executeBindings snapshots the flags, updates
 * only what the set bits require, and then runs the included binding.
 */
package app.ui.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.calvodex.pmp.R;

import app.data.BindingAdapters;

import app.databinding.AvatarMessageBinding;


import androidx.databinding.InverseBindingListener;

import androidx.databinding.DataBindingComponent;

public final class AdvanceSearchBinding extends AdvanceSearchBindingBase {

  /**
   * Describes 13 view slots in all. Slots 2 and 3 hold the include set up below.
   */
  public static final m0.b_2 includes =
      new m0.b_2(13);

  static {
    includes.setIncludes(2,
        new String[] {"layout_empty_view"},
        new int[] {3},
        new int[] {R.layout.layout_empty_view});
  }

  public static final SparseIntArray viewsWithIds;

  static {
    // Gives each listed view id a fixed index from 4 to 12, after the indexes used by the include
    // above.
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.startSpacer, 4);
    viewsWithIds.put(R.id.endSpacer, 5);
    viewsWithIds.put(R.id.recyclerViewStartSpacer, 6);
    viewsWithIds.put(R.id.recyclerViewEndSpacer, 7);
    viewsWithIds.put(R.id.topSpacer, 8);
    viewsWithIds.put(R.id.searchContainer, 9);
    viewsWithIds.put(R.id.advanceSearchFilterIcon, 10);
    viewsWithIds.put(R.id.swipeToRefresh, 11);
    viewsWithIds.put(R.id.advanceSearchRecyclerView, 12);
  }

  public AdvanceSearchBinding(DataBindingComponent _bindingComponent, View _root,
      MaterialButton searchButton, RecyclerView recyclerView, AvatarMessageBinding viewModel,
      TextInputEditText searchField, SwipeRefreshLayout swipeRefresh) {
    super(_bindingComponent, _root, searchButton, recyclerView, viewModel, searchField, swipeRefresh);
  }

  public InverseBindingListener viewModel2;

  public long dirtyFlags;

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Sets only bit 0x4. Because the text mask 0x5 also contains 0x4, a full rebind sets both
      // the text and the watcher.
      dirtyFlags = 4L;
    }
    // Invalidates the included empty-state binding too, so it rebinds in the same pass.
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
    // Bindings are pending if this binding's flags are set or if the included layout still has
    // work.
    if (viewModel.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    MutableLiveData lifecycleQuery = mLifecycleQuery;
    long dirtyFlags = 0;
    java.lang.String lifecycleQueryGetValue = null;
    // The flags are read and cleared under the same lock that onFieldChange uses. A change that
    // arrives during binding therefore sets a new flag for the next pass and is not lost.
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    // Example: after onFieldChange sets 0x1, the test 1 & 0x5 = 1 passes, so the text is rebound,
    // while 1 & 0x4 = 0, so the watcher is not installed again.
    if ((dirtyFlags & 0x5L) != 0) {
      if (lifecycleQuery != null) {

        // If the query LiveData was never set, the value stays null and null is passed as the
        // text.
        lifecycleQueryGetValue = (String) lifecycleQuery.getValue();
      }
    }
    if ((dirtyFlags & 0x5L) != 0) {

        BindingAdapters.setText(this.searchField, lifecycleQueryGetValue);
    }
    if ((dirtyFlags & 0x4L) != 0) {

        // Runs only on a full invalidation, so the watcher is installed once per invalidateAll and
        // not on every text change.
        BindingAdapters.setTextWatcher(this.searchField, viewModel2);
    }
    // The included empty-state binding is executed after this binding's own views are updated.
    executeBindingsOn(viewModel);
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    MutableLiveData changedQuery = (MutableLiveData) object;
    // Only local field 0, the query LiveData, is observed. Any other id returns false, which means
    // no rebind is needed.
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

  @Override
  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Forwards the owner to the included binding as well, so it can observe lifecycle-aware data.
    viewModel.setLifecycleOwner(lifecycleOwner);
  }

  /**
   * Accepts no bindable variables and returns false for every id.
   */
  @Override
  public boolean setVariable(int variableId, Object value) { return false; }
}
