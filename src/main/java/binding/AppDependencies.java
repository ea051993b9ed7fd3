/*
 * Binding over a layout with one fragment container, handed to databinding.ActivityLoginBinding,
 * and with no bound variables. g() sets dirtyFlags to 1 and then calls l(), b() resets it to 0,
 * and e() returns whether it is nonzero. j() answers false for any field id, because zero local
 * fields were declared.
 */
package binding;

import android.util.SparseIntArray;
import android.view.View;

import com.calvodex.pmp.R;
import android.widget.FrameLayout;
import androidx.databinding.DataBindingComponent;

public class AppDependencies extends databinding.ActivityLoginBinding {
    public static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.fragmentContainer, 1);
    }

    public long dirtyFlags;

    public AppDependencies(DataBindingComponent bindingComponent, View root, FrameLayout fragmentContainer) {
        super(bindingComponent, root, 0, fragmentContainer);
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
