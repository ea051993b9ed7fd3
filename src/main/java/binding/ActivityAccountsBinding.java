/*
 * Binding with a fragment container and a ConstraintLayout root. The container goes to
 * databinding.ActivityAccountsBinding and the root is kept here. The dirty flag goes from 0 to 1
 * on g(), which then calls l(), and back to 0 on b(); e() reports whether it is set.
 */
package binding;

import android.util.SparseIntArray;
import android.view.View;

import com.calvodex.pmp.R;
import android.widget.FrameLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

public class ActivityAccountsBinding extends databinding.ActivityAccountsBinding {
    public static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.fragmentContainer, 1);
    }

    public final ConstraintLayout rootLayout;
    public long dirtyFlags;

    public ActivityAccountsBinding(DataBindingComponent bindingComponent, View root, FrameLayout fragmentContainer, ConstraintLayout rootLayout) {
        super(bindingComponent, root, 0, fragmentContainer);
        this.rootLayout = rootLayout;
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
     * A local field count of 0 is passed up, so every field id gets false and the flag is left as
     * it was.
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
