/*
 * Binds the resource groups screen, whose only bound part is the included empty-view binding in
 * headerView. j sets bit 1 when that binding reports local id 0, and g sets the mask to 2 and
 * calls g() on the header binding. b clears the mask and calls c() on the header binding without
 * writing any view of its own.
 */
package app.groups;

import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBindingComponent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.calvodex.pmp.R;

import app.databinding.AvatarMessageBinding;

public final class GroupsBinding extends GroupsBindingBase {
    public static final m0.b_2 sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    @Override
    public boolean j(int viewId, Object variable) {
        // The cast comes before the id check, so a non-null variable of another type throws.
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
        // Pairs the empty-view layout with slot 2, leaving slots 3 to 11 of the 12 for the ids
        // below.
        includedLayouts.a0(1, new String[]{"layout_empty_view"}, new int[]{2}, new int[]{R.layout.layout_empty_view});
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.startSpacer, 3);
        sparseIntArray.put(R.id.recyclerViewStartSpacer, 4);
        sparseIntArray.put(R.id.endSpacer, 5);
        sparseIntArray.put(R.id.recyclerViewEndSpacer, 6);
        sparseIntArray.put(R.id.toolbarSpacer, 7);
        sparseIntArray.put(R.id.navBackBtn, 8);
        sparseIntArray.put(R.id.titleView, 9);
        sparseIntArray.put(R.id.swipeToRefresh, 10);
        sparseIntArray.put(R.id.resourceGroupsRecyclerView, 11);
    }

    public GroupsBinding(DataBindingComponent bindingComponent, View root, AvatarMessageBinding headerView, MaterialButton actionButton, RecyclerView recyclerView, SwipeRefreshLayout refreshLayout, MaterialTextView titleView) {
        super(bindingComponent, root, headerView, actionButton, recyclerView, refreshLayout, titleView);
    }

    @Override
    public void g() {
        synchronized (this) {
            // Here g uses bit 2, not bit 4 as in the detail and search bindings, where 2 is the
            // text bit; this class has no text value.
            this.mDirtyFlags = 2;
        }
        this.headerView.g();
        l();
    }

    @Override
    public boolean e() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // The class's own flags are checked first under the lock, and the header binding is asked
        // only when they are 0.
        if (this.headerView.e()) {
            return true;
        }
        return false;
    }

    @Override
    public void b() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
        this.headerView.c();
    }
}
