/*
 * A concrete binding with no bound values of its own, so its only state is the bits set by g() and
 * j() plus whatever the included emptyView reports. b() clears the flags and calls emptyView.c();
 * e() checks its own flags and then emptyView.e(); g() marks itself, calls emptyView.g() and then
 * l(). The static tables are built once per class load and shared by every instance.
 */
package app.databinding3;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.calvodex.pmp.R;

import app.databinding.AvatarMessageBinding;

import androidx.databinding.DataBindingComponent;

import m0.b_2;

public final class AccountsBinding extends AbstractAccountsBinding {
    public static final b_2 includedLayouts;
    public static final SparseIntArray VIEWS_WITH_IDS;
    public long dirtyFlags;

    static {
        // 16 is one more than the highest index, 15, used in these tables.
        b_2 iLayouts = new b_2(16);
        includedLayouts = iLayouts;
        // The included empty-view layout takes index 2 under parent index 1; the view-id indexes
        // below start at 3 and never reuse it.
        iLayouts.a0(1, new String[]{"layout_empty_view"}, new int[]{2}, new int[]{R.layout.layout_empty_view});
        SparseIntArray sparseArray = new SparseIntArray();
        // Maps each view id to a fixed index from 3 to 15, one index per id.
        VIEWS_WITH_IDS = sparseArray;
        sparseArray.put(R.id.startSpacer, 3);
        sparseArray.put(R.id.recyclerViewStartSpacer, 4);
        sparseArray.put(R.id.endSpacer, 5);
        sparseArray.put(R.id.recyclerViewEndSpacer, 6);
        sparseArray.put(R.id.toolbarSpacer, 7);
        sparseArray.put(R.id.backNavBtn, 8);
        sparseArray.put(R.id.resourceTitle, 9);
        sparseArray.put(R.id.infoIcon, 10);
        sparseArray.put(R.id.searchIcon, 11);
        sparseArray.put(R.id.searchContainer, 12);
        sparseArray.put(R.id.searchField, 13);
        sparseArray.put(R.id.swipeToRefresh, 14);
        sparseArray.put(R.id.accountsRecyclerView, 15);
    }

    public AccountsBinding(DataBindingComponent dataBindingComponent, View view, RecyclerView recyclerView, MaterialButton materialButton, AvatarMessageBinding avatarMessageBinding, MaterialButton materialButton2, AppCompatTextView appCompatTextView, ConstraintLayout constraintLayout, FrameLayout frameLayout, TextInputEditText textInputEditText, MaterialButton materialButton3, SwipeRefreshLayout swipeRefreshLayout) {
        super(dataBindingComponent, view, recyclerView, materialButton, avatarMessageBinding, materialButton2, appCompatTextView, constraintLayout, frameLayout, textInputEditText, materialButton3, swipeRefreshLayout);
    }

    @Override
    public final void b() {
        synchronized (this) {
            // Nothing is read from the flags because no value here needs writing, so they are only
            // reset under the lock.
            this.dirtyFlags = 0;
        }
        this.emptyView.c();
    }

    @Override
    public final boolean e() {
        synchronized (this) {
            // Checked under the same lock that b(), g() and j() use for their writes, so a flag
            // change made on another thread is seen.
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (emptyView.e()) {
            return true;
        }
        return false;
    }

    @Override
    public final void g() {
        synchronized (this) {
            // Only this method sets bit 2; bit 1 comes from j().
            this.dirtyFlags = 2;
        }
        emptyView.g();
        l();
    }

    @Override
    public final boolean j(int i, Object object) {
        // The cast runs before i is checked, so object must be an AvatarMessageBinding or null
        // whatever i is.
        AvatarMessageBinding localFieldId1 = (AvatarMessageBinding) object;
        switch (i) {
            case 0: {
                synchronized (this) {
                    // Id 0 sets bit 1 and returns true; any other id leaves the flags alone and
                    // returns false.
                    this.dirtyFlags |= 1;
                    return true;
                }
            }
        }
        return false;
    }

}
