/*
 * A single-flag binding over a TextInputLayout root, which is kept in rootLayout, with an empty
 * viewsWithIds. The superclass gets zero local fields and j() rejects every field id. The flag
 * therefore changes only through g(), which sets it to 1 and then calls l(), and through b(),
 * which sets it back to 0.
 */
package binding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBindingComponent;

import com.calvodex.pmp.R;
import com.google.android.material.textfield.TextInputLayout;

public class AccountDetailsViewModel extends q5.h_2 {
    public static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
    }

    public final TextInputLayout rootLayout;
    public long dirtyFlags;

    public AccountDetailsViewModel(DataBindingComponent bindingComponent, View root, TextInputLayout rootLayout) {
        super(bindingComponent, root, 0);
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
