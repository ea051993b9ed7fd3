/*
 * Binding for a dialog layout with a close button, title, container, progress view, code text and
 * a positive action button. It binds no variables, so rebinding only clears its dirty flag.
 */
package totp.binding;

import android.util.SparseIntArray;
import android.view.View;

import com.calvodex.pmp.R;

import app.databinding.TagsBinding;

public final class TotpDialogBinding extends TagsBinding {
    /**
     * Maps the seven view ids to indices 1 to 7.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    public long dirtyFlags;

    static {
        viewIdMap.put(R.id.closeBtn, 1);
        viewIdMap.put(R.id.title, 2);
        viewIdMap.put(R.id.toolbarBarrier, 3);
        viewIdMap.put(R.id.totpContainer, 4);
        viewIdMap.put(R.id.totpProgress, 5);
        viewIdMap.put(R.id.totpTV, 6);
        viewIdMap.put(R.id.positiveActionButton, 7);
    }

    /**
     * The component, typed Object, and the int are passed to TagsBinding unchanged.
     */
    public TotpDialogBinding(Object dataBindingComponent, View view, int i) {
        super(dataBindingComponent, view, i);
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        synchronized (this) {
            // There are no binding expressions, so clearing the flags is the whole rebind.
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
            // Flag 1 marks a pending rebind until executeBindings runs.
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean setVariable(int i, Object obj) {
        // There are no variables, so every set request is refused.
        return false;
    }
}
