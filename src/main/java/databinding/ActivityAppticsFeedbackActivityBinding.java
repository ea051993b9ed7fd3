/*
 * Binds the feedback screen's layout by looking up the root and fifteen views once and keeping
 * them in final fields, plus a dirty flag for the data binding library. The id table feeds
 * mapBindings, and the private constructor casts each slot of the resulting array into its field.
 * invalidateAll then asks for a rebind, and executeBindings only clears the flag, because the
 * layout binds no variables or expressions.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calvodex.pmp.R;

public class ActivityAppticsFeedbackActivityBinding extends ViewDataBinding {
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is left out of the table and is
     * read as the root layout, so the listed slots run from 1 to 15.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.toolbar_back_action, 2);
        sViewsWithIds.put(R.id.toolbar_title, 3);
        sViewsWithIds.put(R.id.mailLayout, 4);
        sViewsWithIds.put(R.id.feedbackMessage, 5);
        sViewsWithIds.put(R.id.attachmentHeader, 6);
        sViewsWithIds.put(R.id.attachments_list, 7);
        sViewsWithIds.put(R.id.diagnosticInfoText, 8);
        sViewsWithIds.put(R.id.diagnosticViewButton, 9);
        sViewsWithIds.put(R.id.diagnosticInfoSwitch, 10);
        sViewsWithIds.put(R.id.diagnosticInfoLayout, 11);
        sViewsWithIds.put(R.id.systemLogsText, 12);
        sViewsWithIds.put(R.id.systemLogsViewButton, 13);
        sViewsWithIds.put(R.id.systemLogsSwitch, 14);
        sViewsWithIds.put(R.id.systemLogsLayout, 15);
    }

    public final androidx.constraintlayout.widget.ConstraintLayout rootView;
    public final androidx.appcompat.widget.Toolbar toolbar;
    public final android.widget.ImageView toolbarBackAction;
    public final android.widget.TextView toolbarTitle;
    public final androidx.appcompat.widget.AppCompatSpinner mailLayout;
    public final androidx.appcompat.widget.AppCompatEditText feedbackMessage;
    public final android.widget.TextView attachmentHeader;
    public final androidx.recyclerview.widget.RecyclerView attachmentsList;
    public final android.widget.TextView diagnosticInfoText;
    public final android.widget.TextView diagnosticViewButton;
    public final androidx.appcompat.widget.SwitchCompat diagnosticInfoSwitch;
    public final androidx.constraintlayout.widget.Group diagnosticInfoLayout;
    public final android.widget.TextView systemLogsText;
    public final android.widget.TextView systemLogsViewButton;
    public final androidx.appcompat.widget.SwitchCompat systemLogsSwitch;
    public final androidx.constraintlayout.widget.Group systemLogsLayout;
    /**
     * Starts as -1, with all 64 bits set, until the constructor's invalidateAll narrows it to 1.
     * Any nonzero value means a rebind is pending.
     */
    private long mDirtyFlags = -1L;

    public ActivityAppticsFeedbackActivityBinding(DataBindingComponent bindingComponent, View root) {
        // The 16 is the size of the array that mapBindings fills: slot 0 for the root plus the 15
        // listed ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, null, sViewsWithIds));
    }

    /**
     * Each cast assumes the view found at that slot has the field's type. A mismatch throws
     * ClassCastException while the binding is built.
     */
    private ActivityAppticsFeedbackActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootView = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.toolbar = (androidx.appcompat.widget.Toolbar) bindings[1];
        this.toolbarBackAction = (android.widget.ImageView) bindings[2];
        this.toolbarTitle = (android.widget.TextView) bindings[3];
        this.mailLayout = (androidx.appcompat.widget.AppCompatSpinner) bindings[4];
        this.feedbackMessage = (androidx.appcompat.widget.AppCompatEditText) bindings[5];
        this.attachmentHeader = (android.widget.TextView) bindings[6];
        this.attachmentsList = (androidx.recyclerview.widget.RecyclerView) bindings[7];
        this.diagnosticInfoText = (android.widget.TextView) bindings[8];
        this.diagnosticViewButton = (android.widget.TextView) bindings[9];
        this.diagnosticInfoSwitch = (androidx.appcompat.widget.SwitchCompat) bindings[10];
        this.diagnosticInfoLayout = (androidx.constraintlayout.widget.Group) bindings[11];
        this.systemLogsText = (android.widget.TextView) bindings[12];
        this.systemLogsViewButton = (android.widget.TextView) bindings[13];
        this.systemLogsSwitch = (androidx.appcompat.widget.SwitchCompat) bindings[14];
        this.systemLogsLayout = (androidx.constraintlayout.widget.Group) bindings[15];
        // Clears the root's tag, then registers this binding on the root so the library can find
        // it from the view later. The closing invalidateAll schedules the first pass.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag is read and written under this instance's lock, which it shares with
        // hasPendingBindings and executeBindings.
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
        // The layout declares no variables, so every variable id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, since the count passed up is 0, so a field change
        // never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // There is nothing to evaluate. The pass only sets the flag to 0, so hasPendingBindings
        // reports false until the next invalidateAll.
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }
}
