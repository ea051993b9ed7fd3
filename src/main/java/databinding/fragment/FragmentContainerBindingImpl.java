/*
 * Concrete binding for the fragment-container layout; it has no variables, and its only state is a
 * dirty flag that g sets and b clears.
 */
package databinding.fragment;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.calvodex.pmp.R;

import androidx.databinding.DataBindingComponent;

public final class FragmentContainerBindingImpl extends FragmentContainerBindingBase {

    /**
     * Holds one entry, mapping the container's resource ID to index 1.
     */
    public static final SparseIntArray sViewsWithIds;

    public long mDirtyFlags;

    public FragmentContainerBindingImpl(DataBindingComponent _bindingComponent, View _root, FrameLayout fragmentContainer) {
        super(_bindingComponent, _root, fragmentContainer);
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fragmentContainer, 1);
    }

    @Override
    public void b() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean e() {
        // Checked under the lock that guards every write of mDirtyFlags.
        synchronized (this) {
            if (mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void g() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        l();
    }

    /**
     * Rejects every variable by returning false, since this binding stores none.
     */
    @Override
    public boolean j(int variableId, Object variable) {
        return false;
    }
}
