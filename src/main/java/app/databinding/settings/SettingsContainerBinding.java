/*
 * Binding for the settings container layout. SimpleBinding holds its single FrameLayout as
 * rootLayout, and its one extra id, settingsFragmentContainer, maps to index 1. It binds no
 * variables: invalidateAll sets the one dirty flag and calls requestRebind, and executeBindings
 * only clears it.
 */
package app.databinding.settings;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.calvodex.pmp.R;

import androidx.databinding.DataBindingComponent;

public final class SettingsContainerBinding extends SimpleBinding {

    // Fields

    /** View ID Map */
    public static final SparseIntArray viewIdMap;

    /** Dirty flags of pending bindings */
    public long dirtyFlags;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.settingsFragmentContainer, 1);
    }

    public SettingsContainerBinding(DataBindingComponent bindingComponent, View view, FrameLayout layout) {
        super(bindingComponent, view, layout);
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // No view receives values, so clearing the flag ends the pass and hasPendingBindings
            // then returns false.
            dirtyFlags = 0L;
        }
    }

    /** Returns true if a variable or view needs a rebind */
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L)
                return true;
        }
        return false;
    }

    /** Marks all bindings dirty and requests a rebind */
    @Override
    public final void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        // The layout declares no variables, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
}
