/*
 * Tracks one dirty flag for a binding whose six listed views get fixed ints in viewsWithIds. g()
 * marks it dirty and then calls l(), e() reads the flag, and b() clears it. j() refuses every
 * field change, so only g() can make e() return true.
 */
package binding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBindingComponent;

import com.calvodex.pmp.R;

public class AccountDetailsFragment extends q5.h_2 {
    public static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.closeButton, 2);
        viewsWithIds.put(R.id.titleView, 3);
        viewsWithIds.put(R.id.webView, 4);
        viewsWithIds.put(R.id.progressBar, 5);
        viewsWithIds.put(R.id.errorLayout, 6);
        viewsWithIds.put(R.id.errorText, 7);
    }

    public long dirtyFlags;

    public AccountDetailsFragment(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    @Override
    public void g() {
        synchronized (this) {
            // The flag is set under the instance lock so that e() on another thread sees it, and
            // l() then runs without holding that lock.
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
