/*
 * Binds a layout whose one typed view is a RecyclerView, with no data variables. viewIds gives six
 * view resource ids the indices 1 to 6.
 */
package app.auth.binding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBindingComponent;

import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.pmp.R;

public final class DomainSheetBinding extends RecyclerBinding {

    public static final SparseIntArray viewIds;

    /**
     * Only ever 0 or 1 here: g() stores 1, b() stores 0, and e() reports whether it is non-zero.
     * Each access holds the instance lock.
     */
    public long dirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIds = sparseIntArray;
        sparseIntArray.put(R.id.startSpacer, 1);
        sparseIntArray.put(R.id.endSpacer, 2);
        sparseIntArray.put(R.id.topSpacer, 3);
        sparseIntArray.put(R.id.domainBottomSheetTitle, 4);
        sparseIntArray.put(R.id.titleBarrier, 5);
        sparseIntArray.put(R.id.domainList, 6);
    }

    public DomainSheetBinding(DataBindingComponent dataBindingComponent, View view, RecyclerView recyclerView) {
        super(dataBindingComponent, view, recyclerView);
    }

    @Override
    public final void b() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean e() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public final void g() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        l();
    }

    /**
     * Returns false for any field id and leaves dirtyFlags unchanged.
     */
    @Override
    public final boolean j(int localFieldId, Object obj) {
        return false;
    }
}
