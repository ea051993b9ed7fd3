/*
 * Binding for a layout with a configuration-mode selection button and a fragment container. It has
 * no variables, so a rebind only clears its dirty flag.
 */
package totp.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.button.MaterialButton;
import com.calvodex.pmp.R;

public final class ConfigurationModeBinding extends ButtonContainerBinding {
    /**
     * Maps the two view ids to indices 1 and 2.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    public long dirtyFlags;

    static {
        viewIdMap.put(R.id.configurationModeSelectionBtn, 1);
        viewIdMap.put(R.id.fragmentContainer, 2);
    }

    public ConfigurationModeBinding(DataBindingComponent dataBindingComponent, View view, MaterialButton materialButton, FragmentContainerView fragmentContainerView) {
        super(dataBindingComponent, view, materialButton, fragmentContainerView);
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        synchronized (this) {
            // Nothing is bound; clearing the flag is all a rebind does, and afterwards
            // hasPendingBindings reports false.
            this.dirtyFlags = 0L;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void invalidateAll() {
        synchronized (this) {
            // Setting flag 1 makes hasPendingBindings true until the next executeBindings.
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean setVariable(int i, Object obj) {
        // There are no variables, so every id is rejected.
        return false;
    }
}
