/*
 * Concrete binding for the account row. j returns false for every input, and state lives in one
 * dirtyFlags word guarded by the instance lock. g sets the word to 1 and then calls l, b clears
 * it, and e reports whether it is nonzero. VIEWS_WITH_IDS maps the four row view ids to indices 1
 * through 4.
 */
package ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.calvodex.pmp.R;

import androidx.databinding.DataBindingComponent;

public final class AccountItemBindingImpl extends AbstractAccountItemBinding {
    public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();
    /**
     * This class reads and writes it only inside synchronized(this), so g, b and e never see a
     * half-written long.
     */
    public long dirtyFlags;

    public AccountItemBindingImpl(final DataBindingComponent dataBindingComponent, final View view, final AppCompatTextView appCompatTextView, final AppCompatImageView appCompatImageView, final AppCompatTextView appCompatTextView2, final AppCompatTextView appCompatTextView3) {
        super(dataBindingComponent, view, appCompatTextView, appCompatImageView, appCompatTextView2, appCompatTextView3);
    }

    @Override
    public final boolean j(final int n, final Object o) {
        return false;
    }

    @Override
    public final void g() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        // l runs after the lock is released, so it is never called while this binding's monitor is
        // held.
        this.l();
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
            // Only 0 counts as clear: after g the word is 1, and this returns true until b resets
            // it.
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    static {
        AccountItemBindingImpl.VIEWS_WITH_IDS.put(R.id.avatar, 1);
        AccountItemBindingImpl.VIEWS_WITH_IDS.put(R.id.name, 2);
        AccountItemBindingImpl.VIEWS_WITH_IDS.put(R.id.description, 3);
        AccountItemBindingImpl.VIEWS_WITH_IDS.put(R.id.accountsCount, 4);
    }
}
