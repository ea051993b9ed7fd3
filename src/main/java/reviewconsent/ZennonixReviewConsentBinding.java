/*
 * Data binding for a layout with no variables, no observed fields and no views registered by id.
 * Its only state is one flag that says whether a rebind is pending. Construction sets the flag and
 * requests a bind, and running the bindings clears it again.
 */
package reviewconsent;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calvodex.pmp.R;

public class ZennonixReviewConsentBinding extends ViewDataBinding {
    /**
     * The block is left empty because no view in this layout is looked up by id.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
    }

    /**
     * The flag starts at -1, which is nonzero, so the binding already counts as pending before the
     * constructor's invalidateAll sets it to 1.
     */
    private long mDirtyFlags = -1L;

    public ZennonixReviewConsentBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the root view for 2 slots, and the array is handed on, but none of its
        // entries are kept.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private ZennonixReviewConsentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // The root's tag is cleared first, and setRootTag then stores this binding on the root
        // view.
        root.setTag(null);
        setRootTag(root);
        // This requests the first bind as soon as construction ends.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, no change can make a rebind necessary.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }
}
