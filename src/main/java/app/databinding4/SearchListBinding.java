/*
 * Binds a searchable list layout and tracks one child binding, listBinding. Bit 0x1 is set when j
 * is called with local field 0, and bit 0x2 is set by g. e returns true if a bit is set or
 * listBinding.e() returns true. b clears the bits and then calls listBinding.c().
 */
package app.databinding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import androidx.databinding.DataBindingComponent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;
import com.calvodex.pmp.R;

public final class SearchListBinding extends SearchListBindingBase {

    public static final m0.b_2 sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new m0.b_2(14);
        sIncludes.a0(1,
            new String[] {"layout_empty_view"},
            new int[] {2},
            new int[] {R.layout.layout_empty_view});
        // Keys are view ids and values are the indexes 3 to 13; index 2 appears only in the a0
        // call above.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbarGuideLine, 3);
        sViewsWithIds.put(R.id.recyclerViewStartSpacer, 4);
        sViewsWithIds.put(R.id.recyclerViewEndSpacer, 5);
        sViewsWithIds.put(R.id.backNavBtn, 6);
        sViewsWithIds.put(R.id.titleView, 7);
        sViewsWithIds.put(R.id.searchContainer, 8);
        sViewsWithIds.put(R.id.searchField, 9);
        sViewsWithIds.put(R.id.searchIcon, 10);
        sViewsWithIds.put(R.id.lockIcon, 11);
        sViewsWithIds.put(R.id.swipeToRefresh, 12);
        sViewsWithIds.put(R.id.recyclerView, 13);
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
            // Assigned rather than ORed, so a pending 0x1 bit is dropped; listBinding.g() and then
            // l() follow.
            dirtyFlags = 0x2L;
        }
        listBinding.g();
        l();
    }
    @Override
    public final boolean j(int localFieldId, Object object) {
        // The cast comes before the id check, so object must be an AvatarMessageBinding or null.
        // Example: id 0 ORs in 0x1 and returns true; any other id returns false.
        app.databinding.AvatarMessageBinding listBinding = (app.databinding.AvatarMessageBinding) object;
        if (localFieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x1L;
                    return true;
            }
        }
        return false;
    }
    public SearchListBinding(DataBindingComponent bindingComponent, View root, MaterialButton backNavBtn,
            app.databinding.AvatarMessageBinding listBinding, MaterialButton lockIcon, RecyclerView recyclerView,
            FrameLayout searchContainer, TextInputEditText searchField, MaterialButton searchIcon,
            SwipeRefreshLayout swipeToRefresh, MaterialTextView titleView) {
        super(bindingComponent, root, backNavBtn, listBinding, lockIcon, recyclerView, searchContainer, searchField,
                searchIcon, swipeToRefresh, titleView);
    }
}
