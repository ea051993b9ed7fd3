/*
 * Binding over a coordinator root with a bottom app bar, menu button, create button and fragment
 * container. Each view is handed to databinding.ActivityMainBinding, and viewsWithIds gives four
 * of their ids fixed ints. It tracks one dirty flag: g() sets it to 1 and calls l(), b() sets it
 * to 0, and e() is true only between the two.
 */
package binding;

import android.util.SparseIntArray;
import android.view.View;

import com.calvodex.pmp.R;
import android.widget.FrameLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ActivityMainBinding extends databinding.ActivityMainBinding {
    public static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.fragmentContainer, 1);
        viewsWithIds.put(R.id.bottomAppBar, 2);
        viewsWithIds.put(R.id.menuButton, 3);
        viewsWithIds.put(R.id.createFab, 4);
    }

    public long dirtyFlags;

    public ActivityMainBinding(DataBindingComponent bindingComponent, View root, BottomAppBar bottomAppBar, ExtendedFloatingActionButton createFab, FrameLayout fragmentContainer, FloatingActionButton menuButton, CoordinatorLayout rootLayout) {
        super(bindingComponent, root, 0, bottomAppBar, createFab, fragmentContainer, menuButton, rootLayout);
    }

    @Override
    public void g() {
        synchronized (this) {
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

    /**
     * No local fields are passed up, so no field change is taken, and e() stays false after b()
     * until g() runs again.
     */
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
