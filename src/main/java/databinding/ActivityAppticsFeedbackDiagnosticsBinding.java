/*
 * Binds the diagnostics screen's toolbar, back action, title and list by id, and keeps a dirty
 * flag for the data binding library. mapBindings fills a five-slot array, and the constructor
 * casts slots 1 to 4 into fields. The layout has no variables, so a binding pass only clears the
 * flag.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calvodex.pmp.R;

public class ActivityAppticsFeedbackDiagnosticsBinding extends ViewDataBinding {
    /**
     * Four ids mapped to slots 1 to 4. Slot 0 is reserved for the root.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.toolbar_back_action, 2);
        sViewsWithIds.put(R.id.toolbar_title, 3);
        sViewsWithIds.put(R.id.diagnosisActivityListView, 4);
    }

    public final androidx.appcompat.widget.Toolbar toolbar;
    public final android.widget.ImageView toolbarBackAction;
    public final android.widget.TextView toolbarTitle;
    public final androidx.recyclerview.widget.RecyclerView diagnosisActivityListView;
    /**
     * -1 until the constructor's invalidateAll sets it to 1, and 0 after executeBindings.
     */
    private long mDirtyFlags = -1L;

    public ActivityAppticsFeedbackDiagnosticsBinding(DataBindingComponent bindingComponent, View root) {
        // Size 5 is one root slot plus the four id slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    /**
     * Slot 0 holds the root, but no field keeps it here. Only slots 1 to 4 are cast and stored.
     */
    private ActivityAppticsFeedbackDiagnosticsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.toolbar = (androidx.appcompat.widget.Toolbar) bindings[1];
        this.toolbarBackAction = (android.widget.ImageView) bindings[2];
        this.toolbarTitle = (android.widget.TextView) bindings[3];
        this.diagnosisActivityListView = (androidx.recyclerview.widget.RecyclerView) bindings[4];
        // Moves the root's tag over to this binding so the binding can be found from the view,
        // then schedules the first pass.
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
        // No variables exist in this layout, so every id is refused.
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
