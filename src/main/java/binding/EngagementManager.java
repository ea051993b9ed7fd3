/*
 * Binding over a layout whose navigation view goes to databinding.BottomSheetNavigationBinding,
 * while the ConstraintLayout root is held here in rootLayout. It keeps one dirty flag, set to 1 by
 * g() ahead of l() and cleared by b(), which e() reports. j() refuses every field change.
 */
package binding;

import android.util.SparseIntArray;
import android.view.View;

import com.calvodex.pmp.R;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import com.google.android.material.navigation.NavigationView;

public class EngagementManager extends databinding.BottomSheetNavigationBinding {
    public static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.navigationView, 1);
    }

    public final ConstraintLayout rootLayout;
    public long dirtyFlags;

    public EngagementManager(DataBindingComponent bindingComponent, View root, NavigationView navigationView, ConstraintLayout rootLayout) {
        super(bindingComponent, root, 0, navigationView);
        this.rootLayout = rootLayout;
    }

    @Override
    public void g() {
        synchronized (this) {
            // The flag is written inside the lock, but l() is called after the lock is released.
            dirtyFlags = 1L;
        }
        l();
    }

    @Override
    public boolean e() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean j(int localFieldId, Object object) {
        return false;
    }

    @Override
    public void b() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }
}
