/*
 * Binds the advanced search screen's tab strip and pager. There are no variables, observed fields
 * or includes, so tracking the single dirty flag is all the binding work there is. invalidateAll
 * sets bit 0x1 and asks for a rebind, and executeBindings only clears it.
 */
package app.ui.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.calvodex.pmp.R;

import androidx.databinding.DataBindingComponent;

public final class SearchTabsBinding extends SearchTabsBindingBase {

  public static final SparseIntArray viewsWithIds;

  static {
    // Gives the listed view ids fixed indexes from 1 to 8.
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.startSpacer, 1);
    viewsWithIds.put(R.id.endSpacer, 2);
    viewsWithIds.put(R.id.recyclerViewStartSpacer, 3);
    viewsWithIds.put(R.id.recyclerViewEndSpacer, 4);
    viewsWithIds.put(R.id.toolbarGuideLine, 5);
    viewsWithIds.put(R.id.advancedSearchToolbarText, 6);
    viewsWithIds.put(R.id.searchTabs, 7);
    viewsWithIds.put(R.id.searchPager, 8);
  }

  public SearchTabsBinding(View root, ViewPager2 viewPager, TabLayout tabLayout,
      DataBindingComponent bindingComponent) {
    super(root, viewPager, tabLayout, bindingComponent);
  }

  public long dirtyFlags;

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // The only bit used. It marks the binding pending until executeBindings clears it.
      dirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    // With no includes, only this binding's own flag decides whether work is pending.
    return false;
  }

  @Override
  public void executeBindings() {
    // Nothing is bound to the views, so clearing the flag is the whole pass.
    synchronized (this) {
      dirtyFlags = 0L;
    }
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No fields are observed, so no change ever triggers a rebind.
    return false;
  }

    /**
     * Takes no variables; every id returns false.
     */
    @Override
    public boolean setVariable(int variableId, Object value) { return false; }
}
