/*
 * Data binding for the version alert dialog layout, with no variables. It takes the title, the
 * description, the scroll view around the description, the action row, and the remind-later,
 * ignore and update texts from the mapped views. Its only state is a flag for a pending rebind.
 */
package versionalert;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calvodex.pmp.R;

public class VersionAlertBinding extends ViewDataBinding {
    /**
     * Only the description scroller (index 7) and the action row (index 8) are registered by id.
     * The other slots that are read are filled by mapBindings from the layout itself.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.alert_desc, 7);
        sViewsWithIds.put(R.id.actions, 8);
    }

    public final android.widget.TextView versionAlertTitle;
    public final android.widget.ScrollView alertDesc;
    public final android.widget.TextView versionAlertDesc;
    public final android.widget.LinearLayout actions;
    public final android.widget.TextView remindLater;
    public final android.widget.TextView ignore;
    public final android.widget.TextView update;
    /**
     * The flag starts at -1, so the binding counts as pending from the start. invalidateAll then
     * sets it to 1, and executeBindings sets it back to 0.
     */
    private long mDirtyFlags = -1L;

    public VersionAlertBinding(DataBindingComponent bindingComponent, View root) {
        // There are 9 slots, with indices 0 to 8; slots 0 and 1 are not read by this class.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }

    private VersionAlertBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Each index must match the slot that mapBindings filled for that view. A mismatch gives a
        // ClassCastException or binds the wrong view: 6 is the title, 7 the scroller, 5 the
        // description, 8 the actions, 2 remind later, 4 ignore and 3 update.
        this.versionAlertTitle = (android.widget.TextView) bindings[6];
        this.alertDesc = (android.widget.ScrollView) bindings[7];
        this.versionAlertDesc = (android.widget.TextView) bindings[5];
        this.actions = (android.widget.LinearLayout) bindings[8];
        this.remindLater = (android.widget.TextView) bindings[2];
        this.ignore = (android.widget.TextView) bindings[4];
        this.update = (android.widget.TextView) bindings[3];
        // The root's tag is cleared first, and setRootTag then stores this binding on the root
        // view.
        root.setTag(null);
        setRootTag(root);
        // This schedules the first bind right after the fields are assigned.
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
        // The layout declares no variables, so every variable id is rejected.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, no field change triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // There are no values to push into the views. Clearing the flag makes hasPendingBindings
        // return false until the next invalidateAll.
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }
}
