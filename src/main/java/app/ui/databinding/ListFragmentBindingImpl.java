/*
 * Concrete list-screen binding that keeps two dirty bits and passes each step on to the nested
 * AvatarMessageBinding. g() sets bit 2 and calls the nested g() before l(). e() reports true if
 * either this binding or the nested one is dirty. b() clears this binding and then calls the
 * nested c(). A j() call with field id 0 sets bit 1.
 */
package app.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calvodex.pam360.feature.common.view.ViewPagerNestedScrollAssist;
import com.calvodex.pmp.R;

import app.databinding.AvatarMessageBinding;
import m0.b_2;
import androidx.databinding.DataBindingComponent;

public final class ListFragmentBindingImpl extends ListFragmentBinding {
    public static final b_2 includedLayouts = new b_2(4);
    public static final SparseIntArray viewIdMap;
    public long dirtyFlags;

    @Override
    public final void g() {
        synchronized (this) {
            // The assignment replaces any pending bit 1 from j(). For example, flags of 3 become
            // 2.
            this.dirtyFlags = 2L;
        }
        // The nested binding is told first, and both calls run after the lock is released.
        viewModel.g();
        l();
    }

    @Override
    public final boolean e() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        // The nested check happens outside this binding's lock, so the answer joins two separate
        // reads.
        if (viewModel.e()) {
            return true;
        }
        return false;
    }

    static {
        includedLayouts.a0(1, new String[]{"layout_empty_view"}, new int[]{2}, new int[]{R.layout.layout_empty_view});
        viewIdMap = new SparseIntArray();
        // Only the request list gets an entry here, under number 3.
        viewIdMap.put(R.id.requestRecycleView, 3);
    }

    @Override
    public final void b() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
        // This binding's own flags are already 0 when the nested c() runs.
        viewModel.c();
    }

    @Override
    public final boolean j(int localFieldId, Object object) {
        AvatarMessageBinding binding = (AvatarMessageBinding) object;
        if (localFieldId == 0) {
            synchronized (this) {
                // The OR adds bit 1 and keeps any bit 2 from g(). For example, flags of 2 become 3
                // and 0 becomes 1. Any other field id leaves the flags unchanged and returns
                // false.
                this.dirtyFlags |= 1L;
                return true;
            }
        }
        return false;
    }

    public ListFragmentBindingImpl(DataBindingComponent bindingComponent, View root, ViewPagerNestedScrollAssist nestedScrollAssist, AvatarMessageBinding viewModel, RecyclerView requestList, SwipeRefreshLayout swipeRefresh) {
        super(bindingComponent, root, nestedScrollAssist, viewModel, requestList, swipeRefresh);
    }
}
