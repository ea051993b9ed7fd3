/*
 * Data binding for the scanner layout, which has no bindable variables. sViewIds gives indices 1
 * to 5 to five view ids, and mDirtyFlags tracks whether a rebind is due: invalidateAll sets it to
 * 1 and executeBindings clears it. Every access to it takes the object lock.
 */
package scanner;

import android.util.SparseIntArray;
import android.view.View;

import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.calvodex.pmp.R;

import androidx.databinding.DataBindingComponent;

public final class ScannerBinding extends ScannerBindingBase {
    public static final SparseIntArray sViewIds;
    public long mDirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewIds = sparseIntArray;
        sparseIntArray.put(R.id.scannerFragmentContainer, 1);
        sparseIntArray.put(R.id.toolbarSpacer, 2);
        sparseIntArray.put(R.id.infoTV, 3);
        sparseIntArray.put(R.id.titleTV, 4);
        sparseIntArray.put(R.id.backNavBtn, 5);
    }

    public ScannerBinding(DataBindingComponent dataBindingComponent, View view, MaterialButton materialButton, MaterialTextView materialTextView, FragmentContainerView fragmentContainerView) {
        super(dataBindingComponent, view, materialButton, materialTextView, fragmentContainerView);
    }

    @Override // q5.ViewDataBinding
    public final void executeBindings() {
        synchronized (this) {
            // With no expressions to evaluate, executing bindings only clears the dirty mask.
            this.mDirtyFlags = 0L;
        }
    }

    @Override // q5.ViewDataBinding
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override // q5.ViewDataBinding
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        // Called outside the lock so the rebind request does not run while this object is held.
        requestRebind();
    }

    @Override // q5.ViewDataBinding
    public final boolean onFieldChange(int i, Object obj, int fieldId) {
        // No observable fields are bound, so a change never triggers a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) { return false; }
}
