/*
 * Binding over the secret-edit fields that adds a view id index map and marks the secret and
 * validity fields as required on a full rebind. invalidateAll sets the dirty flag and requests a
 * rebind. executeBindings takes and clears the flags under the lock, then applies the required
 * marking only if bit 1 was set. It accepts no binding variables.
 */
package totp.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.calvodex.pmp.R;

import app.support.ViewExtensions;

public final class AddTotpBinding extends SecretEditBinding {
    /**
     * Maps layout view ids to binding indices 3 to 13.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    /**
     * Bit 1 means a full rebind is pending; reads and writes happen under this object's lock.
     */
    public long dirtyFlags;

    static {
        viewIdMap.put(R.id.toolbarSpacer, 3);
        viewIdMap.put(R.id.startSpacer, 4);
        viewIdMap.put(R.id.endSpacer, 5);
        viewIdMap.put(R.id.backNavBtn, 6);
        viewIdMap.put(R.id.title, 7);
        viewIdMap.put(R.id.secretET, 8);
        viewIdMap.put(R.id.algorithmTIL, 9);
        viewIdMap.put(R.id.algorithmET, 10);
        viewIdMap.put(R.id.digitsTIL, 11);
        viewIdMap.put(R.id.digitsET, 12);
        viewIdMap.put(R.id.validityET, 13);
    }

    public AddTotpBinding(DataBindingComponent dataBindingComponent, View view, TextInputEditText textInputEditText, MaterialButton materialButton, TextInputEditText textInputEditText2, TextInputEditText textInputEditText3, TextInputLayout textInputLayout, TextInputEditText textInputEditText4, TextInputLayout textInputLayout2) {
        super(dataBindingComponent, view, textInputEditText, materialButton, textInputEditText2, textInputEditText3, textInputLayout, textInputEditText4, textInputLayout2);
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        long j;
        // The flags are read and cleared in one locked step, so a concurrent invalidateAll either
        // lands before the read or sets the flag again for a later pass.
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // After one pass the flags are 0, so further executeBindings calls do nothing until
        // invalidateAll runs again.
        if ((j & 1) != 0) {
            // The secret and validity fields are the required ones.
            ViewExtensions.markHintRequired(this.secretLayout, true);
            ViewExtensions.markHintRequired(this.validityLayout, true);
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
            this.dirtyFlags = 1L;
        }
        // requestRebind is called only after the lock is released.
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean setVariable(int i, Object obj) {
        // Returns false for every id, which tells data binding that no variable was accepted.
        return false;
    }
}
