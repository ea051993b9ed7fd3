/*
 * Binds the TOTP settings layout and tracks two DialogViewBinding children, headerBinding and
 * contentBinding. Dirty state lives in one bit field: 0x1 for local field 0, 0x2 for local field
 * 1, and 0x4 set by g. e returns true if a bit is set or either child's e() returns true. Both g
 * and b change the bits first and then call into the children, headerBinding first.
 */
package app.databinding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textview.MaterialTextView;
import com.calvodex.pmp.R;

public final class TotpSettingsBinding extends TotpSettingsBindingBase {

    public static final m0.b_2 sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new m0.b_2(17);
        sIncludes.a0(0,
            new String[] {"layout_progress_prompt", "layout_progress_prompt"},
            new int[] {1, 2},
            new int[] {R.layout.layout_progress_prompt, R.layout.layout_progress_prompt});
        // Keys are view ids and values are the indexes 3 to 16; indexes 1 and 2 appear only in the
        // a0 call above.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbarGuideLine, 3);
        sViewsWithIds.put(R.id.startSpacer, 4);
        sViewsWithIds.put(R.id.endSpacer, 5);
        sViewsWithIds.put(R.id.backNavBtn, 6);
        sViewsWithIds.put(R.id.titleView, 7);
        sViewsWithIds.put(R.id.swipeToRefresh, 8);
        sViewsWithIds.put(R.id.scrollView, 9);
        sViewsWithIds.put(R.id.totpCard, 10);
        sViewsWithIds.put(R.id.totpStatusFieldLabel, 11);
        sViewsWithIds.put(R.id.totpStatusFieldValue, 12);
        sViewsWithIds.put(R.id.totpConfigureBtn, 13);
        sViewsWithIds.put(R.id.totpRemoveBtn, 14);
        sViewsWithIds.put(R.id.container, 15);
        sViewsWithIds.put(R.id.doneBtn, 16);
    }
    /**
     * Read and written only while holding this instance's lock.
     */
    public long dirtyFlags;

    @Override
    public final void b() {
        synchronized (this) {
            dirtyFlags = 0x0L;
        }
        headerBinding.c();
        // This class updates no views of its own; a pass is clearing the bits and then calling c()
        // on each child in turn.
        contentBinding.c();
    }

    @Override
    public final boolean e() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (headerBinding.e()) {
            return true;
        }
        if (contentBinding.e()) {
            return true;
        }
        return false;
    }
    @Override
    public final void g() {
        synchronized (this) {
            // Assigned, not ORed, so a pending 0x1 or 0x2 bit is replaced by 0x4 before g() runs
            // on both children and then l().
            dirtyFlags = 0x4L;
        }
        headerBinding.g();
        contentBinding.g();
        l();
    }
    @Override
    public final boolean j(int localFieldId, Object object) {
        // object is cast before either id check, so it must be a DialogViewBinding or null.
        // Example: id 1 ORs in 0x2 and id 0 ORs in 0x1, and each returns true; id 2 returns false
        // and leaves the bits alone.
        app.databinding.DialogViewBinding headerBinding = (app.databinding.DialogViewBinding) object;
        if (localFieldId == 1) {
            synchronized (this) {
                    dirtyFlags |= 0x2L;
                    return true;
            }
        }
        if (localFieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x1L;
                    return true;
            }
        }
        return false;
    }
    public TotpSettingsBinding(DataBindingComponent bindingComponent, View root, MaterialButton backNavBtn,
            LinearLayout container, FloatingActionButton doneBtn, app.databinding.DialogViewBinding headerBinding,
            ConstraintLayout rootLayout, SwipeRefreshLayout swipeToRefresh, MaterialTextView titleView,
            MaterialCardView totpCard, MaterialButton totpConfigureBtn, MaterialButton totpRemoveBtn,
            MaterialTextView totpStatusFieldValue, app.databinding.DialogViewBinding contentBinding) {
        super(bindingComponent, root, backNavBtn, container, doneBtn, headerBinding, rootLayout, swipeToRefresh,
                titleView, totpCard, totpConfigureBtn, totpRemoveBtn, totpStatusFieldValue, contentBinding);
    }
}
