/*
 * Concrete resource-screen binding that also drives the nested emptyView binding. dirtyFlags uses
 * two bits under the instance lock: j ORs in 0x1 for index 0, while g replaces the word with 0x2,
 * then calls emptyView.g() and l. b clears the word and calls emptyView.c(). e is true when the
 * word is nonzero, and otherwise follows emptyView.e().
 */
package ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;
import com.calvodex.pmp.R;

import app.databinding.AvatarMessageBinding;

import androidx.databinding.DataBindingComponent;

public final class ResourceBindingImpl extends AbstractResourceBinding {
    public static final m0.b_2 INCLUDES;
    public static final SparseIntArray VIEWS_WITH_IDS;
    public long dirtyFlags;

    public ResourceBindingImpl(final DataBindingComponent dataBindingComponent, final View view, final MaterialButton materialButton, final AvatarMessageBinding layoutEmptyViewBinding, final MaterialButton materialButton2, final MaterialButton materialButton3, final FrameLayout frameLayout, final ProgressBar progressBar, final RecyclerView recyclerView, final SwipeRefreshLayout swipeRefreshLayout) {
        super(dataBindingComponent, view, materialButton, layoutEmptyViewBinding, materialButton2, materialButton3, frameLayout, progressBar, recyclerView, swipeRefreshLayout);
    }

    @Override
    public final boolean j(final int n, final Object o) {
        boolean b = true;
        // The cast runs before n is checked, so o must be an AvatarMessageBinding or null for
        // every n, not only 0.
        final AvatarMessageBinding layoutEmptyViewBinding = (AvatarMessageBinding)o;
        if (n == 0) {
            synchronized (this) {
                // OR keeps any bit already set, such as 0x2 from g, instead of overwriting it.
                this.dirtyFlags |= 0x1L;
                return b;
            }
        }
        // Any n other than 0 leaves dirtyFlags unchanged and returns false.
        b = false;
        return b;
    }

    @Override
    public final void g() {
        synchronized (this) {
            // This is an assignment, not an OR: a 0x1 bit set earlier by j is dropped, leaving
            // only 0x2.
            this.dirtyFlags = 2L;
        }
        // emptyView.g() runs before this binding's l(), so the nested binding is handled first.
        this.emptyView.g();
        this.l();
    }

    @Override
    public final void b() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
        // After b this word is 0, so e then depends only on emptyView.e().
        this.emptyView.c();
    }

    @Override
    public final boolean e() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        // With this word at 0, the nested binding decides; for example, after b, if emptyView.e()
        // is still true, this returns true.
        return this.emptyView.e();
    }

    static {
        INCLUDES = new m0.b_2(15);
        // The three arrays hold one entry each, lined up by position: the include name
        // layout_empty_view, index 2 and its layout resource. They are passed with 1 as the first
        // argument.
        ResourceBindingImpl.INCLUDES.a0(1, new String[] { "layout_empty_view" }, new int[] { 2 }, new int[] { R.layout.layout_empty_view });
        VIEWS_WITH_IDS = new SparseIntArray();
        // Each index from 2 to 14 is taken exactly once across the include above and this table.
        ResourceBindingImpl.VIEWS_WITH_IDS.put(R.id.startSpacer, 3);
        ResourceBindingImpl.VIEWS_WITH_IDS.put(R.id.recyclerViewStartSpacer, 4);
        ResourceBindingImpl.VIEWS_WITH_IDS.put(R.id.endSpacer, 5);
        ResourceBindingImpl.VIEWS_WITH_IDS.put(R.id.recyclerViewEndSpacer, 6);
        ResourceBindingImpl.VIEWS_WITH_IDS.put(R.id.toolbarGuideLine, 7);
        ResourceBindingImpl.VIEWS_WITH_IDS.put(R.id.backNavBtn, 8);
        ResourceBindingImpl.VIEWS_WITH_IDS.put(R.id.filtersTextView, 9);
        ResourceBindingImpl.VIEWS_WITH_IDS.put(R.id.makeOfflineBtnContainer, 10);
        ResourceBindingImpl.VIEWS_WITH_IDS.put(R.id.makeOfflineBtn, 11);
        ResourceBindingImpl.VIEWS_WITH_IDS.put(R.id.makeOfflineProgress, 12);
        ResourceBindingImpl.VIEWS_WITH_IDS.put(R.id.swipeToRefresh, 13);
        ResourceBindingImpl.VIEWS_WITH_IDS.put(R.id.resourceRecyclerView, 14);
    }
}
