/*
 * Binds the search screen layout and writes the text value into the title view, using the same
 * dirty-bit scheme as the detail binding: bit 1 comes from j for local id 0, bit 2 from setText
 * and bit 4 from g, and b takes and clears all of them.
 */
package app.bindings;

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

import app.databinding.AvatarMessageBinding;

import app.data.s7_2;

public final class SearchBinding extends SearchBindingBase {
    public static final m0.b_2 sIncludes;
    public static final SparseIntArray sViewsWithIds;
    /**
     * Starts at 0 and the constructor does not call g(), so e() reports no pending work of its own
     * until setText, j or g sets a bit.
     */
    public long mDirtyFlags;

    @Override
    public boolean j(int viewId, Object variable) {
        // A non-null variable of another type throws here before the id is checked.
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
        m0.b_2 includedLayouts = new m0.b_2(15);
        sIncludes = includedLayouts;
        // Pairs the included empty-view layout with slot 3, while the view ids below fill slots 4
        // to 14 of the 15.
        includedLayouts.a0(2, new String[]{"layout_empty_view"}, new int[]{3}, new int[]{R.layout.layout_empty_view});
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.startSpacer, 4);
        sparseIntArray.put(R.id.recyclerViewStartSpacer, 5);
        sparseIntArray.put(R.id.endSpacer, 6);
        sparseIntArray.put(R.id.recyclerViewEndSpacer, 7);
        sparseIntArray.put(R.id.toolbarGuideLine, 8);
        sparseIntArray.put(R.id.backNavBtn, 9);
        sparseIntArray.put(R.id.searchIcon, 10);
        sparseIntArray.put(R.id.searchContainer, 11);
        sparseIntArray.put(R.id.searchField, 12);
        sparseIntArray.put(R.id.swipeToRefresh, 13);
        sparseIntArray.put(R.id.recyclerView, 14);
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
            // The mask is cleared inside the lock and the views are written outside it, so a
            // setText arriving meanwhile sets bit 2 again for the next pass.
            this.mDirtyFlags = 0;
        }
        String text = this.text;
        // Only bits 2 and 4 affect the title; a mask of just 1 skips the write but still calls c()
        // on the included binding.
        if ((dirtyFlags & 6) != 0) {
            s7_2.b(this.titleView, text);
        }
        this.emptyView.c();
    }

    public SearchBinding(DataBindingComponent bindingComponent, View root, MaterialButton backButton, AvatarMessageBinding emptyView2, RecyclerView recyclerView, FrameLayout searchContainer, TextInputEditText searchField, MaterialButton searchButton, SwipeRefreshLayout refreshLayout, MaterialTextView titleView) {
        super(bindingComponent, root, backButton, emptyView2, recyclerView, searchContainer, searchField, searchButton, refreshLayout, titleView);
    }
}
