/*
 * Concrete binding with no variables of its own that only tracks its included empty-view binding.
 * dirtyFlags, read and written under this object's lock, records pending work. executeBindings
 * clears it and binds the included view, hasPendingBindings also asks the included binding, and
 * invalidateAll marks both and requests a rebind.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.DataBindingComponent;
import app.databinding.AvatarMessageBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;
import com.calvodex.pmp.R;

public final class OrgListBinding
        extends BaseItemBinding {

    public static final m0.b_2 includedLayouts;

    public static final SparseIntArray sparseViewIds;

    public long dirtyFlags;

    static {
        // Thirteen slots match the indices used here: 0 for the root, 1 for the included view, and
        // 2 through 12 for the view ids.
        includedLayouts = new m0.b_2(13);
        includedLayouts.setIncludes(
                0,
                new String[] {"layout_empty_view"},
                new int[] {1},
                new int[] {R.layout.layout_empty_view});
        sparseViewIds = new SparseIntArray();
        sparseViewIds.put(R.id.startSpacer, 2);
        sparseViewIds.put(R.id.recyclerViewStartSpacer, 3);
        sparseViewIds.put(R.id.endSpacer, 4);
        sparseViewIds.put(R.id.recyclerViewEndSpacer, 5);
        sparseViewIds.put(R.id.toolbarGuideLine, 6);
        sparseViewIds.put(R.id.orgBackArrow, 7);
        sparseViewIds.put(R.id.orgToolbarText, 8);
        sparseViewIds.put(R.id.orgSearchContainer, 9);
        sparseViewIds.put(R.id.orgSearchField, 10);
        sparseViewIds.put(R.id.orgSearchIcon, 11);
        sparseViewIds.put(R.id.orgRecyclerView, 12);
    }

    public OrgListBinding(DataBindingComponent bindingComponent, View root,
            AvatarMessageBinding item, MaterialButton button, RecyclerView recycler,
            FrameLayout container, TextInputEditText searchField, MaterialButton searchButton,
            MaterialTextView titleText) {
        super(bindingComponent, root, item, button, recycler, container, searchField, searchButton,
                titleText);
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // The flags are cleared under the lock before the included view is bound, so a change
            // reported during binding sets a bit again and stays pending.
            dirtyFlags = 0L;
        }
        executeBindingsOn(item);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        if (item.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // The value is assigned, not OR-ed, so a pending 1 bit is replaced. 2 is still
            // nonzero, so hasPendingBindings reports true until the next executeBindings.
            dirtyFlags = 2L;
        }
        item.invalidateAll();
        requestRebind();
    }

    // Local field 0 is the included empty view.
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        AvatarMessageBinding emptyView = (AvatarMessageBinding) object;
        if (localFieldId == 0) {
            synchronized (this) {
                // Only the included binding at field 0 sets bit 1; any other id returns false
                // without marking anything.
                dirtyFlags |= 1L;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) { return false; }
}
