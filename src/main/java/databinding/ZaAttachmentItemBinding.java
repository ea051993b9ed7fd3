/*
 * Binds an attachment row layout that has no data variables. The constructor maps the tagged views
 * into slots, keeps five of them as fields, marks the binding dirty and asks for a rebind. Its
 * only state is mDirtyFlags: invalidateAll sets it, hasPendingBindings reads it and
 * executeBindings clears it. A pending flag therefore lasts only until the next binding pass.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calvodex.pmp.R;

public class ZaAttachmentItemBinding extends ViewDataBinding {
    /**
     * Maps each view id to its slot in the array that mapBindings fills; slots 1 to 5 become the
     * fields below, and slot 0 is not read.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.attachmentIcon, 1);
        sViewsWithIds.put(R.id.attachmentMainTitle, 2);
        sViewsWithIds.put(R.id.attachmentSubTitle, 3);
        sViewsWithIds.put(R.id.editIcon, 4);
        sViewsWithIds.put(R.id.closeIcon, 5);
    }

    public final android.widget.ImageView attachmentIcon;
    public final android.widget.TextView attachmentMainTitle;
    public final android.widget.TextView attachmentSubTitle;
    public final android.widget.ImageView editIcon;
    public final android.widget.ImageView closeIcon;
    /**
     * Starts with every bit set, so the binding counts as pending even before the constructor's
     * invalidateAll sets the flag to 1.
     */
    private long mDirtyFlags = -1L;

    public ZaAttachmentItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private ZaAttachmentItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.attachmentIcon = (android.widget.ImageView) bindings[1];
        this.attachmentMainTitle = (android.widget.TextView) bindings[2];
        this.attachmentSubTitle = (android.widget.TextView) bindings[3];
        this.editIcon = (android.widget.ImageView) bindings[4];
        this.closeIcon = (android.widget.ImageView) bindings[5];
        root.setTag(null);
        setRootTag(root);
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
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }
}
