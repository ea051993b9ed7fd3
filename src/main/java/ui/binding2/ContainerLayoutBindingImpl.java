/*
 * Minimal binding for the container layout, with no variables and no observed fields. Its dirty
 * flag only records that invalidateAll asked for a pass, and executeBindings just clears it again.
 */
package ui.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.calvodex.pmp.R;

import androidx.databinding.DataBindingComponent;

public final class ContainerLayoutBindingImpl extends ContainerLayoutBinding {

    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Maps the fragmentContainer id to slot 1.
        sViewsWithIds.put(R.id.fragmentContainer, 1);
    }

    public long mDirtyFlags;

    public ContainerLayoutBindingImpl(DataBindingComponent bindingComponent, View root,
                                      FrameLayout container) {
        super(bindingComponent, root, container);
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from invalidateAll until the next executeBindings resets the flag to 0.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        // Ignores every field change and never sets a flag, so only invalidateAll can make
        // bindings pending.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) { return false; }
}
