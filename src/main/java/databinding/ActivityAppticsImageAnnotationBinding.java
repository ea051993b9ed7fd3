/*
 * Binds the image annotation screen by id: the toolbar, the drawing view, a mask image, two rows
 * and five tool icons. A dirty flag serves the data binding library. mapBindings fills a
 * thirteen-slot array from the id table, and the private constructor casts slots 1 to 12 into
 * fields. With no variables in the layout, invalidateAll only marks the binding dirty and
 * executeBindings only clears it.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calvodex.pmp.R;

public class ActivityAppticsImageAnnotationBinding extends ViewDataBinding {
    /**
     * Twelve view ids mapped to slots 1 to 12. Slot 0 is left for the root.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.toolbar_back_action, 2);
        sViewsWithIds.put(R.id.toolbar_title, 3);
        sViewsWithIds.put(R.id.scribblingView, 4);
        sViewsWithIds.put(R.id.smartMask, 5);
        sViewsWithIds.put(R.id.linearLayout, 6);
        sViewsWithIds.put(R.id.radioLayout, 7);
        sViewsWithIds.put(R.id.rectangle, 8);
        sViewsWithIds.put(R.id.arrow, 9);
        sViewsWithIds.put(R.id.blur, 10);
        sViewsWithIds.put(R.id.scribble, 11);
        sViewsWithIds.put(R.id.clear, 12);
    }

    public final androidx.appcompat.widget.Toolbar toolbar;
    public final android.widget.ImageView toolbarBackAction;
    public final android.widget.TextView toolbarTitle;
    public final com.zoho.zennonix.feedback.annotation.ZennonixImageAnnotation scribblingView;
    public final android.widget.ImageView smartMask;
    public final android.widget.LinearLayout linearLayout;
    public final android.widget.LinearLayout radioLayout;
    public final android.widget.ImageView rectangle;
    public final android.widget.ImageView arrow;
    public final android.widget.ImageView blur;
    public final android.widget.ImageView scribble;
    public final android.widget.ImageView clear;
    /**
     * Begins at -1, with all bits set, and is replaced with 1 by the constructor's invalidateAll.
     * It becomes 0 after each pass.
     */
    private long mDirtyFlags = -1L;

    public ActivityAppticsImageAnnotationBinding(DataBindingComponent bindingComponent, View root) {
        // 13 is the array size: the root slot plus twelve id slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
    }

    /**
     * The root in slot 0 is not stored as a field. Each later slot is cast to its field's type,
     * and a view of another type throws ClassCastException.
     */
    private ActivityAppticsImageAnnotationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.toolbar = (androidx.appcompat.widget.Toolbar) bindings[1];
        this.toolbarBackAction = (android.widget.ImageView) bindings[2];
        this.toolbarTitle = (android.widget.TextView) bindings[3];
        this.scribblingView = (com.zoho.zennonix.feedback.annotation.ZennonixImageAnnotation) bindings[4];
        this.smartMask = (android.widget.ImageView) bindings[5];
        this.linearLayout = (android.widget.LinearLayout) bindings[6];
        this.radioLayout = (android.widget.LinearLayout) bindings[7];
        this.rectangle = (android.widget.ImageView) bindings[8];
        this.arrow = (android.widget.ImageView) bindings[9];
        this.blur = (android.widget.ImageView) bindings[10];
        this.scribble = (android.widget.ImageView) bindings[11];
        this.clear = (android.widget.ImageView) bindings[12];
        // Swaps the root's layout tag for a link to this binding, so the library can find the
        // binding from the view, then schedules the first pass.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock keeps this write consistent with the reads in hasPendingBindings and
        // executeBindings.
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
        // Refuses every variable id, since the layout declares none.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // No expressions are bound, so the pass only resets the flag to 0.
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }
}
