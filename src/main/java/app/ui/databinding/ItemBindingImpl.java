/*
 * Concrete row binding that tracks a single dirty bit. g() sets the bit under the object's lock
 * and then calls l(). e() reports whether the bit is still set, and b() clears it. No observable
 * field is tracked, so j() returns false for every notification. The static viewIdMap gives each
 * of the fifteen row view ids, from userAvatar to infoText, a number from 1 to 15.
 */
package app.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.calvodex.pmp.R;

import androidx.databinding.DataBindingComponent;

public final class ItemBindingImpl extends ItemBindingBase {
    /**
     * The map is filled once in the static block below and is shared by every instance.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    public long dirtyFlags;

    @Override
    public final void g() {
        synchronized (this) {
            // This is a plain assignment rather than an OR, so the flags become exactly 1 whatever
            // they held before.
            this.dirtyFlags = 1L;
        }
        // l() runs after the synchronized block ends, so the lock is not held during that call.
        l();
    }

    @Override
    public final boolean e() {
        synchronized (this) {
            // Any nonzero value counts, so e() reports true from the g() call until the next b().
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    static {
        viewIdMap.put(R.id.userAvatar, 1);
        viewIdMap.put(R.id.userName, 2);
        viewIdMap.put(R.id.dateAndTime, 3);
        viewIdMap.put(R.id.accountNameHeader, 4);
        viewIdMap.put(R.id.reasonHeader, 5);
        viewIdMap.put(R.id.accountName, 6);
        viewIdMap.put(R.id.resourceNameHeader, 7);
        viewIdMap.put(R.id.resourceName, 8);
        viewIdMap.put(R.id.reason, 9);
        viewIdMap.put(R.id.positiveActionButton, 10);
        viewIdMap.put(R.id.negativeActionButton, 11);
        viewIdMap.put(R.id.progressBar, 12);
        viewIdMap.put(R.id.divider, 13);
        viewIdMap.put(R.id.infoIcon, 14);
        viewIdMap.put(R.id.infoText, 15);
    }

    @Override
    public final void b() {
        synchronized (this) {
            // Clearing happens under the same lock that g() and e() use, so a concurrent e() sees
            // either the old flags or 0, never a value in between.
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean j(int localFieldId, Object object) {
        // There are no observed child objects, so no notification ever marks this binding dirty.
        return false;
    }

    public ItemBindingImpl(DataBindingComponent bindingComponent, View root,  MaterialTextView userName, MaterialTextView dateAndTime, View divider, AppCompatImageView userAvatar, MaterialTextView reasonHeader, MaterialButton positiveButton, MaterialButton negativeButton, ProgressBar progressBar, AppCompatTextView accountName, AppCompatTextView resourceName, AppCompatImageView infoIcon, MaterialTextView infoText) {
        super(bindingComponent, root,  userName, dateAndTime, divider, userAvatar, reasonHeader, positiveButton, negativeButton, progressBar, accountName, resourceName, infoIcon, infoText);
    }
}
