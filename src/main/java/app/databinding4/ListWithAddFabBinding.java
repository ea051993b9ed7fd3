/*
 * Binds a list layout that has an add button, and tracks one child binding, listBinding. Dirty
 * state lives in one bit field: bit 0x1 is set when j is called with local field 0, and bit 0x2 is
 * set by g. e returns true if a bit is set or listBinding.e() returns true. b clears the bits and
 * then calls listBinding.c().
 */
package app.databinding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.databinding.DataBindingComponent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;
import com.calvodex.pmp.R;

public final class ListWithAddFabBinding extends ListWithAddFabBindingBase {

    public static final m0.b_2 sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new m0.b_2(17);
        sIncludes.a0(1,
            new String[] {"layout_empty_view"},
            new int[] {2},
            new int[] {R.layout.layout_empty_view});
        // Keys are view ids and values are the indexes 3 to 16; index 2 appears only in the a0
        // call above.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbarGuideLine, 3);
        sViewsWithIds.put(R.id.recyclerViewStartSpacer, 4);
        sViewsWithIds.put(R.id.recyclerViewEndSpacer, 5);
        sViewsWithIds.put(R.id.backNavBtn, 6);
        sViewsWithIds.put(R.id.titleView, 7);
        sViewsWithIds.put(R.id.searchContainer, 8);
        sViewsWithIds.put(R.id.searchField, 9);
        sViewsWithIds.put(R.id.makeOfflineBtnContainer, 10);
        sViewsWithIds.put(R.id.makeOfflineBtn, 11);
        sViewsWithIds.put(R.id.makeOfflineProgress, 12);
        sViewsWithIds.put(R.id.searchIcon, 13);
        sViewsWithIds.put(R.id.swipeToRefresh, 14);
        sViewsWithIds.put(R.id.recyclerView, 15);
        sViewsWithIds.put(R.id.addFab, 16);
    }
    /**
     * Every method that reads or writes this field first locks on this instance.
     */
    public long dirtyFlags;

    @Override
    public final void b() {
        synchronized (this) {
            dirtyFlags = 0x0L;
        }
        // This class updates no views of its own, so clearing the bits and then calling the child
        // is the whole pass.
        listBinding.c();
    }

    @Override
    public final boolean e() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (listBinding.e()) {
            return true;
        }
        return false;
    }
    @Override
    public final void g() {
        synchronized (this) {
            // Assigns rather than ORs, so a pending 0x1 bit is dropped here; listBinding.g() and
            // then l() run afterwards.
            dirtyFlags = 0x2L;
        }
        listBinding.g();
        l();
    }
    @Override
    public final boolean j(int localFieldId, Object object) {
        // object is cast before the id is checked, so it must be an AvatarMessageBinding or null
        // for every id. Example: id 0 ORs in 0x1 and returns true; id 1 returns false and leaves
        // the bits unchanged.
        app.databinding.AvatarMessageBinding listBinding = (app.databinding.AvatarMessageBinding) object;
        if (localFieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x1L;
                    return true;
            }
        }
        return false;
    }
    public ListWithAddFabBinding(DataBindingComponent bindingComponent, View root, ExtendedFloatingActionButton addFab,
            MaterialButton backNavBtn, app.databinding.AvatarMessageBinding listBinding, MaterialButton makeOfflineBtn,
            FrameLayout makeOfflineBtnContainer, ProgressBar makeOfflineProgress, RecyclerView recyclerView,
            FrameLayout searchContainer, TextInputEditText searchField, MaterialButton searchIcon,
            SwipeRefreshLayout swipeToRefresh, MaterialTextView titleView) {
        super(bindingComponent, root, addFab, backNavBtn, listBinding, makeOfflineBtn, makeOfflineBtnContainer,
                makeOfflineProgress, recyclerView, searchContainer, searchField, searchIcon, swipeToRefresh, titleView);
    }
}
