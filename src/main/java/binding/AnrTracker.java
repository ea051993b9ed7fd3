/*
 * Binding over a layout holding a progress bar, which it passes to
 * bindings.ActivityShortcutBinding; viewsWithIds gives that bar's id the int 1. A single dirty
 * flag is set to 1 by g() before l() runs, cleared by b() and read by e(). j() takes no field
 * changes.
 */
package binding;

import android.util.SparseIntArray;
import android.view.View;

import com.calvodex.pmp.R;
import android.widget.ProgressBar;
import androidx.databinding.DataBindingComponent;

public class AnrTracker extends bindings.ActivityShortcutBinding {
    public static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.progressBar, 1);
    }

    public long dirtyFlags;

    public AnrTracker(DataBindingComponent bindingComponent, View root, ProgressBar progressBar) {
        super(bindingComponent, root, 0, progressBar);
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
