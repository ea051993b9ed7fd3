/*
 * Concrete organization card binding that registers four view ids at indices 1 to 4 and observes
 * nothing, so binding work reduces to managing dirtyFlags. invalidateAll sets it to 1 and requests
 * a rebind, hasPendingBindings reports whether it is nonzero, and executeBindings clears it.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import androidx.databinding.DataBindingComponent;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.calvodex.pmp.R;

public final class OrgProfileCardBinding
        extends OrgCardBinding {

    public static final SparseIntArray sViewsWithIds;

    public long dirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.containerCard, 1);
        sViewsWithIds.put(R.id.container, 2);
        sViewsWithIds.put(R.id.orgProfileImage, 3);
        sViewsWithIds.put(R.id.orgName, 4);
    }

    public OrgProfileCardBinding(DataBindingComponent bindingComponent, View root,
            MaterialCardView card, MaterialTextView title, AppCompatImageView icon) {
        super(bindingComponent, root, card, title, icon);
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // Nothing is bound, so clearing the flag under the lock is the whole binding step.
            dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so no change ever marks this binding dirty.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) { return false; }
}
