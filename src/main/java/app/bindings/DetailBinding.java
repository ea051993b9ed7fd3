/*
 * Binds the detail layout's views and writes the text value into its message view, tracking
 * pending work in a bit mask. setText sets bit 2, j sets bit 1 for local id 0, and g sets the mask
 * to 4. b takes and clears the mask, writes the text when bit 2 or 4 is set, then calls c() on the
 * included empty-view binding.
 */
package app.bindings;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.calvodex.pmp.R;

import app.databinding.AvatarMessageBinding;

import app.data.s7_2;

public final class DetailBinding extends DetailBindingBase {
    public static final m0.b_2 sIncludes;
    public static final SparseIntArray sViewsWithIds;
    /**
     * Starts at -1 so every bit reads as pending until the constructor's g() sets the mask to 4.
     */
    public long mDirtyFlags = -1L;
    public final MaterialTextView messageView;

    @Override
    public boolean j(int viewId, Object variable) {
        // The cast runs before the id check, so a variable that is neither null nor an
        // AvatarMessageBinding throws even for other ids.
        AvatarMessageBinding binding = (AvatarMessageBinding) variable;
        if (viewId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    static {
        m0.b_2 includedLayouts = new m0.b_2(12);
        sIncludes = includedLayouts;
        // Slot 3 is the one the constructor casts to AvatarMessageBinding, and it is paired here
        // with the included empty-view layout.
        includedLayouts.a0(1, new String[]{"layout_empty_view"}, new int[]{3}, new int[]{R.layout.layout_empty_view});
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.startSpacer, 4);
        sparseIntArray.put(R.id.endSpacer, 5);
        sparseIntArray.put(R.id.topSpacer, 6);
        sparseIntArray.put(R.id.bottomSpacer, 7);
        sparseIntArray.put(R.id.avatar, 8);
        sparseIntArray.put(R.id.detailContainer, 9);
        sparseIntArray.put(R.id.retryButton, 10);
        sparseIntArray.put(R.id.progressBar, 11);
    }

    public DetailBinding(View root) {
        // 12 matches the size given to the includes table, covering slots 0 to 11.
        this(root, i(root, 12, sIncludes, sViewsWithIds));
    }

    // The views are mapped once and shared by the super call and the rest of the setup.
    private DetailBinding(View root, Object[] objArr) {
        super((DataBindingComponent) null, root, (AppCompatImageView) objArr[8], (LinearLayoutCompat) objArr[9], (AvatarMessageBinding) objArr[3], (ProgressBar) objArr[11]);
        // The guidelines in slots 4 to 7 and the retry button in slot 10 are cast but kept only as
        // locals.
        Guideline guideline = (Guideline) objArr[4];
        Guideline guideline2 = (Guideline) objArr[5];
        Guideline guideline3 = (Guideline) objArr[6];
        Guideline guideline4 = (Guideline) objArr[7];
        MaterialButton materialButton = (MaterialButton) objArr[10];
        if (this.emptyView != null) {
            // Points the included binding's i field back at this binding.
            this.emptyView.i = this;
        }
        ((NestedScrollView) objArr[0]).setTag((Object) null);
        ((ConstraintLayout) objArr[1]).setTag((Object) null);
        MaterialTextView materialTextView = (MaterialTextView) objArr[2];
        this.messageView = materialTextView;
        materialTextView.setTag((Object) null);
        o(root);
        g();
    }

    @Override
    public void g() {
        synchronized (this) {
            this.mDirtyFlags = 4;
        }
        this.emptyView.g();
        l();
    }

    @Override
    public boolean e() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.emptyView.e()) {
            return true;
        }
        return false;
    }

    @Override
    public void b() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String text = this.text;
        // Mask 6 covers bits 2 and 4: after g() the mask is 4 and the text is written; after only
        // j() it is 1, 1 & 6 is 0, and the message view is left alone.
        if ((dirtyFlags & 6) != 0) {
            s7_2.b(this.messageView, text);
        }
        this.emptyView.c();
    }

    @Override
    public void setText(String text2) {
        this.text = text2;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        a(25);
        l();
    }
}
